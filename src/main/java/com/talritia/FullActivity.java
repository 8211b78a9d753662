/*
 * Hosts the Cocos2d-x game activity and bridges its native code to Android billing, ads, sharing
 * and a rate prompt. Native code calls the static entry points, which reach the live instance
 * through the shared static `main`. UI, billing and ad work is posted to the UI thread with
 * runOnUiThread or the static handler. Results return to native code on the GL thread, and `main`
 * is checked again before each call. The rate prompt counter and flag are kept in the "SAVE"
 * preferences: each onCreate lowers the counter, and checkRate shows the dialog once it is below
 * zero.
 */
package com.talritia;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.talritia.clarence.BuildConfig;
import com.talritia.clarence.R;
import com.talritia.clarence.google.LocalService;
import com.talritia.game_services.ads.AdsHandler;
import com.talritia.game_services.inapp.InappHandler;
import com.talritia.game_services.listeners.OnAdsRequestListener;
import com.talritia.game_services.listeners.OnAdsShowListener;
import com.talritia.game_services.listeners.OnPurchaseListener;
import com.talritia.game_services.utils.ServiceHelperActivity;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FullActivity extends Cocos2dxActivity {
	/**
	 * Created when the class is initialised, so it posts to the looper of the thread that first
	 * loaded the class.
	 */
	static Handler handler = new Handler();

    static {
        // Runs when the class loads, so the native methods below are bound before any of them is
        // called.
        System.loadLibrary("MyGame");
    }

	private static boolean DEBUG = true;
    /**
     * Code 1 means a rewarded ad loaded and 0 means it failed to load; interstitialMsg uses the
     * same codes.
     */
    public native void videoMsg(int code);
	/**
	 * priceval is the price in currency units, taken from micros, so 990000 micros arrives as
	 * 0.99.
	 */
	public native void onProductRequestSuccessEnd(String productID, String name, String title, String desc, String price, float priceval);
	public native void onProductRequestFailedEnd();
	public native void onSuccessEnd(String productID);
	public native void onCanceledEnd(String productID);
	public native void onFailureEnd(String productID);
	/**
	 * Receives 1 only if a reward was granted before the ad was dismissed, otherwise 0.
	 */
	public native void rewardedVideoCallBack(int i);
    public native void interstitialMsg(int code);
    public native void closeInterstitialCallBack();
	public native void rateCallback(int i);

	/**
	 * Set in onCreate and cleared when that activity is destroyed. The static entry points reach
	 * the activity through this field, so they cannot work outside that time.
	 */
	static FullActivity main = null;

	/**
	 * RATE_IT turns false once the user rates or declines. TIME counts down one per launch from a
	 * default of 9, so on a fresh install the prompt first qualifies on the tenth onCreate (9 - 10
	 * = -1).
	 */
	static boolean RATE_IT = true ;
	static int TIME =9;
	public static long timer = 0;
    /**
     * Reset by showOffers, set by onAdRewarded and read when the rewarded ad is dismissed.
     */
    private boolean rewarded =false;
    private AdsHandler adsHandler = null;
	private ServiceHelperActivity serviceHelperActivity = new ServiceHelperActivity();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before load() and save() below, because both read preferences through main.
		main = this;

		if(this.serviceHelperActivity!=null)
			this.serviceHelperActivity.onCreate(this);

        adsHandler = new AdsHandler();
		adsHandler.onCreate(this, false);

		// Load comes before the decrement so the stored count is used; otherwise the static
		// default 9 would overwrite it on every launch.
		load();
		TIME--;
		save();


		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		startService(new Intent(this,LocalService.class));
	}

	@Override
	protected void onStart() {
		if(this.serviceHelperActivity!=null)
			this.serviceHelperActivity.onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		if(this.serviceHelperActivity!=null)
			this.serviceHelperActivity.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if(this.serviceHelperActivity!=null)
			this.serviceHelperActivity.onDestroy(this);
		// Cleared only if it still points here, so an older instance being destroyed does not
		// clear a newer activity that has already set main.
		if(main == this) main = null;
		super.onDestroy();
	}


	@Override
	public boolean useSdkBox() {
		return true;
	}


	/**
	 * Writes both rate values synchronously with commit, then reloads them so the statics match
	 * what was stored.
	 */
	public static void save()
	{
		SharedPreferences.Editor editor = main.getSharedPreferences("SAVE", MODE_PRIVATE).edit();

		editor.putBoolean("RATE_IT", RATE_IT);
		editor.putInt("TIME", TIME);


		editor.commit();

		load();
	}

	static void load()
	{
		SharedPreferences prefs = main.getSharedPreferences("SAVE", MODE_PRIVATE);

		// With nothing stored, as on a first install, the defaults true and 9 apply.
		RATE_IT = prefs.getBoolean("RATE_IT", true);
		TIME = prefs.getInt("TIME", 9);

	}

	/**
	 * Runs the purchase on the UI thread and forwards each listener outcome to native code on the
	 * GL thread.
	 */
	public static void startPurchase(final String product) {
		if(main == null) return;
		main.runOnUiThread(()-> {
			InappHandler.getInstance().startPurchase(main, product, new OnPurchaseListener() {
				@Override
				public void onPurchaseCompleted(Purchase purchase) {
					// A completed purchase is reported here only when the config says it is not
					// consumable; consumables are reported from onConsumeCompleted instead.
					if(!new StoreConfig().isConsumable(purchase))
						if (FullActivity.main != null) {
							FullActivity.main.runOnGLThread(() -> {
								// The activity may be destroyed between posting and running, so
								// main is checked again inside the GL task.
								if (FullActivity.main == null) return;
								// Only the first product id of the purchase is reported.
								FullActivity.main.onSuccessEnd(purchase.getProducts().get(0));
							});
						}
				}

				@Override
				public void onConsumeCompleted(Purchase purchase) {
					if(DEBUG)
						System.out.println("AZA onConsumeCompleted ");
					if(DEBUG)
						System.out.println("AZA onConsumeCompleted1 "+purchase.getProducts().get(0));

					if (FullActivity.main != null) {
						FullActivity.main.runOnGLThread(() -> {
							if (FullActivity.main == null) return;
							FullActivity.main.onSuccessEnd(purchase.getProducts().get(0));
						});
					}
				}

				@Override
				public void onUserCanceled() {
					if (FullActivity.main != null) {
						FullActivity.main.runOnGLThread(() -> {
							if (FullActivity.main == null) return;
							// No purchase object exists on cancel or failure, so the requested
							// product id is reported.
							FullActivity.main.onCanceledEnd(product);
						});
					}
				}

				@Override
				public void onPurchaseFailed(BillingResult failed) {
					if (FullActivity.main != null) {
						FullActivity.main.runOnGLThread(() -> {
							if (FullActivity.main == null) return;
							FullActivity.main.onFailureEnd(product);
						});
					}
				}
			});
		});
	}

	public static void initPurchase() {
		if(main == null) return;
		main.runOnUiThread(()-> {
				// When the store is already ready nothing is done here and no product list is sent
				// again.
				if (!InappHandler.getInstance().isStoreReady()) {
					// The ready callback is registered before prepareBilling below, so it is in
					// place when billing becomes ready.
					InappHandler.getInstance().setOnBillingReady(()-> {
						if(FullActivity.main == null) return;

						final List<ProductDetails> inappList = InappHandler.getInstance().getInappList();
						if(DEBUG)
							System.out.println("AZA OnBillingReady1 " + inappList.size());
						FullActivity.main.runOnGLThread(()-> {
							// A null or empty list gives one failure callback; otherwise each
							// non-null product gives one success callback.
							if(inappList == null || inappList.size() == 0){
								if (FullActivity.main != null)
									FullActivity.main.onProductRequestFailedEnd();
							}
							else {
								for (int i = 0; i < inappList.size(); i++) {
									final ProductDetails productDetails = inappList.get(i);
									if (productDetails == null) continue;
									if (DEBUG)
										System.out.println("AZA OnBillingReady getProductId " + productDetails.getProductId());
									if (DEBUG)
										System.out.println("AZA OnBillingReady getProductId " + productDetails.getTitle());
									if (DEBUG)
										System.out.println("AZA OnBillingReady getProductId " + productDetails.getDescription());
									if (DEBUG)
										System.out.println("AZA OnBillingReady getProductId " + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
									if (DEBUG)
										System.out.println("AZA OnBillingReady getProductId " + productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
									if (FullActivity.main != null) {
										// The product id is passed as both id and name. The price
										// divides micros by 1,000,000, for example 4990000 gives
										// 4.99.
										FullActivity.main.onProductRequestSuccessEnd(productDetails.getProductId(), productDetails.getProductId(), productDetails.getTitle(), productDetails.getDescription(), productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(), productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0f);
									}
								}
							}
						});
					});
					InappHandler.getInstance().prepareBilling(main, new StoreConfig());
				}
		});
	}

	public static void checkRate() {
		// Both conditions must hold: the countdown has passed zero and the user has not rated or
		// declined.
		if (TIME<0 && RATE_IT) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					final Dialog dialog = new Dialog(main);
					dialog.setTitle(R.string.rate);
					dialog.setContentView(R.layout.dialog);
					((TextView) dialog.findViewById(R.id.rank_dialog_text1)).setText(R.string.rate5star);

					Button no = dialog.findViewById(R.id.rank_dialog_button1);
					no.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// "No" stops the prompt for good, because RATE_IT is persisted as
							// false.
							RATE_IT = false;
							save();
							dialog.dismiss();
						}
					});

					Button rate = dialog.findViewById(R.id.rank_dialog_button3);
					rate.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
							// Opens this app's own store page, built from the application id.
							marketLaunch.setData(Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
							main.startActivity(marketLaunch);
							RATE_IT = false;
							save();
							dialog.dismiss();

						}
					});

					Button later = dialog.findViewById(R.id.rank_dialog_button2);
					later.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// "Later" restarts the countdown, so the prompt qualifies again after
							// ten more launches.
							TIME = 9;
							save();
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});
		}
	}

	static  void requestOffers() {
        // Loads a rewarded ad on the handler's thread and reports videoMsg 1 when it loads or 0
        // when it fails.
        handler.post(()-> {
			if(main.adsHandler != null) {
				main.adsHandler.requestOffers(main, new OnAdsRequestListener() {
					@Override
					public void onAdFailedToLoad() {
						if (FullActivity.main != null) {
							FullActivity.main.runOnGLThread(() -> {
								if (FullActivity.main == null) return;
								FullActivity.main.videoMsg(0);
							});
						}
					}

					@Override
					public void onAdLoaded() {
						if (FullActivity.main != null) {
							FullActivity.main.runOnGLThread(() -> {
								if (FullActivity.main == null) return;
								FullActivity.main.videoMsg(1);
							});
						}
					}
				});
			}
        });
	}

	static  void showOffers() {
        handler.post(()-> {
			if(main.adsHandler != null) {
				// Cleared before each show so a reward from an earlier ad does not carry over.
				main.rewarded =false;
				main.adsHandler.showOffers(main, new OnAdsShowListener() {
					@Override
					public void onAdDismissedFullScreenContent() {
						if (FullActivity.main != null) {
							FullActivity.main.runOnGLThread(() -> {
								if (FullActivity.main == null) return;
								// Reports 1 only if onAdRewarded set the flag before dismissal.
								FullActivity.main.rewardedVideoCallBack(main.rewarded?1:0);
							});
						}
					}

					@Override
					public void onAdFailedToShowFullScreenContent() {
						if (FullActivity.main != null) {
							FullActivity.main.runOnGLThread(() -> {
								if (FullActivity.main == null) return;
								FullActivity.main.rewardedVideoCallBack(0);
							});
						}
					}

					@Override
					public void onAdRewarded() {
						if (FullActivity.main != null) {
							// Only records the reward; native code hears about it when the ad is
							// dismissed.
							FullActivity.main.rewarded =true;
						}
					}

					@Override
					public void onAdShowedFullScreenContent() {

					}
				});
			}
        });
	}

	static  void requestInterstitial() {
        // Loads an interstitial and reports interstitialMsg 1 when it loads or 0 when it fails.
        handler.post(()-> {
			if(main.adsHandler != null) {
				main.adsHandler.requestInterstitial(main, new OnAdsRequestListener() {
					@Override
					public void onAdFailedToLoad() {
						if (FullActivity.main != null) {
							FullActivity.main.runOnGLThread(() -> {
								if (FullActivity.main == null) return;
								FullActivity.main.interstitialMsg(0);
							});
						}
					}

					@Override
					public void onAdLoaded() {
						if (FullActivity.main != null) {
							FullActivity.main.runOnGLThread(() -> {
								if (FullActivity.main == null) return;
								FullActivity.main.interstitialMsg(1);
							});
						}
					}
				});
			}
        });
	}

	public static void showInterstitial() {
        handler.post(()-> {
			if(main.adsHandler != null) {
				// Native code is told only when the interstitial is dismissed; the other show
				// events are ignored.
				main.adsHandler.showInterstitial(main, new OnAdsShowListener() {
					@Override
					public void onAdDismissedFullScreenContent() {
						if (FullActivity.main != null) {
							FullActivity.main.runOnGLThread(() -> {
								if (FullActivity.main == null) return;
								FullActivity.main.closeInterstitialCallBack();
							});
						}
					}

					@Override
					public void onAdFailedToShowFullScreenContent() {

					}

					@Override
					public void onAdRewarded() {

					}

					@Override
					public void onAdShowedFullScreenContent() {

					}
				});
			}
        });
	}

	void ShareGeneric(int text) {
		// Resolves the string resource id and shares the resulting text.
		ShareGeneric(getResources().getString(text));
	}

	/**
	 * Sends plain text, with the app name as subject, through a chooser titled "Share".
	 */
	void ShareGeneric(String text) {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, "Share"));
	}

	/**
	 * Static form for native callers; it shares the trythis string through main.
	 */
	static void ShareGeneric() {
		String text = main.getResources().getString(R.string.trythis);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, main.getResources().getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		main.startActivity(Intent.createChooser(sendIntent, "Share"));
	}

    static void openUrl(String url) {
    	if(url==null || url.isEmpty()) return;
    	// Only URLs beginning with "market" or "http" are opened; null, empty or other URLs are
    	// ignored.
    	if(url.startsWith("market") || url.startsWith("http")) {
            try {
        		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
        		marketLaunch.setData(Uri.parse(url));
        		main.startActivity(marketLaunch);
			}catch(Throwable t1)
            {
               			try
				{
					if (url.startsWith("market") ) {
						Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
						marketLaunch.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + url.replace("market://details?id=", "")));
				main.startActivity(marketLaunch);
                                }
				}catch(Throwable t2){
					
				}   			
               }                
    	}
	}

    static void sendFlurryMap(final String ID, final HashMap<String,String> param)
    {
		if(main==null) return;
		// Passes the event id and parameter map to the helper's sendFlurry on the UI thread.
		main.runOnUiThread(()-> {
			if(main.serviceHelperActivity !=null)
				main.serviceHelperActivity.sendFlurry(ID, param);
		});
    }

	public static void invite() {
		ShareGeneric();
	}

	public static void gotoNewGame() {
		// Opens the store page of a fixed package id and ignores any failure to start it.
		try {
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
			marketLaunch.setData(Uri.parse("market://details?id=com.talritia.masters.google"));
			main.startActivity(marketLaunch);
		}catch(Throwable t)
		{

		}
	}

	static void consentGDPR() {
	}
}
