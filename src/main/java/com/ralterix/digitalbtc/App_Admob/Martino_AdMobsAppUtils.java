/*
 * Static helpers that give today's date as text, add a missing scheme or hash prefix to URL and
 * color strings, and check that a context is still usable.
 */
package com.ralterix.digitalbtc.App_Admob;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Martino_AdMobsAppUtils {

    private static String TAG = "ObAdMobAppUtils";
    /**
     * The pattern gives a four-digit year, a month and a day, separated by hyphens and zero
     * padded.
     */
    public static SimpleDateFormat DBFormatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static String getDate() {
        Date date = new Date();
        return DBFormatDate.format(date);
    }

    public static String validateUrl(String app_redirect_url) {
        if (!app_redirect_url.startsWith("https://") && !app_redirect_url.startsWith("http://")) {
            app_redirect_url = "http://" + app_redirect_url;
        }
        return app_redirect_url;
    }

    public static String validateColor(String color_code) {
        // FF0000 becomes #FF0000, and #FF0000 is returned unchanged.
        if (!color_code.startsWith("#")) {
            color_code = "#" + color_code;
        }
        return color_code;
    }


    public static boolean isValidContext(Context c) {

        if (c == null) {
            return false;
        }

        if (c instanceof Activity) {
            final Activity a = (Activity) c;

            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
            // check isFinishing alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !a.isFinishing();
            }

            return !a.isDestroyed() && !a.isFinishing();
        }

        // Contexts that are not activities, such as the application context, are accepted without
        // further checks.
        return true;
    }
}
