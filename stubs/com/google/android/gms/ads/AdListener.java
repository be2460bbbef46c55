package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener: banner and native ad events, each empty unless overridden. */
public abstract class AdListener {
    /**
     * The SDK's AdListener also has onAdClicked and onAdImpression, which are absent here.
     */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
