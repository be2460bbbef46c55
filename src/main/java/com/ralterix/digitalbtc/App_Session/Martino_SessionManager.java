/*
 * Keeps one process-wide store, in Android SharedPreferences, of purchase flags, cached price
 * details, user names and mining data. Callers take the single object from getInstance, call
 * initSessionManager once with a Context, and then use the paired getters and setters, each bound
 * to one key constant. Every setter writes through one shared editor and commits at once. Every
 * string getter returns an empty string when its key has never been written.
 */
package com.ralterix.digitalbtc.App_Session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Martino_SessionManager {
    private static final String TAG = Martino_SessionManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the life of the process. pref and editor stay
     * null until initSessionManager runs, so any getter or setter called before that throws
     * NullPointerException.
     */
    private static Martino_SessionManager sessionManager;
    private SharedPreferences pref; // Shared Preferences
    /**
     * Built once from pref and reused by every setter. A commit writes all puts pending on this
     * editor, not just the one its setter made.
     */
    private SharedPreferences.Editor editor; // Editor for Shared preferences

    private Context _context; // Context

    private int PRIVATE_MODE = Context.MODE_PRIVATE; // Shared pref mode
    private static final String KEY_APP_USE_DATE = "app_use_date";
    private static final String KEY_DAYS_REMINDER_TIME = "days_reminder_time";
    private static final String KEY_3DAY = "3_day";

    /**
     * These keys are public so other classes can reach the same entries. Renaming any string here
     * leaves the value stored under the old name unread.
     */
    public static final String KEY_OPEN_NOTIFICATION = "open_notification";

    public static final String KEY_IS_PURCHASED_AD_FREE = "is_purchased_ad_free";
    public static final String KEY_IS_PURCHASED_RESTORE = "is_purchased_restore";
    public static final String KEY_PURCHASED_DETAIL = "purchased_detail";
    public static final String KEY_SILVER_PRICE_DETAILS = "silver_price_details";
    public static final String KEY_GOLD_PRICE_DETAILS = "gold_price_details";
    public static final String KEY_DIAMOND_PRICE_DETAILS = "diamond_price_details";
    public static final String KEY_BASIC_PRICE_DETAILS = "basic_price_details";
    public static final String KEY_STANDARD_PRICE_DETAILS = "standard_price_details";
    public static final String KEY_REMOVE_ADS_PURCHASE_DETAILS = "remove_ads_purchase_details";

    public static final String KEY_USER_FIRST_NAME ="user_first_name" ;
    public static final String KEY_USER_LAST_NAME = "user_last_name";
    public static final String KEY_MINING_DATA ="mining_data" ;


    /**
     * Get singular instance
     */
    public static Martino_SessionManager getInstance() {
        // The instance is built without a Context, so initSessionManager must follow before any
        // other call. Calling initSessionManager again replaces pref and editor.
        if (sessionManager == null) {
            sessionManager = new Martino_SessionManager();
        }
        return sessionManager;
    }

    /**
     * Init session
     */
    public void initSessionManager(Context context) {
        this._context = context;
        // The file is named after the package. Changing the file name would leave every value
        // saved so far unread.
        pref = _context.getSharedPreferences(_context.getApplicationInfo().packageName, PRIVATE_MODE);
        editor = pref.edit();
    }

    public boolean isPurchasedAdFree() {
        return pref.getBoolean(KEY_IS_PURCHASED_AD_FREE, false);
    }

    public void setIsPurchaseAdFree(boolean isPurchased) {
        Log.i(TAG, "Purchase status changed to: " + isPurchased);
        editor.putBoolean(KEY_IS_PURCHASED_AD_FREE, isPurchased);
        // commit writes to disk on the calling thread and returns only after the write finishes,
        // unlike apply.
        editor.commit();
    }

    public void setIsPurchasedRestore(boolean isPurchased) {
        Log.i(TAG, "Purchase Restore status changed to: " + isPurchased);
        editor.putBoolean(KEY_IS_PURCHASED_RESTORE, isPurchased);
        editor.commit();
    }

    public boolean isPurchasedRestore() {
        // With no stored flag, the result is Martino_Constants.CONST_FORCE_DISABLE_ADS, whereas
        // isPurchasedAdFree falls back to false.
        return pref.getBoolean(KEY_IS_PURCHASED_RESTORE, Martino_Constants.CONST_FORCE_DISABLE_ADS);
    }

    public String getKeyPurchasedDetail() {
        // An unset key yields "" rather than null, so callers can test isEmpty() to tell unset
        // from saved.
        return pref.getString(KEY_PURCHASED_DETAIL, "");
    }

    public void setKeyPurchasedDetail(String newPurchasedDetail) {
        Log.i(TAG, "newPurchasedDetail changed to: " + newPurchasedDetail);
        editor.putString(KEY_PURCHASED_DETAIL, newPurchasedDetail);
        editor.commit();
    }

    public String getBasicPriceDetails() {
        return pref.getString(KEY_BASIC_PRICE_DETAILS, "");
    }

    public void setBasicPriceDetails(String newBasicPriceDetails) {
        Log.i(TAG, "newBasicPriceDetails changed to: " + newBasicPriceDetails);
        editor.putString(KEY_BASIC_PRICE_DETAILS, newBasicPriceDetails);
        editor.commit();
    }


    public String getStandardPriceDetails() {
        return pref.getString(KEY_STANDARD_PRICE_DETAILS, "");
    }

    public void setStandardPriceDetails(String newStandardPriceDetails) {
        Log.i(TAG, "newStandardPriceDetails changed to: " + newStandardPriceDetails);
        editor.putString(KEY_STANDARD_PRICE_DETAILS, newStandardPriceDetails);
        editor.commit();
    }


    public String getSilverPriceDetails() {
        return pref.getString(KEY_SILVER_PRICE_DETAILS, "");
    }

    public void setSilverPriceDetails(String newSilverPriceDetails) {
        Log.i(TAG, "newSilverPriceDetails changed to: " + newSilverPriceDetails);
        editor.putString(KEY_SILVER_PRICE_DETAILS, newSilverPriceDetails);
        editor.commit();
    }

    public String getGoldPriceDetails() {
        return pref.getString(KEY_GOLD_PRICE_DETAILS, "");
    }

    public void setGoldPriceDetails(String newGoldPriceDetails) {
        Log.i(TAG, "newGoldPriceDetails changed to: " + newGoldPriceDetails);
        editor.putString(KEY_GOLD_PRICE_DETAILS, newGoldPriceDetails);
        editor.commit();
    }

    public String getDiamondPriceDetails() {
        return pref.getString(KEY_DIAMOND_PRICE_DETAILS, "");
    }

    public void setDiamondPriceDetails(String newDiamondPriceDetails) {
        Log.i(TAG, "newDiamondPriceDetails changed to: " + newDiamondPriceDetails);
        editor.putString(KEY_DIAMOND_PRICE_DETAILS, newDiamondPriceDetails);
        editor.commit();
    }


    public String getRemoveAdsPurchaseDetails() {
        return pref.getString(KEY_REMOVE_ADS_PURCHASE_DETAILS, "");
    }

    /**
     * The value is stored under the remove-ads key, while the log line labels it
     * removeAdsPriceDetails.
     */
    public void setRemoveAdsPurchaseDetails(String newOneTimePurchaseDetails) {
        Log.i(TAG, "removeAdsPriceDetails changed to: " + newOneTimePurchaseDetails);
        editor.putString(KEY_REMOVE_ADS_PURCHASE_DETAILS, newOneTimePurchaseDetails);
        editor.commit();
    }

    public String getMiningData() {
        return pref.getString(KEY_MINING_DATA, "");
    }

    public void setKeyMiningData(String miningData) {
        // This setter writes nothing to the log, unlike the other string setters, so mining data
        // never appears there.
        editor.putString(KEY_MINING_DATA, miningData);
        editor.commit();
    }


    public void setKeyUserFirstName(String userName) {
        // Each change writes the name to the log at info level.
        Log.i(TAG, "KeyUserFirstName changed to: " + userName);
        editor.putString(KEY_USER_FIRST_NAME, userName);
        editor.commit();
    }

    public String getKeyUserFirstName() {
        return pref.getString(KEY_USER_FIRST_NAME, "");
    }

    public void setKeyUserLastName(String userName) {
        Log.i(TAG, "KeyUserLastName changed to: " + userName);
        editor.putString(KEY_USER_LAST_NAME, userName);
        editor.commit();
    }

    public String getKeyUserLastName() {
        return pref.getString(KEY_USER_LAST_NAME, "");
    }
}
