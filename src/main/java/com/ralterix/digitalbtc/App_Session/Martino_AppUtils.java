/*
 * Static helpers that the screens call directly; none keeps state of its own. Asset text is read
 * whole into memory. The reminder goes through AlarmManager to Martino_Reciever. Sharing and
 * feedback hand off to other apps through intents. The native loader fills a container with a
 * headline-only AdMob view or hides it on failure. The report builders only format and return
 * strings and throw nothing.
 */
package com.ralterix.digitalbtc.App_Session;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralterix.digitalbtc.App_Admob.Martino_AdMobsAppUtils;
import com.ralterix.digitalbtc.App_Admob.Martino_AdMobsConfigManager;
import com.ralterix.digitalbtc.App_Reminder.Martino_Reciever;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers shared by the screens: assets, the mining reminder, sharing, the feedback mail, the
 * AdMob native ad and the text of non-fatal reports.
 */
public class Martino_AppUtils {

    /**
     * Delegates to the AdMob helper, so the AdMob and Facebook loaders share one rule for when an
     * activity may receive ads.
     */
    public static boolean isValidContext(Context context) {
        return Martino_AdMobsAppUtils.isValidContext(context);
    }

    /**
     * @return the whole asset as text, or null when it cannot be read
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            // The buffer is sized from available(), and the loop below keeps reading because a
            // single read may return fewer bytes than asked.
            byte[] buffer = new byte[is.available()];
            int read = 0;
            while (read < buffer.length) read += is.read(buffer, read, buffer.length - read);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure becomes null, so callers must check for null before parsing.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Schedules a broadcast to Martino_Reciever at timeMillis, which posts msg as a notification.
     */
    public static void setReminder(Context context, long timeMillis, int requestCode, String msg) {
        Intent intent = new Intent(context, Martino_Reciever.class);
        intent.putExtra("msg", msg);
        intent.putExtra("time", timeMillis);
        // With FLAG_UPDATE_CURRENT, a second call with the same requestCode reuses the pending
        // intent with the new extras, and set with an equal pending intent replaces the earlier
        // alarm, so one requestCode holds at most one reminder.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, and newer releases require a mutability flag on
        // every pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP compares timeMillis with wall-clock time and wakes the device; set is inexact
        // on newer releases, so the notice may come a little late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
    }

    /**
     * Opens the share chooser with message and link; an empty link shares the app's share link.
     */
    public static void shareText(Activity activity, String message, String subject, String chooserTitle, String link) {
        // link must not be null, since isEmpty is called on it; an empty link falls back to
        // whatever SHARE_LINK holds at the time of the call.
        String shareLink = link.isEmpty() ? Martino_Constants.SHARE_LINK : link;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // trim removes outer blanks, so an empty message leaves no leading newline before the
        // link.
        intent.putExtra(Intent.EXTRA_TEXT, (message + "\n" + shareLink).trim());
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Opens the mail app with a message to the support address, signed with the sender's name and
     * email.
     */
    public static void openFeedMailer(Activity activity, String to, String subject, String message, String name, String email) {
        // ACTION_SENDTO with a mailto URI lets only mail apps answer; the address is also put in
        // EXTRA_EMAIL for apps that read it from there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // For message Hi, name N and email E, the body is Hi, a blank line, then N and E on their
        // own lines.
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + name + "\n" + email);
        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the AdMob native ad into layNative; the container is hidden when none is served.
     */
    public static void loadNativeAd(final Activity activity, final ViewGroup layNative) {
        if (layNative == null || !isValidContext(activity)) return;
        AdLoader adLoader = new AdLoader.Builder(activity, Martino_RemoteConfigManager.getInstance().getNativeAdID())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Only the headline asset is registered, and setNativeAd comes after
                        // setHeadlineView because AdMob reads the registered asset views when the
                        // ad is set.
                        NativeAdView adView = new NativeAdView(activity);
                        TextView headline = new TextView(activity);
                        headline.setText(nativeAd.getHeadline());
                        adView.addView(headline);
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(nativeAd);
                        layNative.removeAllViews();
                        layNative.addView(adView);
                        layNative.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        layNative.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(Martino_AdMobsConfigManager.getInstance().getAdRequestInstance());
    }

    /**
     * @return the text of a non-fatal report: where it happened, what failed and the response
     */
    public static String throwFatalWithParams(String module, String request, String apiMessage, String suggestion, int response, String appName, String message) {
        // Joins module and request into one field, so module Main and request login give Module:
        // Main : login in the six-argument form.
        return throwFatalWithParams(module + " : " + request, apiMessage, suggestion, response, appName, message);
    }

    public static String throwFatalWithParams(String module, String apiMessage, String suggestion, int response, String appName, String message) {
        // Each field goes on its own line in a fixed order, and null arguments print as null
        // rather than failing, since string concatenation accepts them.
        return "App: " + appName + "\nModule: " + module + "\nAPI: " + apiMessage + "\nResponse code: " + response
                + "\nSuggestion: " + suggestion + "\nMessage: " + message;
    }
}
