/*
 * Loads, caches and shows a single Google Mobile Ads app open ad, and keeps it for at most 3.5
 * hours. requestNewAppOpenAd starts a load only when ads are not switched off by purchase, no
 * fresh ad is held and no load is running. The load callback stores the ad and its load time, or
 * after a failure retries once. showAppOpenAd does one of three things: reports that an ad is
 * already showing, reports that none is ready and starts a load, or attaches a full-screen
 * callback and shows the ad. When the ad is dismissed or fails to show, the ad is cleared and,
 * unless one-time requests are configured, the next one is loaded.
 */
package com.ralterix.digitalbtc.App_Admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class Martino_AdMobsAppOpenAdConfig {

    /**
     * The ad unit id passed to every AppOpenAd.load call. It is set once by the constructor.
     */
    private String APP_OPEN_AD_ID = "";
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Limits automatic retries after a load failure to one. Only a successful load clears it.
     */
    private boolean isTriedOnceAfterFailToLoad = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback;
    private FullScreenContentCallback fullScreenContentCallback;
    /**
     * The listener from the latest showAppOpenAd call, which may be null. Load failures reach it
     * only for loads started through a show.
     */
    private Martino_OnAdMobsListener showAdCompleteListener = null;
    private static final String TAG = Martino_AdMobsAppOpenAdConfig.class.getSimpleName();
    /**
     * Wall-clock milliseconds of the last successful load, where 0 means none. Now minus 0 is far
     * above the expiry, so an ad with loadTime 0 counts as expired.
     */
    private long loadTime = 0;

    private static final long APP_OPEN_AD_EXPIRATION_MILLISECONDS = 12600000L; //3.5hrs


    public Martino_AdMobsAppOpenAdConfig(String appOpenAdID) {
        this.APP_OPEN_AD_ID = appOpenAdID;
    }


    public void setShowAdCompleteListener(Martino_OnAdMobsListener listener) {
        Log.i(TAG, " >>> setShowAdCompleteListener <<< :  -> ");
        this.showAdCompleteListener = listener;
    }

    protected void requestNewAppOpenAd(Context context, int orientation, boolean isShowingAppOpenAd) {
        Log.i(TAG, " >>> requestNewAppOpenAd <<< :  -> ");

        // All three guards must pass, which keeps at most one load in flight.
        if (!Martino_AdMobsConfigManager.getInstance().isPurchaseAdFree() && !isAppOpenAdAvailable() && !isLoadingAd) {
            isLoadingAd = true;
            loadTime = 0;
            appOpenAdLoadCallback = null;
            // The result arrives later on the callback, and that callback is what clears
            // isLoadingAd.
            AppOpenAd.load(context, APP_OPEN_AD_ID,
                    Martino_AdMobsConfigManager.getInstance().getAdRequestInstance(), orientation,
                    getInstance_Of_AppOpenAdLoadCallback(context, orientation, isShowingAppOpenAd));
        } else {
            if (Martino_AdMobsConfigManager.getInstance().isPurchaseAdFree()) Log.e(TAG, "ALREADY PRO USER");
            else if (isAppOpenAdAvailable()) Log.e(TAG, "ALREADY AD LOADED");
            else Log.e(TAG, "LOADING IN PROGRESS");
        }

    }

    private AppOpenAd.AppOpenAdLoadCallback getInstance_Of_AppOpenAdLoadCallback(Context context, int orientation, boolean isShowingAppOpenAd) {
        // Built anew for each load (requestNewAppOpenAd clears it), so the context, orientation
        // and isShowingAppOpenAd captured are those of that load.
        if (appOpenAdLoadCallback == null) {
            appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                    // Called when an app open ad loads.
                    Log.d(TAG, "onAdLoaded.");
                    Martino_AdMobsAppOpenAdConfig.this.appOpenAd = appOpenAd;
                    isLoadingAd = false;
                    isTriedOnceAfterFailToLoad = false;
                    // Starting the expiry clock here makes isAppOpenAdAvailable true for the next
                    // 12,600,000 ms.
                    loadTime = new Date().getTime();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Called when an app open ad has failed to load.
                    Log.i(TAG, " onAdFailedToLoad : ");
                    if (loadAdError != null)
                        Log.i(TAG, "AppOpenAd.AppOpenAdLoadCallback : onAdFailedToLoad: LoadAdError = " + loadAdError.toString());
                    // Cleared before the retry below, otherwise requestNewAppOpenAd would see a
                    // load in progress and skip it.
                    isLoadingAd = false;
                    Martino_AdMobsAppOpenAdConfig.this.appOpenAd = null;
                    Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    if (isShowingAppOpenAd && showAdCompleteListener != null) {
                        showAdCompleteListener.onAdFailedToLoad(loadAdError);
                    }

                    // One retry only: a failure of the retry finds the flag already set and stops.
                    // After two failures in a row, no automatic retry happens until a later load
                    // succeeds.
                    if (!isTriedOnceAfterFailToLoad && !Martino_AdMobsConfigManager.getInstance().isAppOpenAdOneTimeRequest()) {
                        isTriedOnceAfterFailToLoad = true;
                        requestNewAppOpenAd(context, orientation, isShowingAppOpenAd);
                    }
                }
            };
        }
        return appOpenAdLoadCallback;
    }

    protected boolean isAppOpenAdAvailable() {
        Log.i(TAG, " >>> isAppOpenAdAvailable <<< :  -> ");
        // Check if ad exists and can be shown.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
    }


    protected boolean wasLoadTimeLessThanNHoursAgo() {
        Log.i(TAG, " >>> wasLoadTimeLessThanNHoursAgo <<< : ");
        // Math.abs also counts a clock moved backwards as elapsed time. Example: for an ad loaded
        // at T, a check at T + 3 h gives 10,800,000 < 12,600,000, so true; a check at T + 4 h
        // gives 14,400,000, so false.
        long dateDifference = Math.abs(new Date().getTime() - this.loadTime);
        return (dateDifference < APP_OPEN_AD_EXPIRATION_MILLISECONDS);
    }


    protected void showForegroundAppOpenAd(Activity activity, int orientation) {
        // Passing null also replaces any listener left by an earlier show, so a foreground show
        // reports to no one.
        showAppOpenAd(activity, orientation, null);
    }

    protected void showAppOpenAd(Activity activity, int orientation, Martino_OnAdMobsListener listener) {

        // Set first so that every outcome below, including the not-ready path, reports to this
        // caller's listener.
        setShowAdCompleteListener(listener);

        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.i(TAG, "The app open ad is already showing.");
            if (showAdCompleteListener != null) showAdCompleteListener.onAdShowing();
            return;
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAppOpenAdAvailable()) {
            Log.i(TAG, "The app open ad is not ready yet.");
            if (showAdCompleteListener != null) showAdCompleteListener.notLoadedYetGoAhead();
            if (!Martino_AdMobsConfigManager.getInstance().isAppOpenAdOneTimeRequest()) {
                // Passing true lets a failure of this load be reported to the listener just set.
                requestNewAppOpenAd(activity, orientation, true);
            }
            return;
        }

        Log.i(TAG, "Will show ad.");

        // The callback must be attached before show(). It is built anew for each show, so
        // reloads use the activity of that show.
        fullScreenContentCallback = null;
        // The third argument is true here, so loads started after a dismissal or a failed show
        // also report their load failures to the listener.
        appOpenAd.setFullScreenContentCallback(getInstance_Of_FullScreenContentCallback(activity, orientation, true));
        appOpenAd.show(activity);
    }

    private FullScreenContentCallback getInstance_Of_FullScreenContentCallback(Activity activity, int orientation, boolean isShowingAppOpenAd) {
        if (fullScreenContentCallback == null) {
            fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.i(TAG, "onAdDismissedFullScreenContent: ");
                    // Set the reference to null so isAppOpenAdAvailable() returns false.
                    Martino_AdMobsAppOpenAdConfig.this.appOpenAd = null;
                    isShowingAd = false;
                    // Zeroing the load time along with the ad keeps wasLoadTimeLessThanNHoursAgo
                    // false until the next successful load.
                    loadTime = 0;
                    Log.d(TAG, "onAdDismissedFullScreenContent.");
                    if (showAdCompleteListener != null) showAdCompleteListener.onAdClosed();
                    if (!Martino_AdMobsConfigManager.getInstance().isAppOpenAdOneTimeRequest()) {
                        // Preloads the next ad with this show's activity, so the following show
                        // need not wait for a load.
                        requestNewAppOpenAd(activity, orientation, isShowingAppOpenAd);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.i(TAG, " onAdFailedToShowFullScreenContent : ");
                    Martino_AdMobsAppOpenAdConfig.this.appOpenAd = null;
                    isShowingAd = false;
                    // The same reset as on dismissal, so this failed ad is not offered again.
                    loadTime = 0;
                    Log.d(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    if (showAdCompleteListener != null) showAdCompleteListener.onAdFailedToShow(adError);
                    if (!Martino_AdMobsConfigManager.getInstance().isAppOpenAdOneTimeRequest()) {
                        requestNewAppOpenAd(activity, orientation, isShowingAppOpenAd);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d(TAG, "onAdShowedFullScreenContent.");
                    // Set only once the ad is actually on screen, and showAppOpenAd checks it to
                    // refuse a second show.
                    isShowingAd = true;
                    if (showAdCompleteListener != null) showAdCompleteListener.onAdShowing();
                }
            };
        }
        return fullScreenContentCallback;
    }

    /**
     * Lets callers set the same flag that the show callbacks set and that showAppOpenAd checks.
     */
    protected void setIsShowingAd(boolean isShowing) {
        this.isShowingAd = isShowing;
    }

    protected boolean isAppOpenAdShowing() {
        return this.isShowingAd;
    }

}
