package com.ralterix.digitalbtc;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ralterix.digitalbtc";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.0";
}
