/*
 * Robolectric tests drive the sign-in screens through their widgets: they type into EditTexts,
 * click buttons, and read each outcome back from the snackbar text, the next started activity,
 * button and loader visibility, and the FirebaseAuth current user. The login and createAccount
 * helpers fill a whole form and click in one call, so each refusal case is a single assertion.
 * Accounts and session data come from AppTestBase helpers. Several tests sign out right after
 * signedInUser(), so the login screen opens with no current user and only the click itself can
 * sign anyone in.
 */
package com.ralterix.digitalbtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.ralterix.digitalbtc.App_Activity.Martino_CreateAccountActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_ForgotPasswordActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_LoginActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_MainActivity;
import com.ralterix.digitalbtc.App_Billing.Martino_InAppPurchaseActivity;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    /**
     * Every field is overwritten on each call, so one activity can be reused for a run of
     * attempts; the returned value is whatever snackbar text follows the click.
     */
    private static String login(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.emailInput)).setText(email);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return snackbarText(login);
    }

    @Test
    public void emailLoginOpensMainWithTheUsersName() {
        // The test relies on this account's password being secret1, because the login below must
        // succeed and open Main.
        String email = signedInUser();
        FirebaseAuth.getInstance().signOut();
        // The names are stored before login, and Main shows them joined by a newline, so Ann and
        // Lee become "Ann\nLee" in both name views.
        Martino_SessionManager.getInstance().setKeyUserFirstName("Ann");
        Martino_SessionManager.getInstance().setKeyUserLastName("Lee");
        Activity activity = Robolectric.buildActivity(Martino_LoginActivity.class).setup().get();

        login(activity, email, "secret1");

        // Reading the next started activity takes that intent, which is then reused to build Main
        // as if the login screen had launched it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Martino_MainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must finish after starting Main, not stay beneath it.
        assertTrue(activity.isFinishing());
        Activity main = Robolectric.buildActivity(Martino_MainActivity.class, next).setup().get();
        assertEquals("Ann\nLee", text(main, R.id.txtUserName));
        assertEquals("Ann\nLee", text(main, R.id.tvName));
    }

    @Test
    public void emailLoginRefusesEmptyFieldsAndWrongCredentials() {
        String email = signedInUser();
        FirebaseAuth.getInstance().signOut();
        Activity activity = Robolectric.buildActivity(Martino_LoginActivity.class).setup().get();

        // The cases follow the order in which the checks fire: both fields empty, then email
        // empty, then password empty, then a wrong password, and lastly an unknown email.
        assertEquals("Enter details to login", login(activity, "", ""));
        assertEquals("Enter email to login", login(activity, "", "secret1"));
        assertEquals("Enter your password", login(activity, email, ""));
        assertEquals("The password is wrong for this account.", login(activity, email, "wrong"));
        // After a refused attempt the button must be visible again and the loader gone, or the
        // user could not retry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        assertEquals("No account is registered for this email address.", login(activity, newEmail(), "secret1"));
        // No attempt may reach Main or leave anyone signed in.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private static String createAccount(Activity activity, String first, String email, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.firstNameInput)).setText(first);
        ((EditText) activity.findViewById(R.id.emailInput)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
        ((EditText) activity.findViewById(R.id.passwordConfirmInput)).setText(confirm);
        activity.findViewById(R.id.createAccountBtn).performClick();
        return snackbarText(activity);
    }

    @Test
    public void createAccountChecksItsFieldsInOrder() {
        Activity activity = Robolectric.buildActivity(Martino_CreateAccountActivity.class).setup().get();
        String email = newEmail();

        // The first name is filled here, yet the combined message still appears, so the all-empty
        // check looks only at email and the two passwords.
        assertEquals("Please Enter details to create account", createAccount(activity, "Ann", "", "", ""));
        // From here on each case leaves exactly one field wrong, in the order the screen checks
        // them; first name comes before email.
        assertEquals("Please Enter First Name", createAccount(activity, "", email, "secret1", "secret1"));
        assertEquals("Please Enter email to create account", createAccount(activity, "Ann", "", "secret1", "secret1"));
        assertEquals("Please Create your password", createAccount(activity, "Ann", email, "", "secret1"));
        assertEquals("Please Create your confirm password", createAccount(activity, "Ann", email, "secret1", ""));
        // The match check runs last, once every field is filled: secret1 against secret2 gives the
        // not-equal message.
        assertEquals("Please Both Password are not equal.", createAccount(activity, "Ann", email, "secret1", "secret2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createAccountRegistersThenLoginAsksToVerifyAndAcceptsTheAccount() {
        Activity activity = Robolectric.buildActivity(Martino_CreateAccountActivity.class).setup().get();
        String email = newEmail();

        createAccount(activity, "Ann", email, "secret1", "secret1");
        // Registration does not finish inside the click, so the test waits with idle(2000) before
        // it reads the started intent.
        idle(2000);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Martino_LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so this fails both when Verify is true and when the extra is
        // missing.
        assertFalse(next.getBooleanExtra("Verify", true));
        // Signing out makes the login screen start as it would for a fresh user who has just
        // registered.
        FirebaseAuth.getInstance().signOut();
        Activity login = Robolectric.buildActivity(Martino_LoginActivity.class, next).setup().get();
        // With Verify false, the screen asks for email verification, yet logging in with the new
        // credentials still reaches Main.
        assertEquals("Verify your email to login", snackbarText(login));
        login(login, email, "secret1");
        assertEquals(Martino_MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A fresh create-account screen must refuse the same email and show its button again so
        // another address can be tried.
        Activity again = Robolectric.buildActivity(Martino_CreateAccountActivity.class).setup().get();
        assertEquals("This email address is already registered.", createAccount(again, "Bob", email, "secret1", "secret1"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.createAccountBtn).getVisibility());
    }

    @Test
    public void forgotPasswordSendsTheLinkOnlyForARegisteredEmail() {
        // The three clicks reuse one field: first empty, then an unregistered address, then the
        // registered one, and each gives its own message.
        String email = signedInUser();
        Activity activity = Robolectric.buildActivity(Martino_ForgotPasswordActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.emailInput);

        activity.findViewById(R.id.sendPasswordResetLinkBtn).performClick();
        assertEquals("Enter email to reset password", snackbarText(activity));
        input.setText(newEmail());
        activity.findViewById(R.id.sendPasswordResetLinkBtn).performClick();
        assertEquals("Email Not registered", snackbarText(activity));
        input.setText(email);
        activity.findViewById(R.id.sendPasswordResetLinkBtn).performClick();
        assertEquals("Check Email In Spam List. \nPassword Reset Link sent. ", snackbarText(activity));
        // After a successful send the field is cleared.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void loginScreenOpensCreateAccountAndForgotPassword() {
        // Each click records one started activity, and reading it takes it away, so the second
        // read sees only the forgot-password start.
        Activity activity = Robolectric.buildActivity(Martino_LoginActivity.class).setup().get();
        activity.findViewById(R.id.textCreateAccount).performClick();
        assertEquals(Martino_CreateAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.textForgotPassword).performClick();
        assertEquals(Martino_ForgotPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleButtonLaunchesSignInAndAFailedResultRestoresTheButton() {
        Activity activity = Robolectric.buildActivity(Martino_LoginActivity.class).setup().get();
        activity.findViewById(R.id.googleLoginBtn).performClick();
        // The sign-in intent is read only after idle(500), not straight after the click.
        idle(500);

        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The class name is matched by suffix, so the test does not depend on the package of
        // Google Sign-In's SignInHubActivity.
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
        // A cancelled result with no data must give the generic error and bring back the Google
        // button with its loader hidden.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Some error occurred", snackbarText(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.googleLoginBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loaderGoogle).getVisibility());
    }

    @Test
    public void logoutFromTheSideMenuSignsOutAndOpensLogin() {
        signedInUser();
        Martino_SessionManager.getInstance().setKeyUserFirstName("Ann");
        // givePlan is called on the class itself, so this plan is set before Main starts and must
        // show as Gold Plan.
        Martino_InAppPurchaseActivity.givePlan(goldPlan());
        Martino_MainActivity main = startMain().get();
        assertEquals("Gold Plan", text(main, R.id.txtCurrentPlan));

        main.findViewById(R.id.btnLogout).performClick();
        // The logout result is read only after idle(500).
        idle(500);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The session name is reset to an empty string, not null.
        assertEquals("", Martino_SessionManager.getInstance().getKeyUserFirstName());
        assertEquals(Martino_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // the next account, with no saved mining data, starts on the free plan
        signedInUser();
        // If the Gold Plan given earlier were still held anywhere, it would show here instead of
        // the free plan and its rate of + 0.00000001.
        Martino_MainActivity next = startMain().get();
        assertEquals("Free Plan", text(next, R.id.txtCurrentPlan));
        assertEquals("+ 0.00000001", text(next, R.id.txtPointPerHr));
        // isShown is false when the view is hidden or not attached, so any visible expiry time
        // fails the test.
        assertFalse(next.findViewById(R.id.txtExpireTime).isShown());
    }
}
