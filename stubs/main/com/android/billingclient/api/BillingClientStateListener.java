package com.android.billingclient.api;

/** Stand-in for the billing library, which is not rebuilt here (see Store). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
