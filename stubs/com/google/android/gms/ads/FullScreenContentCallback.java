/*
 * Lacks AdMob's onAdClicked and onAdImpression callbacks.
 */
package com.google.android.gms.ads;

/** Stand-in for AdMob's FullScreenContentCallback: events of a shown full-screen ad. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
