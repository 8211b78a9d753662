package com.android.billingclient.api;

/** Stand-in for the billing library, which is not rebuilt here (see Store). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
