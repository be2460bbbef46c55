package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Part of the Facebook Audience Network stand-in: every load ends in NO_FILL, later on the main thread. */
final class NoFill {
    static void post(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
