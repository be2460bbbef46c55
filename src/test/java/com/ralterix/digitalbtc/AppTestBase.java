/*
 * Gives the Robolectric tests their shared reset and their helpers. Before each test it signs out
 * of Firebase, puts the static fields of Martino_Constants back to their free-plan values and
 * reloads the remote config with no keys. After each test it lets three seconds of main-looper
 * time pass. Subclasses build fixtures with the static helpers: fetchRemoteConfig for remote
 * values, signedInUser for a new account, and purchase and goldPlan for billing data. They drive
 * the screens with startMain, idle and snackbarText. Time moves only through idle, so every helper
 * that waits calls it with a fixed number of milliseconds.
 */
package com.ralterix.digitalbtc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralterix.digitalbtc.App_Activity.Martino_MainActivity;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanItem;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Resets the process-wide state that outlives one test, and drives the main looper. */
public abstract class AppTestBase {
    /**
     * Numbers the accounts that newEmail hands out, so no address is used twice. Nothing here
     * resets it, so the numbering carries on from one test to the next.
     */
    private static final AtomicInteger users = new AtomicInteger();

    @Before
    public void resetProcessState() {
        // Signing out first means a user left signed in by the last test is not seen by the next
        // screen.
        FirebaseAuth.getInstance().signOut();
        // These are the free-plan values the tests expect on a fresh start, such as "Free Plan"
        // and "+ 0.00000001". The fields are static, so a plan applied by one test would otherwise
        // carry into the next.
        Martino_Constants.HASH_RATE_SPEED = 1;
        Martino_Constants.CURRENT_PLAN = 0;
        Martino_Constants.PLAN_EXPIRE_TIME = 0;
        Martino_Constants.MINUS_WITHDRAWAL_POINT = 0;
        Martino_Constants.SHARE_LINK = "";
        // With no arguments the defaults map is empty, so a plan JSON loaded by the last test is
        // not offered again. A test that needs remote values calls fetchRemoteConfig again with
        // its own pairs.
        fetchRemoteConfig();
    }

    /** Material's SnackbarManager is process-wide: a snackbar still showing would hold back the next test's. */
    @After
    public void letSnackbarsTimeOut() {
        // Three seconds of looper time let a snackbar shown near the end of the test run out its
        // timeout and leave.
        idle(3000);
    }

    /** A completed fetch of these remote values (key, value, ...), as an earlier screen leaves it. */
    protected static Martino_RemoteConfigManager fetchRemoteConfig(String... keyValues) {
        Map<String, Object> remote = new HashMap<>();
        // Keys sit at even indices and values at the following odd ones. For example,
        // ("purchase_plan_json", "{...}") gives one entry. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) remote.put(keyValues[i], keyValues[i + 1]);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
        // The manager is initialised again on each call so it reads the values just set. The
        // idle(100) below then runs whatever it posted to the main looper before the manager is
        // returned.
        Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(RuntimeEnvironment.getApplication());
        idle(100);
        return Martino_RemoteConfigManager.getInstance();
    }

    protected static String newEmail() {
        return "user" + users.incrementAndGet() + "@mail.test";
    }

    /** A registered account, signed in. */
    protected static String signedInUser() {
        String email = newEmail();
        // The returned task is not awaited. Tests rely on the sign-in being in place by the time a
        // screen reads the current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        return email;
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due
        // within that window. Later delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A store purchase of sku; state 0 is purchased, 4 pending. */
    protected static Purchase purchase(String sku, int state, long purchaseTime) throws Exception {
        // Builds the Purchase from the same JSON shape the store returns. The token is derived
        // from the sku, so two purchases of one sku carry the same token. purchaseTime is in epoch
        // milliseconds; tests pass now minus some days to reach the one-week check.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"purchaseTime\":" + purchaseTime
                + ",\"purchaseToken\":\"token-" + sku + "\",\"autoRenewing\":false,\"acknowledged\":true}", "signature");
    }

    /** The Gold plan of the plan lists: type 4, speed 8, 30 days. */
    protected static Martino_PlanItem goldPlan() {
        // PlansBillingTest sends this as a Gson planItem extra. After a gold_plan purchase it
        // expects CURRENT_PLAN 4 and HASH_RATE_SPEED 8.
        Martino_PlanItem gold = new Martino_PlanItem();
        gold.setPlanName("Gold Plan");
        gold.setPlanType(4);
        gold.setSpeed(8);
        gold.setContract(30);
        gold.setPriceInApp("$14.99");
        return gold;
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static ActivityController<Martino_MainActivity> startMain() {
        // setup() takes the activity through create, start and resume. The 1500 ms idle then runs
        // the delayed main-looper work posted in those callbacks before a test reads the views.
        ActivityController<Martino_MainActivity> controller = Robolectric.buildActivity(Martino_MainActivity.class).setup();
        idle(1500);
        return controller;
    }

    /**
     * The newest snackbar's text, waiting up to a second for it to be added, then for it to time
     * out: SnackbarManager holds a queued snackbar only weakly, so one shown while another is still
     * leaving can be collected and never show.
     */
    protected static String snackbarText(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int waited = 0; waited < 1000; waited += 100) {
            idle(100);
            // A new snackbar's view is appended after the screen's layout, so only the last child
            // is checked. If that child is not a snackbar, findViewById returns null and the loop
            // keeps waiting.
            TextView text = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.snackbar_text);
            if (text != null && text.isShown()) {
                // Waits up to four more seconds for the snackbar to leave, so the next one asked
                // for is not queued behind it.
                for (int shown = 0; shown < 4000 && text.isShown(); shown += 100) idle(100);
                return text.getText().toString();
            }
        }
        // Null means no snackbar became visible within the 1000 ms.
        return null;
    }
}
