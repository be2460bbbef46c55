/*
 * Robolectric tests of the mining session on the main screen. They cover what a new user sees,
 * remote flags that hide the controls, starting a 24-hour session with its alarm, and restoring a
 * saved session with the points earned meanwhile. They also cover ignoring another user's data,
 * showing and expiring a paid plan, and the reminder notification. save writes a
 * Martino_MiningDataJson with every time given relative to now, so a test describes a session by
 * when it started, when it ends and when it was last saved. Points are units of 1e-8, so 1600
 * reads as 0.00001600.
 */
package com.ralterix.digitalbtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ralterix.digitalbtc.App_Activity.Martino_MainActivity;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_MiningDataJson;
import com.ralterix.digitalbtc.App_Reminder.Martino_Reciever;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MiningTest extends AppTestBase {

    /**
     * Reads back the JSON the activity last saved, so tests can check what is stored rather than
     * only what is shown.
     */
    private static Martino_MiningDataJson saved() {
        return new Gson().fromJson(Martino_SessionManager.getInstance().getMiningData(), Martino_MiningDataJson.class);
    }

    /**
     * startAgo and savedAgo are subtracted from now, and endIn and expireIn are added. A negative
     * endIn or expireIn puts that moment in the past.
     */
    private static void save(String email, long points, long startAgo, long endIn, long savedAgo, boolean mining, int plan, long speed, long expireIn) {
        long now = System.currentTimeMillis();
        Martino_MiningDataJson data = new Martino_MiningDataJson();
        data.setUserEmail(email);
        data.setMiningPoint(points);
        data.setStartTime(now - startAgo);
        data.setEndTime(now + endIn);
        // currentEndTime is the last-saved moment. Main credits the time since then when it opens.
        data.setCurrentEndTime(now - savedAgo);
        data.setMining(mining);
        data.setPlanType(plan);
        data.setHashRateSpeed(speed);
        data.setPlanExpireTime(now + expireIn);
        Martino_SessionManager.getInstance().setKeyMiningData(new Gson().toJson(data));
    }

    @Test
    public void mainShowsTheUserSpeedPlanAndActiveMiners() {
        String email = signedInUser();
        Martino_MainActivity main = startMain().get();

        assertEquals(email, text(main, R.id.txtUserName));
        // The free speed of 1 shows as one unit, 0.00000001.
        assertEquals("+ 0.00000001", text(main, R.id.txtPointPerHr));
        assertEquals("Free Plan", text(main, R.id.txtCurrentPlan));
        int miners = Integer.parseInt(text(main, R.id.txtActiveMiner));
        // The miner count varies, so only its range is checked.
        assertTrue(miners >= 100 && miners <= 1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnStartMining).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layActiveMiner).getVisibility());
    }

    @Test
    public void remotePlanJsonHidesStartButtonAndActiveMiners() {
        signedInUser();
        // Both flags false in the plan JSON hide the start button and the active-miners row.
        fetchRemoteConfig("purchase_plan_json", "{\"plan_details\":[],\"isShowStartMining\":false,\"isShowActiveMining\":false}");
        Martino_MainActivity main = startMain().get();

        assertEquals(View.GONE, main.findViewById(R.id.btnStartMining).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layActiveMiner).getVisibility());
    }

    @Test
    public void startMiningRunsA24HourSessionAndSetsTheReminder() {
        String email = signedInUser();
        Martino_MainActivity main = startMain().get();
        // The tap time is taken just before the click, so the alarm can be compared against it
        // with ten seconds of slack.
        long tapTime = System.currentTimeMillis();

        main.findViewById(R.id.btnStartMining).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(Math.abs(alarms.getNextScheduledAlarm().triggerAtTime - tapTime - 24 * 3600 * 1000L) < 10000);
        assertEquals("Connecting...", text(main, R.id.txtStartNow));
        // a second tap while connecting: still one point a second
        main.findViewById(R.id.btnStartMining).performClick();
        // Seven seconds of looper time pass in all. A counter of 3 afterwards shows the second tap
        // started no second counter.
        idle(5000);
        idle(2000);

        assertEquals(main.getString(R.string.mining_stop), text(main, R.id.txtMiningStop));
        // The countdown starts from 24 hours, so a few seconds in it reads 23 : 59 : 5x.
        assertTrue(text(main, R.id.txtStartNow).startsWith("23 : 59 : 5"));
        assertEquals("0.00000003 Points", text(main, R.id.txtCounter));
        Martino_MiningDataJson data = saved();
        assertEquals(email, data.getUserEmail());
        assertTrue(data.isMining());
        assertEquals(3, data.getMiningPoint());

        // A tap during a running session leaves the countdown going instead of restarting it.
        main.findViewById(R.id.btnStartMining).performClick();
        assertTrue(text(main, R.id.txtStartNow).startsWith("23 : 59"));
    }

    @Test
    public void reopeningMainResumesTheSessionWithThePointsEarnedMeanwhile() {
        String email = signedInUser();
        // The session started an hour ago, ends in 23 hours and was saved ten minutes ago, at
        // speed 1. So 600 s × 1 = 600 points are credited: 1000 + 600 = 1600.
        save(email, 1000, 3600_000, 23 * 3600_000L, 600_000, true, 0, 1, 0);

        Martino_MainActivity main = startMain().get();

        // The check is at least 1600 because the counter keeps running after the catch-up.
        assertTrue(saved().getMiningPoint() >= 1600);
        assertTrue(saved().isMining());
        assertTrue(text(main, R.id.txtCounter).startsWith("0.0000160"));
        // 23 hours left when saved, minus the hour already run from the start, leaves 22 : 59 : 5x
        // on the countdown.
        assertTrue(text(main, R.id.txtStartNow).startsWith("22 : 59 : 5"));
    }

    @Test
    public void aSessionThatEndedWhileAwayKeepsItsPoints() {
        String email = signedInUser();
        // The session ended an hour ago and was saved two hours ago. Only the hour from the save
        // to the end counts: 5000 + 3600 s × 1 = 8600, and the hour after the end adds nothing.
        save(email, 5000, 25 * 3600_000L, -3600_000, 2 * 3600_000L, true, 0, 1, 0);

        Martino_MainActivity main = startMain().get();

        assertEquals("0.00008600 Points", text(main, R.id.txtCounter));
        assertEquals(main.getString(R.string.start_mining), text(main, R.id.txtStartNow));
        assertEquals(main.getString(R.string.Earn_Btc), text(main, R.id.txtMiningStop));
        assertFalse(saved().isMining());
        assertEquals(8600, saved().getMiningPoint());
    }

    @Test
    public void anotherUsersSavedDataIsNotTaken() {
        signedInUser();
        // The saved data belongs to a different email and carries plan 3 at speed 6. None of it
        // may be applied to the signed-in user.
        save("someone@else.test", 900000, 3600_000, 3600_000, 60_000, true, 3, 6, 3600_000);

        Martino_MainActivity main = startMain().get();

        assertEquals(1, Martino_Constants.HASH_RATE_SPEED);
        assertEquals("Free Plan", text(main, R.id.txtCurrentPlan));
        assertEquals("0.00000000 Points", text(main, R.id.txtCounter));
        // The other user's record is also left in place, not overwritten.
        assertEquals("someone@else.test", saved().getUserEmail());
    }

    @Test
    public void aPaidPlanShowsItsExpiryDateUntilItExpires() {
        String email = signedInUser();
        // Plan 4 at speed 8, expiring in five days, gives "Gold Plan" and 8 units an hour.
        save(email, 0, 3600_000, 23 * 3600_000L, 0, true, 4, 8, 5 * 24 * 3600_000L);

        Martino_MainActivity main = startMain().get();

        assertEquals("Gold Plan", text(main, R.id.txtCurrentPlan));
        assertEquals("+ 0.00000008", text(main, R.id.txtPointPerHr));
        // The expected date is built from the same static the screen used, in the dd/MM/yyyy form.
        String expiry = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Martino_Constants.PLAN_EXPIRE_TIME));
        assertEquals("Plan Expiry date " + expiry, text(main, R.id.txtExpireTime));
    }

    @Test
    public void anExpiredPlanFallsBackToTheFreeSpeedAndPlan() {
        String email = signedInUser();
        // The plan expired an hour ago and the session ended two hours ago without mining. So the
        // plan falls back to free, and the saved plan type is reset to 0 as well.
        save(email, 5000, 3 * 3600_000L, -2 * 3600_000L, 3 * 3600_000L, false, 3, 6, -3600_000);

        Martino_MainActivity main = startMain().get();

        assertEquals(1, Martino_Constants.HASH_RATE_SPEED);
        assertEquals(0, Martino_Constants.CURRENT_PLAN);
        assertEquals("Free Plan", text(main, R.id.txtCurrentPlan));
        assertEquals("+ 0.00000001", text(main, R.id.txtPointPerHr));
        assertEquals(0, saved().getPlanType());
        // not mining when the plan ran out: nothing was earned since
        assertEquals("0.00005000 Points", text(main, R.id.txtCounter));
        assertEquals(5000, saved().getMiningPoint());
    }

    @Test
    public void theReminderBroadcastPostsTheSessionEndedNotificationOpeningMain() {
        signedInUser();
        Martino_MainActivity main = startMain().get();
        main.findViewById(R.id.btnStartMining).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The alarm's PendingIntent holds the broadcast that will fire, addressed to
        // Martino_Reciever.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Martino_Reciever.class.getName(), fired.getComponent().getClassName());

        // The saved intent is sent directly instead of waiting 24 hours of alarm time.
        RuntimeEnvironment.getApplication().sendBroadcast(fired);
        idle(100);

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your Bitcoin Mining Session Ended \uD83E\uDD11", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Start Bitcoin Mining Now \uD83D\uDE80", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Martino_MainActivity.class.getName(), opens.getComponent().getClassName());
        // Posting the notification starts nothing by itself; only its content intent opens Main.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
