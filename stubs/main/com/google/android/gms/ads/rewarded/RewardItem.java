package com.google.android.gms.ads.rewarded;

/** Stand-in for the ads SDK's reward (see MobileAds); nothing reads its amount here. */
public class RewardItem {
}
