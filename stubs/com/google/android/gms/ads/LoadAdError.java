/*
 * postNoFill and its Callback exist only in this stub, not in AdMob's LoadAdError.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's LoadAdError. No ad server is reachable here, so every load of the ad
 * stand-ins ends in a "no fill" error, delivered later on the main thread as the SDK does.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static void postNoFill(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill: no ad server is reachable."));
            }
        });
    }

    public interface Callback {
        void onFailed(LoadAdError error);
    }
}
