/*
 * Has only getHeadline of AdMob's asset getters.
 */
package com.google.android.gms.ads.nativead;

/** Stand-in for AdMob's NativeAd: the stand-in loader never delivers one. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
