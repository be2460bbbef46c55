/*
 * Loads three kinds of Audience Network ad, each with a placement ID read from the remote config
 * manager. All three follow one path: check the container and activity, start the load with a
 * Listener bound to that container, then put the ad into the container through show on success or
 * hide the container on error. No state is kept between calls, and every call makes a new ad
 * object.
 */
package com.ralterix.digitalbtc.App_FaceBook_Ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_AppUtils;

/**
 * Facebook Audience Network ads for the screens that use it instead of AdMob. Each loader fills
 * its container when an ad arrives and hides the container when none is served.
 */
public class Martino_FacebookAdsConfigManager {

    public static void loadNativeFBAd(Activity activity, ViewGroup container) {
        loadNative(activity, container, new NativeAd(activity, Martino_RemoteConfigManager.getInstance().getNativeAd1_Fb()));
    }

    public static void loadNativeBannerFBAd(Activity activity, ViewGroup container) {
        loadNative(activity, container, new NativeBannerAd(activity, Martino_RemoteConfigManager.getInstance().getFb_native_banner_ad1()));
    }

    public static void loadFBBannerAd250(Activity activity, final ViewGroup container) {
        if (container == null || !Martino_AppUtils.isValidContext(activity)) return;
        final AdView adView = new AdView(activity, Martino_RemoteConfigManager.getInstance().getFb_medium_rectangle_250(), AdSize.RECTANGLE_HEIGHT_250);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new Listener(container) {
            @Override
            public void onAdLoaded(Ad ad) {
                show(container, adView);
            }
        }).build());
    }

    /**
     * Both native loaders meet here because NativeAd and NativeBannerAd share NativeAdBase; the
     * same nativeAd is captured so the loaded ad can be rendered.
     */
    private static void loadNative(final Activity activity, final ViewGroup container, final NativeAdBase nativeAd) {
        if (container == null || !Martino_AppUtils.isValidContext(activity)) return;
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new Listener(container) {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad arrives later, when the activity may already have finished, so validity
                // is checked again before rendering.
                if (Martino_AppUtils.isValidContext(activity)) show(container, NativeAdView.render(activity, nativeAd));
            }
        }).build());
    }

    private static void show(ViewGroup container, View adView) {
        // Clearing first makes a repeated load replace the earlier ad instead of stacking a second
        // one.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the container so every loader hides it the same way on error; subclasses supply only
     * onAdLoaded, and the click, impression and media callbacks do nothing.
     */
    private abstract static class Listener implements NativeAdListener {
        private final ViewGroup container;

        Listener(ViewGroup container) {
            this.container = container;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            container.setVisibility(View.GONE);
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }
    }
}
