package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Stand-in for Facebook Audience Network's native ad template: the headline as text. */
public class NativeAdView {
    public static View render(Context context, NativeAdBase nativeAd) {
        // Only a TextView holding the headline, unlike the SDK's full native template.
        TextView view = new TextView(context);
        view.setText(nativeAd.getAdHeadline());
        return view;
    }
}
