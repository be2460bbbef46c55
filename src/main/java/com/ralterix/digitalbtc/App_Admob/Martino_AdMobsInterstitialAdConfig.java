/*
 * Keeps at most one loaded interstitial and shows it after an optional delay.
 * requestNewInterstitialAd loads an ad unless one is loaded or loading. showInterstitialAd either
 * sends the caller on at once and starts a load, or arms the ad's callbacks and runs a
 * CountDownTimer whose finish shows the ad. The pending show's activity and listener are kept in
 * fields, so the owning screen must pause, resume, cancel and remove callbacks across its own
 * life. Each dismissal or failed show clears the ad and loads the next one.
 */
package com.ralterix.digitalbtc.App_Admob;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads and shows the AdMob interstitial for Martino_AdMobsConfigManager. A tap that finds no ad
 * ready goes on at once through notLoadedYetGoAhead; with an ad ready the "loading ad" dialog
 * shows for a short timer, then the ad, and its close lets the tap go on.
 */
public class Martino_AdMobsInterstitialAdConfig {

    private static final String TAG = "Martino_AdMobsInterstitialAdConfig";
    private static final long PROGRESS_MILLIS = 1000L;

    public enum InterstitialAdType {
        CARD_CLICK
    }

    public interface InterstitialAdHandlerListener {
        void onAdClosed();

        void onAdFailedToLoad(LoadAdError loadAdError);

        void notLoadedYetGoAhead();

        void showProgressDialog();

        void hideProgressDialog();
    }

    private InterstitialAd interstitialAd;
    /**
     * Guards against a second load while one is in flight.
     */
    private boolean isLoading = false;
    private CountDownTimer showTimer;
    /**
     * Time left on the show timer, refreshed on every tick, so that resumeTimer can restart from
     * it.
     */
    private long timerMillisLeft = 0;
    private Activity showActivity;
    private InterstitialAdHandlerListener showListener;

    protected void requestNewInterstitialAd(Context context, String adUnitId) {
        if (interstitialAd != null || isLoading || adUnitId == null || adUnitId.isEmpty()) return;
        isLoading = true;
        // Both callbacks clear isLoading, so after a failed load the next request tries again.
        InterstitialAd.load(context, adUnitId, Martino_AdMobsConfigManager.getInstance().getAdRequestInstance(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                isLoading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isLoading = false;
                interstitialAd = null;
                Log.i(TAG, "onAdFailedToLoad: " + error.getMessage());
            }
        });
    }

    protected void showInterstitialAd(final Activity activity, final InterstitialAdHandlerListener listener, final String adUnitId, boolean showProgress) {
        if (interstitialAd == null) {
            listener.notLoadedYetGoAhead();
            requestNewInterstitialAd(activity, adUnitId);
            return;
        }
        // Set on this ad before it shows, so its dismissal or failed show releases the caller and
        // preloads the next ad.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                listener.onAdClosed();
                requestNewInterstitialAd(activity, adUnitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                listener.notLoadedYetGoAhead();
                requestNewInterstitialAd(activity, adUnitId);
            }
        });
        showActivity = activity;
        showListener = listener;
        if (showProgress) listener.showProgressDialog();
        // Example: with showProgress the dialog shows for 1000 ms before the ad; without it, a
        // zero-length timer shows the ad straight away.
        startTimer(showProgress ? PROGRESS_MILLIS : 0);
    }

    private void startTimer(long millis) {
        timerMillisLeft = millis;
        showTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive every 100 ms, so a paused timer resumes with up to 100 ms more than
                // was really left.
                timerMillisLeft = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                showTimer = null;
                timerMillisLeft = 0;
                // removeCallbacks nulls the listener, so a timer that finishes after the screen
                // has let go does nothing.
                if (showListener == null) return;
                showListener.hideProgressDialog();
                // Without an ad or a valid activity at this point, the caller goes on instead.
                if (interstitialAd != null && Martino_AdMobsAppUtils.isValidContext(showActivity)) {
                    interstitialAd.show(showActivity);
                } else {
                    showListener.notLoadedYetGoAhead();
                }
            }
        };
        // assigned before start: a zero-length timer finishes inside start() and clears it
        showTimer.start();
    }

    protected void pauseTimer() {
        // Cancelling keeps timerMillisLeft, so resumeTimer can continue, e.g. from 400 ms left.
        if (showTimer != null) {
            showTimer.cancel();
            showTimer = null;
        }
    }

    protected void resumeTimer() {
        // Does nothing while a timer runs or when no time is left, so calling it twice starts no
        // second timer.
        if (showTimer == null && timerMillisLeft > 0) startTimer(timerMillisLeft);
    }

    protected void cancelTimer() {
        pauseTimer();
        // Zeroing the time after pausing makes a later resumeTimer do nothing.
        timerMillisLeft = 0;
    }

    // drops the screen and listener a pending show would call back into
    protected void removeCallbacks() {
        showActivity = null;
        showListener = null;
    }
}
