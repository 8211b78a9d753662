/*
 * Drives FullActivity's static ad entry points with the test MobileAds and checks which native
 * callbacks each call produces, as recorded by GameStandIn. Each step clears the record, runs the
 * entry point, and drains the main looper so that posted callbacks arrive before the assertion.
 */
package com.talritia;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void setUp() throws Exception {
		Launch.reset();
		Launch.start();
	}

	/**
	 * Returns the shared RECEIVED list itself, so each assertion must finish before the next run
	 * clears it.
	 */
	private static List<String> run(Runnable entry) {
		GameStandIn.RECEIVED.clear();
		entry.run();
		Launch.idle();
		return GameStandIn.RECEIVED;
	}

	@Test
	public void rewardedVideoLoadsAndRewardsOnce() {
		assertEquals(List.of("videoMsg(1)"), run(FullActivity::requestOffers));
		assertEquals(List.of("rewardedVideoCallBack(1)"), run(FullActivity::showOffers));
		// The second show finds the ad already spent, so the game gets code 0.
		assertEquals(List.of("rewardedVideoCallBack(0)"), run(FullActivity::showOffers));
	}

	@Test
	public void rewardedVideoWithoutFillFails() {
		// setFill(false) makes ad loads fail. Launch.reset turns fill back on for the next test.
		MobileAds.setFill(false);
		assertEquals(List.of("videoMsg(0)"), run(FullActivity::requestOffers));
		assertEquals(List.of("rewardedVideoCallBack(0)"), run(FullActivity::showOffers));
	}

	@Test
	public void interstitialLoadsAndClosesOnce() {
		assertEquals(List.of("interstitialMsg(1)"), run(FullActivity::requestInterstitial));
		assertEquals(List.of("closeInterstitialCallBack()"), run(FullActivity::showInterstitial));
		// An interstitial show with nothing loaded gives the game no callback at all, unlike a
		// rewarded show, which reports 0.
		assertEquals(List.of(), run(FullActivity::showInterstitial));
	}

	@Test
	public void interstitialWithoutFillFails() {
		MobileAds.setFill(false);
		assertEquals(List.of("interstitialMsg(0)"), run(FullActivity::requestInterstitial));
	}
}
