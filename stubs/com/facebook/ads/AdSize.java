package com.facebook.ads;

/** Stand-in for Facebook Audience Network's banner sizes. */
public enum AdSize {
    /**
     * Only two sizes exist here, while the SDK's AdSize also offers BANNER_HEIGHT_90.
     */
    BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250
}
