package com.talritia.game_services.listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface OnPurchaseListener {
	void onPurchaseCompleted(Purchase purchase);
	void onConsumeCompleted(Purchase purchase);
	void onUserCanceled();
	/** The result is null where the store gave no result for the failure. */
	void onPurchaseFailed(BillingResult result);
}
