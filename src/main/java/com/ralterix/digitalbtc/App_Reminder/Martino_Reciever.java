/*
 * Turns a received broadcast into a high-priority notification announcing the end of a mining
 * session, using the broadcast's "msg" extra as its text; tapping the notification opens the main
 * activity. onReceive hands the context and text to setReminderNotification. That method registers
 * the reminder channel on Android O and later, builds the notification against the same channel
 * id, sets its icon and tint through getReminderNotificationIcon, and posts it under an id taken
 * from the clock. Exceptions raised while building or posting are printed and recorded to
 * Crashlytics rather than thrown out of onReceive.
 */
package com.ralterix.digitalbtc.App_Reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralterix.digitalbtc.App_Activity.Martino_MainActivity;
import com.ralterix.digitalbtc.R;

import java.util.Objects;

public class Martino_Reciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // getStringExtra gives null when the extra is absent, and that null is then used as the
        // ticker and content text; the title is fixed either way.
        String msg = intent.getStringExtra("msg");

        setReminderNotification(context,msg);
    }



    private void setReminderNotification(Context context,String msg) {

        try {
            Intent intent1 = new Intent(context, Martino_MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The cast keeps only the low 32 bits of the millisecond clock, so reminders posted at
            // different times get different ids in practice and do not replace one another.
            int notificationId = (int) System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel
                String channelId = "com.ralterix.digitalbtc_reminder";
                // This id must equal the one passed to the builder below; on O and later a
                // notification posted to a channel that was never created is not shown.
                String channelName = "Reminder";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                // VISIBILITY_PRIVATE hides the message body on a secure lock screen and shows only
                // a redacted version.
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                Objects.requireNonNull(nm).createNotificationChannel(mChannel);
            }

            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.btc_main_logo);

            // On O and later the channel's importance and sound settings govern, and the builder's
            // priority, sound and vibrate values apply to older versions; of the two setSound
            // calls, the later one is the value kept.
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, "com.ralterix.digitalbtc_reminder")
                    .setTicker(msg)
                    .setContentTitle("Your Bitcoin Mining Session Ended \uD83E\uDD11")
                    .setContentText(msg)
                    .setLargeIcon(bm)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);

            // The helper also sets the accent colour on this same builder, so it has to run before
            // build().
            mNotifyBuilder.setSmallIcon(getReminderNotificationIcon(context,mNotifyBuilder));

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent1);

            PendingIntent resultPendingIntent;
            // From Android 12 every PendingIntent must declare its mutability, which FLAG_MUTABLE
            // does here; older versions use FLAG_UPDATE_CURRENT so the reused request code 0
            // refreshes any existing intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_MUTABLE);
            } else {
                resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mNotifyBuilder.setContentIntent(resultPendingIntent);
            Objects.requireNonNull(nm).notify(notificationId, mNotifyBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            // Recording to Crashlytics keeps the failure visible in crash reports even though the
            // receiver carries on normally.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    /**
     * Tints the notification with the app colour and returns the small icon resource.
     */
    private int getReminderNotificationIcon(Context context, NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(context.getResources().getColor(R.color.app_color_blue_light));
        }
        return R.drawable.btc_main_logo;
    }
}
