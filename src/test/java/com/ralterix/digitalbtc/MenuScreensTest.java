/*
 * Robolectric tests of the main screen's side menu and of the screens reached from the menu and
 * the settings. These cover withdrawal, profile, contact, how-it-works and privacy policy, along
 * with sharing, press-back-twice-to-exit and the offline dialog. Each test starts from the base
 * class reset, usually signs in a new user, builds an activity and acts on it through clicks or
 * lifecycle calls. It then checks views, toasts, started intents or the Martino_Constants statics.
 * Balances are fed in by writing a Martino_MiningDataJson as JSON into the session manager before
 * the screen is created.
 */
package com.ralterix.digitalbtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.ralterix.digitalbtc.App_Activity.Martino_ContactUsActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_HowToWorkActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_MainActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_PrivacyPolicyActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_ProfileActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_SettingActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_WithdrawalMainActivity;
import com.ralterix.digitalbtc.App_Dialog.Martino_NoInternetDialogFragment;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_MiningDataJson;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends AppTestBase {

    /**
     * The click is followed by idle(100) so a posted start can run. getNextStartedActivity removes
     * the intent from the shadow's queue, so successive calls each see the next start. If nothing
     * was started, getComponent() is called on null and the test fails.
     */
    private static String opened(Activity from, int button) {
        from.findViewById(button).performClick();
        idle(100);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Points are stored in units of 1e-8 of a displayed Point. For example, 2_000_000_000 shows as
     * "Balance: 20.00000000 Points".
     */
    private static void saveRunningSession(String email, long points) {
        long now = System.currentTimeMillis();
        Martino_MiningDataJson data = new Martino_MiningDataJson();
        data.setUserEmail(email);
        data.setMiningPoint(points);
        // The session ends an hour from now, and the last-saved time is now. No time has passed
        // since the save, so the balance is exactly the points given.
        data.setEndTime(now + 3600_000);
        data.setCurrentEndTime(now);
        Martino_SessionManager.getInstance().setKeyMiningData(new Gson().toJson(data));
    }

    @Test
    public void sideMenuOpensAndClosesByButtonAndByATouchOutside() {
        signedInUser();
        Martino_MainActivity main = startMain().get();
        // The overlay holding the side menu must start hidden for the open and close checks to
        // mean anything.
        View layers = main.findViewById(R.id.layLayers);
        assertEquals(View.GONE, layers.getVisibility());

        main.findViewById(R.id.btnSideMenu).performClick();
        // The second of looper time lets the posted visibility change finish before it is read.
        idle(1000);
        assertEquals(View.VISIBLE, layers.getVisibility());
        main.findViewById(R.id.btnCloseLayer).performClick();
        idle(1000);
        assertEquals(View.GONE, layers.getVisibility());

        main.findViewById(R.id.btnSideMenu).performClick();
        idle(1000);
        // a tap on the dimmed area beside the menu, over the start button underneath, only closes the menu
        int[] dimmed = new int[2], start = new int[2];
        main.findViewById(R.id.layTransference).getLocationInWindow(dimmed);
        main.findViewById(R.id.btnStartMining).getLocationInWindow(start);
        // x is just inside the left edge of the dimmed area and y is just inside the top of the
        // start button, so the point lies over both views at once.
        float x = dimmed[0] + 10, y = start[1] + 10;
        long t = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // A DOWN followed 50 ms later by an UP at the same point makes a tap that the window
        // dispatches as a real touch would be.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
        assertEquals(View.GONE, layers.getVisibility());
        // The start button still reads "start mining", not "Connecting...", so the tap never
        // reached the button beneath.
        assertEquals(main.getString(R.string.start_mining), text(main, R.id.txtStartNow));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        signedInUser();
        Martino_MainActivity main = startMain().get();
        // Robolectric only records these starts, so Main stays in front and each click's intent is
        // read in turn.
        assertEquals(Martino_WithdrawalMainActivity.class.getName(), opened(main, R.id.btnWithdraw));
        assertEquals(Martino_ProfileActivity.class.getName(), opened(main, R.id.btnProfile));
        assertEquals(Martino_SettingActivity.class.getName(), opened(main, R.id.btnSetting));

        // Settings is built directly because the recorded intent above is never actually launched.
        Activity setting = Robolectric.buildActivity(Martino_SettingActivity.class).setup().get();
        assertEquals(Martino_ContactUsActivity.class.getName(), opened(setting, R.id.btnContactUs));
        assertEquals(Martino_HowToWorkActivity.class.getName(), opened(setting, R.id.btnHowItWorks));
        assertEquals(Martino_PrivacyPolicyActivity.class.getName(), opened(setting, R.id.btnPrivacyPolicy));
    }

    private static String withdraw(Activity activity, String amount) {
        ((EditText) activity.findViewById(R.id.editAmount)).setText(amount);
        activity.findViewById(R.id.btnWithdrawNow).performClick();
        // Returns the latest toast. If the click showed none, this is the toast from an earlier
        // call.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withdrawalRefusesEmptyTooLargeAndTooSmallAmounts() {
        saveRunningSession(signedInUser(), 2_000_000_000L);
        Activity activity = Robolectric.buildActivity(Martino_WithdrawalMainActivity.class).setup().get();
        assertEquals("Balance: 20.00000000 Points", text(activity, R.id.txtBalance));

        assertEquals("Enter the points to withdraw", withdraw(activity, ""));
        // 20.5 is more than the 20-Point balance.
        assertEquals("Not enough points to withdraw", withdraw(activity, "20.5"));
        // 9.99 is under the free plan's minimum of 10.
        assertEquals("The minimum withdrawal is 10 Points", withdraw(activity, "9.99"));
        // Plan 3 raises the minimum to 15.0, so 12 is refused even though the balance covers it.
        // The minimum is formatted differently from the free plan's "10".
        Martino_Constants.CURRENT_PLAN = 3;
        assertEquals("The minimum withdrawal is 15.0 Points", withdraw(activity, "12"));
        // No refused request leaves an amount waiting to be subtracted.
        assertEquals(0, Martino_Constants.MINUS_WITHDRAWAL_POINT);
    }

    @Test
    public void anAcceptedWithdrawalIsTakenOffTheRunningCounter() {
        saveRunningSession(signedInUser(), 2_000_000_000L);
        // Main is started first because its running counter is what takes the withdrawn amount off
        // the balance.
        Martino_MainActivity main = startMain().get();
        Activity activity = Robolectric.buildActivity(Martino_WithdrawalMainActivity.class).setup().get();

        assertEquals("Withdrawal request accepted", withdraw(activity, "12"));
        // 12 Points is 1_200_000_000 units, waiting in the static for Main, and the form already
        // shows 20 - 12 = 8.
        assertEquals(1_200_000_000L, Martino_Constants.MINUS_WITHDRAWAL_POINT);
        assertTrue(text(activity, R.id.txtBalance).startsWith("Balance: 8.0000"));
        idle(1000);

        // After a second Main's counter has subtracted the amount and put the static back to 0, so
        // the amount is taken off only once.
        assertEquals(0, Martino_Constants.MINUS_WITHDRAWAL_POINT);
        assertTrue(text(main, R.id.txtCounter).startsWith("8.0000"));
    }

    @Test
    public void profileShowsTheSignedInUsersNameAndEmail() {
        String email = signedInUser();
        // The name comes from the session keys and the email from the signed-in account.
        Martino_SessionManager.getInstance().setKeyUserFirstName("Ann");
        Martino_SessionManager.getInstance().setKeyUserLastName("Lee");
        Activity activity = Robolectric.buildActivity(Martino_ProfileActivity.class).setup().get();
        assertEquals("Ann Lee", text(activity, R.id.txtName));
        assertEquals(email, text(activity, R.id.txtEmail));
    }

    @Test
    public void contactFormChecksEachFieldThenOpensTheMailApp() {
        String email = signedInUser();
        Martino_SessionManager.getInstance().setKeyUserFirstName("Ann");
        Activity activity = Robolectric.buildActivity(Martino_ContactUsActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.editName), mail = activity.findViewById(R.id.editEmail);
        EditText subject = activity.findViewById(R.id.editSubject), message = activity.findViewById(R.id.editMessage);
        assertEquals("Ann", name.getText().toString());
        assertEquals(email, mail.getText().toString());
        View submit = activity.findViewById(R.id.btnSubmit);

        // Each click checks the fields in order (name, email, subject, message) and sets an error
        // on the first empty one. The test fills them in one at a time to reach each check.
        name.setText("");
        submit.performClick();
        assertEquals("Please Enter Name", name.getError().toString());
        name.setText("Ann");
        mail.setText("");
        submit.performClick();
        assertEquals("Please Enter Email", mail.getError().toString());
        mail.setText(email);
        submit.performClick();
        assertEquals("Please Enter Subject", subject.getError().toString());
        subject.setText("Help");
        submit.performClick();
        assertEquals("Please Enter Massage", message.getError().toString());
        // No intent is started while any field is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        message.setText("My points");
        submit.performClick();
        // The started intent is a chooser, with the mail intent inside it under EXTRA_INTENT.
        Intent mailer = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@contact.example", mailer.getData().toString());
        assertEquals("Help", mailer.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start of the body is checked.
        assertTrue(mailer.getStringExtra(Intent.EXTRA_TEXT).startsWith("My points"));
    }

    @Test
    public void howItWorksClosesOnBackAndPrivacyPolicyLoadsThePolicy() {
        Activity how = Robolectric.buildActivity(Martino_HowToWorkActivity.class).setup().get();
        how.findViewById(R.id.btnBack).performClick();
        assertTrue(how.isFinishing());

        Activity privacy = Robolectric.buildActivity(Martino_PrivacyPolicyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.webView);
        // Robolectric's WebView records the URL without loading anything. So the progress bar
        // stays up and the WebView hidden until onPageFinished is called by hand below.
        assertEquals("https://privacy-policy.example/", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.WebViewProgressBar).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://privacy-policy.example/");
        assertEquals(View.GONE, privacy.findViewById(R.id.WebViewProgressBar).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void shareSendsTheShareLinkFromThePlanJson() {
        signedInUser();
        Martino_MainActivity main = startMain().get();
        main.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // As with the contact form, the send intent is wrapped in a chooser and read from its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralterix.digitalbtc", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backNeedsASecondPressWithinTwoSeconds() {
        signedInUser();
        Martino_MainActivity main = startMain().get();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms is past the two-second window, so the press below only shows the toast again and
        // arms a new window. The press after it falls inside that window and finishes the
        // activity.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noInternetDialogShowsWhileTheConnectionIsDownAndBillingIsSetUpAgain() throws Exception {
        signedInUser();
        ActivityController<Martino_MainActivity> controller = startMain();
        Martino_MainActivity main = controller.get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        String tag = Martino_NoInternetDialogFragment.class.getName();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(tag));

        // With no active network the connectivity broadcast makes Main see itself offline and show
        // the dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(500);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(dialog);
        assertTrue(dialog.isVisible());
        // Even offline, a store answer of a purchased basic_plan sets ad-free, though the purchase
        // is eight days old.
        main.onQueryPurchasesResponse(Collections.singletonList(purchase("basic_plan", 0, System.currentTimeMillis() - 8 * 24 * 3600_000L)));
        assertTrue(Martino_SessionManager.getInstance().isPurchasedAdFree());
        // leaving Main and coming back while still offline shows no second dialog
        controller.pause().stop();
        controller.restart().resume();
        idle(500);

        // A connected Wi-Fi network brings the connection back. The 1500 ms idle then lets the
        // dialog close and billing be set up again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(1500);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(tag));
        // billing was set up again: with no store, the stored week-old purchase is checked and has run out
        assertFalse(Martino_SessionManager.getInstance().isPurchasedAdFree());
    }
}
