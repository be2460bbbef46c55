/*
 * Builds an anchored adaptive AdMob banner inside a caller-supplied FrameLayout and keeps a
 * loading/failed view pair in step with the ad's lifecycle. Each load method checks its inputs and
 * the ad-free purchase flag from Martino_AdMobsConfigManager. It then inflates a wrapper layout
 * into the frame, puts a new AdView into its adViewContainer, and sizes that AdView with getAdSize
 * from the screen width. The loading view shows until the listener reports a load or a failure,
 * and tapping the failed view retries with the same AdView and the config manager's shared
 * request. Each callback updates the views first and then forwards to the caller's optional
 * AdListener.
 */
package com.ralterix.digitalbtc.App_Admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ralterix.digitalbtc.R;

import java.util.Random;

/**
 * Holds no state beyond the log tag; every call creates its own AdView and views, so one instance
 * can serve several frames.
 */
public class Martino_AdMobsBannerAdConfig {
    private static final String TAG = "Martino_AdMobsBannerAdConfig";

    //Load Ads
    protected void loadAdaptiveBanner(final FrameLayout frameLayout, final Activity context, String AdId, final boolean loadRandomAnimation, Martino_AdMobsConfigManager.BannerAdDivider divider, final AdListener adListener) {
        Log.i(TAG, " loadAdaptiveBanner : ");

        // A null frame just returns; otherwise an invalid activity or a null or empty ad unit id
        // hides the frame so no empty banner space remains.
        if (frameLayout == null || !Martino_AdMobsAppUtils.isValidContext(context) || AdId == null || AdId.isEmpty()) {
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
            return;
        }
        Log.i(TAG, " loadAdaptiveBanner : " + "All Validation Approved..");

        //Check If App Is Purchase User Then Stop Showing Ads...
        if (Martino_AdMobsConfigManager.getInstance().isPurchaseAdFree()) {
            // Users with the ad-free purchase get a hidden frame, and no AdView is created or
            // requested.
            frameLayout.setVisibility(View.GONE);
            return;
        }
        Log.i(TAG, " loadAdaptiveBanner : " + "App is not Purchases!!");

        // Clears whatever an earlier call put in this frame, so calling again on the same frame
        // replaces the banner instead of stacking a second wrapper layout.
        frameLayout.removeAllViews();
        LayoutInflater inflater = context.getLayoutInflater();
        if (inflater == null) {
            frameLayout.setVisibility(View.GONE);
            return;
        }

        // Inflated with no parent; it is attached to the frame by the addView that follows the
        // null check.
        View adLayout = inflater.inflate(R.layout.martino_admob_banner_ad_view, null);
        if (adLayout == null) {
            frameLayout.setVisibility(View.GONE);
            return;
        }

        frameLayout.addView(adLayout);

        // The ad unit id is set here, ahead of setAdSize and loadAd below, since the SDK needs
        // both before a request can be made.
        final AdView mAdView = new AdView(context);
        mAdView.setAdUnitId(AdId);

        final FrameLayout adViewContainer = adLayout.findViewById(R.id.adViewContainer);
        View dividerTop = adLayout.findViewById(R.id.dividerTop);
        View dividerBottom = adLayout.findViewById(R.id.dividerBottom);
        // These ids must exist in the inflated layout; findViewById returns null otherwise and the
        // visibility calls below would throw.
        final LinearLayout layLoadingView = adLayout.findViewById(R.id.layLoadingView);
        final LinearLayout layFailedView = adLayout.findViewById(R.id.layFailedView);

        // Emptied before the new AdView goes in, so the container holds exactly one ad view.
        adViewContainer.removeAllViews();
        adViewContainer.addView(mAdView);

        //Set Divider...
        dividerTop.setVisibility(View.GONE);
        dividerBottom.setVisibility(View.GONE);

        // Loading View...
        layLoadingView.setVisibility(View.VISIBLE);

        // Failed View...
        layFailedView.setOnClickListener(view -> {
            // Retry Load Ad..
            layLoadingView.setVisibility(View.VISIBLE);
            // Retry reuses the same AdView, so the listener attached below still receives the
            // outcome and switches the loading and failed views again.
            layFailedView.setVisibility(View.GONE);
            mAdView.loadAd(Martino_AdMobsConfigManager.getInstance().getAdRequestInstance());
        });

        // getAdSize yields null when the activity is no longer valid or has no WindowManager; that
        // case hides the frame in the else branch and sends no request.
        AdSize adSize = getAdSize(context);
        if (adSize != null) {
            mAdView.setAdSize(adSize);
            mAdView.loadAd(Martino_AdMobsConfigManager.getInstance().getAdRequestInstance());
            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "onAdClosed()");
                    if (adListener != null) {
                        // Each callback forwards to the caller's listener only when one was given,
                        // and only after this class has updated its own views.
                        adListener.onAdClosed();
                    }
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    Log.i(TAG, "onAdLoaded()");

                    // Loading Gone...
                    layLoadingView.setVisibility(View.GONE);
                    layFailedView.setVisibility(View.GONE);

                    // The purchase flag is read again when the ad arrives, so a purchase completed
                    // while the request was in flight still ends with the frame hidden.
                    if (!Martino_AdMobsConfigManager.getInstance().isPurchaseAdFree()) {
                        // a frame hidden by an earlier failure shows the new banner
                        frameLayout.setVisibility(View.VISIBLE);
                        if (loadRandomAnimation) {
                            // Animation runs only when the caller asked for it and the user still
                            // sees ads.
                            loadRandomAnimation(mAdView);
                        }
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    layLoadingView.setVisibility(View.GONE);
                    layFailedView.setVisibility(View.VISIBLE);
                    // Only these four codes hide the frame; any other code leaves it showing the
                    // retry view. The caller's listener is told about every failure either way.
                    switch (loadAdError.getCode()) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INTERNAL_ERROR");
                            frameLayout.setVisibility(View.GONE);
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INVALID_REQUEST");
                            frameLayout.setVisibility(View.GONE);
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NETWORK_ERROR");
                            frameLayout.setVisibility(View.GONE);
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NO_FILL");
                            frameLayout.setVisibility(View.GONE);
                            break;
                    }
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(loadAdError);
                    }
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdOpened() {
                    Log.i(TAG, "onAdOpened()");
                    if (adListener != null) {
                        adListener.onAdOpened();
                    }
                    super.onAdOpened();
                }
            });
        } else {
            Log.e(TAG, "loadAdaptiveBanner: adSize getting Null.");
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as loadAdaptiveBanner, but with a fixed-height wrapper layout whose ad container
     * is sized to the adaptive banner before any ad arrives, so the slot stays reserved. Unlike
     * that method, each early exit here sets the frame visible instead of gone. The whole setup
     * runs inside a try block whose exceptions are printed and swallowed.
     */
    protected void loadAdaptiveBannerWithFixHeight(final FrameLayout frameLayout, final Activity context, String AdId, final boolean loadRandomAnimation, Martino_AdMobsConfigManager.BannerAdDivider divider, final AdListener adListener) {
        try {
            Log.i(TAG, " loadAdaptiveBanner : ");

            if (frameLayout == null || !Martino_AdMobsAppUtils.isValidContext(context) || AdId == null || AdId.isEmpty()) {
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            Log.i(TAG, " loadAdaptiveBanner : " + "All Validation Approved..");

            //Check If App Is Purchase User...
            if (Martino_AdMobsConfigManager.getInstance().isPurchaseAdFree()) {
                frameLayout.setVisibility(View.VISIBLE);
                return;
            }
            Log.i(TAG, " loadAdaptiveBanner : " + "App is not Purchases!!");

            frameLayout.removeAllViews();
            LayoutInflater inflater = context.getLayoutInflater();
            if (inflater == null) {
                frameLayout.setVisibility(View.VISIBLE);
                return;
            }

            // A separate wrapper layout for this variant; it must hold the same view ids looked up
            // below.
            View adLayout = inflater.inflate(R.layout.martino_admob_banner_ad_view_fix_height, null);
            if (adLayout == null) {
                frameLayout.setVisibility(View.VISIBLE);
                return;
            }

            frameLayout.addView(adLayout);

            final AdView mAdView = new AdView(context);
            mAdView.setAdUnitId(AdId);

            final FrameLayout adViewContainer = adLayout.findViewById(R.id.adViewContainer);
            View dividerTop = adLayout.findViewById(R.id.dividerTop);
            View dividerBottom = adLayout.findViewById(R.id.dividerBottom);
            final LinearLayout layLoadingView = adLayout.findViewById(R.id.layLoadingView);
            final LinearLayout layFailedView = adLayout.findViewById(R.id.layFailedView);

            AdSize adSize = getAdSize(context);

            // Pins the container to the banner's size in pixels, so the slot keeps its height
            // while loading or after a failure; for example, a 392 by 61 dp size at density 2.75
            // becomes about 1078 by 168 pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(context), adSize.getHeightInPixels(context));
            adViewContainer.setLayoutParams(layoutParams);
            adViewContainer.removeAllViews();
            adViewContainer.addView(mAdView);

            //Set Divider...
            dividerTop.setVisibility(View.GONE);
            dividerBottom.setVisibility(View.GONE);

            // Loading View...
            layLoadingView.setVisibility(View.VISIBLE);

            // Failed View...
            layFailedView.setOnClickListener(view -> {
                // Retry Load Ad..
                layLoadingView.setVisibility(View.VISIBLE);
                layFailedView.setVisibility(View.GONE);
                mAdView.loadAd(Martino_AdMobsConfigManager.getInstance().getAdRequestInstance());
            });

            if (adSize != null) {
                mAdView.setAdSize(adSize);
                mAdView.loadAd(Martino_AdMobsConfigManager.getInstance().getAdRequestInstance());
                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "onAdClosed()");
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "onAdLoaded()");

                        // Loading Gone...
                        layLoadingView.setVisibility(View.GONE);
                        layFailedView.setVisibility(View.GONE);
                        // Here the frame is shown first and hidden again only for an ad-free user,
                        // so the reserved slot appears as soon as an ad loads.
                        frameLayout.setVisibility(View.VISIBLE);

                        if (!Martino_AdMobsConfigManager.getInstance().isPurchaseAdFree()) {
                            if (loadRandomAnimation) {
                                loadRandomAnimation(mAdView);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }

                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        layLoadingView.setVisibility(View.GONE);
                        layFailedView.setVisibility(View.VISIBLE);
                        // In this variant each listed code sets the frame visible and no failure
                        // path hides it, so the fixed-height slot stays on screen with the retry
                        // view; other codes leave visibility as it was. The caller's listener
                        // hears every failure.
                        switch (loadAdError.getCode()) {
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INTERNAL_ERROR");
                                frameLayout.setVisibility(View.VISIBLE);
                                break;
                            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INVALID_REQUEST");
                                frameLayout.setVisibility(View.VISIBLE);
                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NETWORK_ERROR");
                                frameLayout.setVisibility(View.VISIBLE);
                                break;
                            case AdRequest.ERROR_CODE_NO_FILL:
                                Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NO_FILL");
                                frameLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                        if (adListener != null) {
                            adListener.onAdFailedToLoad(loadAdError);
                        }
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i(TAG, "onAdOpened()");
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                        super.onAdOpened();
                    }
                });
            } else {
                Log.e(TAG, "loadAdaptiveBanner: adSize getting Null.");
                frameLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception during setup is printed and the method returns, leaving the frame with
            // whatever views and visibility it had reached.
            e.printStackTrace();
        }
    }

    // Get Ad Size...
    protected AdSize getAdSize(Activity activity) {
        // Returns null for an invalid activity or a missing WindowManager; otherwise asks the SDK
        // for an anchored adaptive size for the current orientation at the full screen width in
        // dp.
        Log.i(TAG, " getAdSize : ");
        if (!Martino_AdMobsAppUtils.isValidContext(activity)) {
            return null;
        }
        AdSize adSize;
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            return null;
        }

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills widthPixels and density for this window's default display.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp by dividing by density and truncating, the unit the adaptive size
        // call expects; for example, 1080 pixels at density 2.75 gives 392.7, cast to 392 dp.
        int adWidth = (int) (widthPixels / density);

        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

        return adSize;
    }

    //Load Random Animation
    protected void loadRandomAnimation(View adView) {
        // Called from both onAdLoaded handlers with the AdView when the caller requested
        // animation; its body writes a log line and does nothing else to the view.
        Log.i(TAG, " loadRandomAnimation : ");
    }

    protected static int randInt(int min, int max) {
        Log.i(TAG, " randInt : ");
        // Returns a value from min to max inclusive: with min 2 and max 5 the bound is 4, nextInt
        // gives 0 to 3, and adding 2 yields 2 to 5. A max below min, or a range wide enough to
        // overflow int, makes the bound zero or negative, which nextInt rejects with
        // IllegalArgumentException. A new Random is created on every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

}
