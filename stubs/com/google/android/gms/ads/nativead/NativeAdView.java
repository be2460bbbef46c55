/*
 * setNativeAd does nothing here, unlike AdMob, which binds the ad to the view.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for AdMob's NativeAdView: the container a native ad is shown in. */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    // no native ad is ever served, so nothing is registered for clicks or impressions
    public void setHeadlineView(View view) {
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
