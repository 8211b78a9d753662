/*
 * Receives the outcome of one ad load; AdsHandler calls exactly one method for each load.
 */
package com.talritia.game_services.listeners;

public interface OnAdsRequestListener {
	void onAdFailedToLoad();
	void onAdLoaded();
}
