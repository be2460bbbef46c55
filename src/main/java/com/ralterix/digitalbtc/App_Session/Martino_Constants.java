/*
 * Holds compile-time switches and mutable static mining state that any class can read or write;
 * the state exists only in memory for the life of the process.
 */
package com.ralterix.digitalbtc.App_Session;

/**
 * Build-time switches for ads and payments, and the process-wide mining state that the main
 * screen, the plan screens and the withdrawal screen share.
 */
public class Martino_Constants {

    /**
     * As static final booleans these are inlined into every class that reads them, so changing one
     * needs a full rebuild.
     */
    public static final boolean CONST_FORCE_DISABLE_ADS = false;
    public static final boolean CONST_ENABLE_TEST_ADS = false;
    /**
     * The remote config falls back to this and the mediation switch when ad_json omits those keys.
     */
    public static final boolean CONST_ENABLE_ADMOB = true;
    public static final boolean CONST_FORCE_ENABLE_ADMOB_MEDIATION = true;
    public static final boolean CONST_SHOW_IAP_INDIA = false;

    // set from the plan JSON by the remote config manager
    public static String SHARE_LINK = "";

    // points per second in units of 10^-8; 1 is the free speed
    public static long HASH_RATE_SPEED = 1;
    // 0 is the free plan, 1..5 the paid plans by plan_type
    public static int CURRENT_PLAN = 0;
    public static long PLAN_EXPIRE_TIME = 0;
    // points (in units of 10^-8) withdrawn since the counter last ticked
    public static long MINUS_WITHDRAWAL_POINT = 0;
}
