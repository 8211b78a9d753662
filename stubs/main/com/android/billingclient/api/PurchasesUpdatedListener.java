package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library, which is not rebuilt here (see Store). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
