package com.google.android.gms.ads;

/** Stand-in for the ads SDK's full-screen callback (see MobileAds). */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
