/*
 * Wraps the Mobile Ads SDK for the game's activity. onCreate starts the SDK and stores the debug
 * flag. Each request method loads one ad into its own field and reports the outcome to an
 * OnAdsRequestListener. Each show method passes the stored ad's screen events to an
 * OnAdsShowListener through one shared forwarding callback. The two ad kinds share nothing but the
 * debug flag, so they load and show independently of each other.
 */
package com.talritia.game_services.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.talritia.game_services.listeners.OnAdsRequestListener;
import com.talritia.game_services.listeners.OnAdsShowListener;

/**
 * Keeps at most one loaded ad of each kind. A request loads one, a show shows it once and drops
 * it, and a show with nothing loaded fails at once.
 */
public class AdsHandler {
	static final String REWARDED_UNIT_ID = "rewarded";
	static final String INTERSTITIAL_UNIT_ID = "interstitial";

	/**
	 * Set by onCreate. When true, load failures are printed with the SDK's error message.
	 */
	private boolean debug;
	/**
	 * Holds the last successfully loaded rewarded ad. It is null before any load, after a failed
	 * load, and once showOffers has taken the ad.
	 */
	private RewardedAd rewardedAd;
	private InterstitialAd interstitialAd;

	public void onCreate(Activity activity, boolean debug) {
		this.debug = debug;
		MobileAds.initialize(activity);
	}

	/**
	 * Each call starts a new load. A success replaces any ad already held, and a failure sets the
	 * field to null, so a failed reload also discards an earlier ad that was ready.
	 */
	public void requestOffers(Activity activity, final OnAdsRequestListener listener) {
		RewardedAd.load(activity, REWARDED_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				rewardedAd = ad;
				listener.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				if (debug) System.out.println("AZA rewarded failed to load " + error.getMessage());
				rewardedAd = null;
				listener.onAdFailedToLoad();
			}
		});
	}

	public void showOffers(Activity activity, final OnAdsShowListener listener) {
		// With nothing loaded, the listener gets only this failure, synchronously, and no show
		// events follow.
		if (rewardedAd == null) {
			listener.onAdFailedToShowFullScreenContent();
			return;
		}
		RewardedAd ad = rewardedAd;
		// The field is cleared before showing, so a second call fails instead of reusing the same
		// ad. Each show needs a fresh request first.
		rewardedAd = null;
		ad.setFullScreenContentCallback(forward(listener));
		// The reward arrives through show's own callback, not through the screen callback set just
		// above.
		ad.show(activity, reward -> listener.onAdRewarded());
	}

	public void requestInterstitial(Activity activity, final OnAdsRequestListener listener) {
		InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				listener.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				if (debug) System.out.println("AZA interstitial failed to load " + error.getMessage());
				interstitialAd = null;
				listener.onAdFailedToLoad();
			}
		});
	}

	public void showInterstitial(Activity activity, final OnAdsShowListener listener) {
		if (interstitialAd == null) {
			listener.onAdFailedToShowFullScreenContent();
			return;
		}
		InterstitialAd ad = interstitialAd;
		interstitialAd = null;
		ad.setFullScreenContentCallback(forward(listener));
		ad.show(activity);
	}

	/**
	 * Only the shown and dismissed SDK events are forwarded. The listener's failure method is
	 * called only by the show methods' null checks.
	 */
	private FullScreenContentCallback forward(final OnAdsShowListener listener) {
		return new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				listener.onAdShowedFullScreenContent();
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				listener.onAdDismissedFullScreenContent();
			}
		};
	}
}
