package com.talritia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native side (libMyGame), which is not rebuilt here. Robolectric makes
 * System.loadLibrary("MyGame") a no-op and routes FullActivity's native methods to this shadow,
 * which records each call with its arguments and prints it.
 */
@Implements(FullActivity.class)
public class GameStandIn extends ShadowActivity {
	/** Every call the game received, oldest first. */
	public static final List<String> RECEIVED = new ArrayList<>();

	private static void receive(String call) {
		RECEIVED.add(call);
		System.out.println("game <- " + call);
	}

	@Implementation
	protected void videoMsg(int code) {
		receive("videoMsg(" + code + ")");
	}

	@Implementation
	protected void onProductRequestSuccessEnd(String productID, String name, String title, String desc, String price, float priceval) {
		receive("onProductRequestSuccessEnd(" + String.join(", ", productID, name, title, desc, price) + ", " + priceval + ")");
	}

	@Implementation
	protected void onProductRequestFailedEnd() {
		receive("onProductRequestFailedEnd()");
	}

	@Implementation
	protected void onSuccessEnd(String productID) {
		receive("onSuccessEnd(" + productID + ")");
	}

	@Implementation
	protected void onCanceledEnd(String productID) {
		receive("onCanceledEnd(" + productID + ")");
	}

	@Implementation
	protected void onFailureEnd(String productID) {
		receive("onFailureEnd(" + productID + ")");
	}

	@Implementation
	protected void rewardedVideoCallBack(int i) {
		receive("rewardedVideoCallBack(" + i + ")");
	}

	@Implementation
	protected void interstitialMsg(int code) {
		receive("interstitialMsg(" + code + ")");
	}

	@Implementation
	protected void closeInterstitialCallBack() {
		receive("closeInterstitialCallBack()");
	}

	@Implementation
	protected void rateCallback(int i) {
		receive("rateCallback(" + i + ")");
	}
}
