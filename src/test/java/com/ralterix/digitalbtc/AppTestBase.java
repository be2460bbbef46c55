package com.ralterix.digitalbtc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralterix.digitalbtc.App_Activity.Martino_MainActivity;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Resets the process-wide state that outlives one test, and drives the main looper. */
public abstract class AppTestBase {
    private static final AtomicInteger users = new AtomicInteger();

    @Before
    public void resetProcessState() {
        FirebaseAuth.getInstance().signOut();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
        Martino_Constants.HASH_RATE_SPEED = 1;
        Martino_Constants.CURRENT_PLAN = 0;
        Martino_Constants.PLAN_EXPIRE_TIME = 0;
        Martino_Constants.MINUS_WITHDRAWAL_POINT = 0;
        Martino_Constants.SHARE_LINK = "";
    }

    protected static String newEmail() {
        return "user" + users.incrementAndGet() + "@mail.test";
    }

    /** A registered account, signed in. */
    protected static String signedInUser() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        return email;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static ActivityController<Martino_MainActivity> startMain() {
        ActivityController<Martino_MainActivity> controller = Robolectric.buildActivity(Martino_MainActivity.class).setup();
        idle(1500);
        return controller;
    }

    protected static String snackbarText(Activity activity) {
        idle(500);
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
