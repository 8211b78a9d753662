package com.android.billingclient.api;

/** Stand-in for the billing library, which is not rebuilt here (see Store). */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
