package com.talritia.game_services.listeners;

/** Told each time the store's product details have been loaded. */
public interface OnBillingReady {
	void onBillingReady();
}
