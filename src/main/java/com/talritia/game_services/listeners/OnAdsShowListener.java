package com.talritia.game_services.listeners;

public interface OnAdsShowListener {
	void onAdDismissedFullScreenContent();
	void onAdFailedToShowFullScreenContent();
	/** Rewarded ads only: the user earned the reward. */
	void onAdRewarded();
	void onAdShowedFullScreenContent();
}
