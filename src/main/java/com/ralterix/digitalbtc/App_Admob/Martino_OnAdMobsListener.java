/*
 * Callbacks a screen implements to follow one full-screen ad: load failure, showing, closing, show
 * failure, or going on when no ad is ready.
 */
package com.ralterix.digitalbtc.App_Admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

/**
 * Events of a full-screen AdMob ad that a screen waits on; notLoadedYetGoAhead lets the screen
 * go on when no ad is ready.
 */
public interface Martino_OnAdMobsListener {
    void onAdFailedToLoad(LoadAdError loadAdError);

    void onAdShowing();

    void notLoadedYetGoAhead();

    void onAdClosed();

    void onAdFailedToShow(AdError adError);
}
