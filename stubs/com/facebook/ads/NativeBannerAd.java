package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network's NativeBannerAd. */
public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }
}
