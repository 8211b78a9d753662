package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the mobile ads SDK and its ad network, which are not served here. The network fills
 * every request unless a test turns fill off; answers come on the main looper.
 */
public class MobileAds {
    private static boolean fill = true;

    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized for " + context.getPackageName());
    }

    /** Test control: whether the network has an ad for the requests that follow. */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    /** Stand-in only: answers a load with the given ad, or with "no fill". */
    public static <T> void answer(T ad, AdLoadCallback<T> callback) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) callback.onAdLoaded(ad);
            else callback.onAdFailedToLoad(new LoadAdError("No fill."));
        });
    }
}
