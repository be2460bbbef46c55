/*
 * Sign-in screen with two routes into the main screen: email and password checked by Firebase
 * Auth, or a Google account chosen in the Google Sign-In picker whose ID token is exchanged for a
 * Firebase credential. Each route hides its own button and shows its own Lottie loader while its
 * request runs. A failure puts the button back and reports through a red snackbar, while success
 * starts the main activity and finishes this one. The Google route runs in order through
 * SignInUser, onActivityResult, HandleSignInResultForUser and FirebaseAuthWithGoogleUser. Two text
 * links open the forgot-password and create-account screens, and onStart can show a verification
 * reminder the caller asked for.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;
import com.ralterix.digitalbtc.R;

public class Martino_LoginActivity extends AppCompatActivity {
    private RelativeLayout LayForRoot;
    private EditText InputEmail, InputPassword;
    private TextView BtnForLogin, TextForForgotPassword, TextForCreateAccount;
    private ImageView BtnForVisiblePass;
    private LinearLayout BtnGoogleLogin;
    /**
     * Shared by both routes; after either sign-in succeeds, its current user is the account that
     * was just signed in.
     */
    private FirebaseAuth firebaseAuthLogin;
    private GoogleSignInClient googleSignInClientLogin;
    /**
     * One loader per route, so each spinner only ever replaces its own button.
     */
    private LottieAnimationView LottieLoader, LottieLoaderGoogle;
    /**
     * Request code that onActivityResult compares against to pick out the Google picker's result
     * from any other activity result.
     */
    private final int RC_SIGN_IN_LOGIN = 0;
    /**
     * Public, so other classes can read it; every log line in this class uses it.
     */
    public static final String TAG = "LOGIN_ACTIVITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window colours are applied before the layout is inflated.
        setStatusBarGradiant(this);
        setContentView(R.layout.martino_activity_login);

        BtnForLogin = findViewById(R.id.loginBtn);
        TextForForgotPassword = findViewById(R.id.textForgotPassword);
        TextForCreateAccount = findViewById(R.id.textCreateAccount);
        BtnForVisiblePass = findViewById(R.id.btnVisiblePass);
        InputPassword = findViewById(R.id.passwordInput);
        InputEmail = findViewById(R.id.emailInput);
        LottieLoader = findViewById(R.id.loader);
        LottieLoaderGoogle = findViewById(R.id.loaderGoogle);
        LayForRoot = findViewById(R.id.rootLay);
        BtnGoogleLogin = findViewById(R.id.googleLoginBtn);

        // Default Firebase Auth instance, used by both the email route and the Google route.
        firebaseAuthLogin = FirebaseAuth.getInstance();

        // Without requestIdToken the account returned by the picker carries no ID token, and
        // GoogleAuthProvider.getCredential in FirebaseAuthWithGoogleUser has nothing to exchange
        // for a Firebase credential.
        googleSignInClientLogin = GoogleSignIn.getClient(Martino_LoginActivity.this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build());

        BtnForLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the fields first and only then contacts Firebase.
                LoginUser();
            }
        });

        BtnGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the picker; the chosen account comes back later through
                // onActivityResult.
                SignInUser();
            }
        });

        TextForForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Martino_LoginActivity.this, Martino_ForgotPasswordActivity.class));
            }
        });

        TextForCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Martino_LoginActivity.this, Martino_CreateAccountActivity.class));
            }
        });

        // Show the password in plain text only while the button is pressed
        BtnForVisiblePass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        InputPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        InputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                // Returning true consumes every touch, so the button's own onTouchEvent is not run
                // for it.
                return true;
            }
        });

    }

    /**
     * Static, so any activity can pass itself in; below Lollipop it does nothing. Clearing
     * FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor
     * take effect. The status bar, navigation bar and window background then all get the same
     * theme colour.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.color.gradient_theme);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.gradient_theme));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.gradient_theme));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Stops at the first failed check and shows one snackbar for it. Only when both fields are
     * non-empty does it swap the button for the loader and call Firebase. Only exact empty strings
     * are rejected, so an email of " " still reaches Firebase.
     */
    private void LoginUser() {


        String email = InputEmail.getText().toString();
        String password = InputPassword.getText().toString();

        Log.i(TAG, "login: email : " + email);


        // Checked before the single-field tests, which would otherwise report only the missing
        // email. For example, email "" and password "" give "Enter details to login", while email
        // "" and password "x" give "Enter email to login".
        if (email.equals("") && password.equals("")) {
            ShowErrorInSnackBar("Enter details to login");
            return;
        }

        if (email.equals("")) {
            ShowErrorInSnackBar("Enter email to login");
            return;
        }

        if (password.equals("")) {
            ShowErrorInSnackBar("Enter your password");
            return;
        }


        // With the button gone, a second request cannot be started while this one runs.
        BtnForLogin.setVisibility(View.GONE);
        LottieLoader.setVisibility(View.VISIBLE);
        firebaseAuthLogin.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // On success the loader stays up, because checkEmailVerifiedForUser leaves this
                // screen.
                if (task.isSuccessful()) {
                    Log.d(TAG, "Login Successful");
                    Log.i(TAG, "onComplete: isEmailVerified : " + firebaseAuthLogin.getCurrentUser().isEmailVerified());
                    checkEmailVerifiedForUser();

                } else {
                    // Firebase's localized message is shown as it is, and the button returns so
                    // the user can try again.
                    ShowErrorInSnackBar(task.getException().getLocalizedMessage());
                    BtnForLogin.setVisibility(View.VISIBLE);
                    LottieLoader.setVisibility(View.GONE);

                    Log.d(TAG, "FirebaseAuthError = " + task.getException());
                    Log.d(TAG, "firebaseLoginError = " + task.getException().toString());
                }
            }
        });
    }

    private void SignInUser() {
        // Signing out of the cached Google account first makes the picker ask for an account each
        // time instead of reusing the last one.
        googleSignInClientLogin.signOut();
        Intent googleSignInIntent = googleSignInClientLogin.getSignInIntent();
        startActivityForResult(googleSignInIntent, RC_SIGN_IN_LOGIN);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request code is handled here; any other result gets nothing beyond the
        // super call.
        if (requestCode == RC_SIGN_IN_LOGIN) {
            // Both failure paths, the catch in HandleSignInResultForUser and the else in
            // FirebaseAuthWithGoogleUser, undo this swap; success finishes the activity.
            BtnGoogleLogin.setVisibility(View.GONE);
            LottieLoaderGoogle.setVisibility(View.VISIBLE);

            Log.i(TAG, "onActivityResult: " + data);
            Log.i(TAG, "onActivityResult: " + requestCode);
            Log.i(TAG, "onActivityResult: " + resultCode);

            // Wraps the picker's result, including a cancelled picker, in a Task whose failure
            // surfaces as an ApiException in the next step.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            Log.i(TAG, "onActivityResult: " + task);
            HandleSignInResultForUser(task);
        }
    }

    private void HandleSignInResultForUser(Task<GoogleSignInAccount> task) {
        try {
            Log.i(TAG, "HandleSignInResultForUser: " + task);

            // getResult throws the ApiException held by a failed task, and the catch turns it into
            // a generic snackbar.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
            FirebaseAuthWithGoogleUser(account);
        } catch (ApiException e) {
            Log.w(TAG, "Google sign in failed", e);

            Log.w(TAG, "Google sign in failed", e);
            ShowErrorInSnackBar("Some error occurred");
            BtnGoogleLogin.setVisibility(View.VISIBLE);
            LottieLoaderGoogle.setVisibility(View.GONE);
        }
    }

    private void FirebaseAuthWithGoogleUser(GoogleSignInAccount acc) {
        // The ID token requested in onCreate becomes the Firebase credential, and no access token
        // is passed.
        AuthCredential credential = GoogleAuthProvider.getCredential(acc.getIdToken(), null);
        firebaseAuthLogin.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    ShowSuccessInSnackBar("Login Successful");

                    // UID of the Firebase user that was just signed in; its first six characters
                    // appear in the log as the refer code.
                    String uid = firebaseAuthLogin.getUid();
                    Log.d(TAG, "User Account detailsUid =" + uid + "  name =" + acc.getDisplayName() + "  email =" + acc.getEmail() + "  referCode =" + uid.substring(0,6));
                    // Given and family names from the Google profile are stored in the shared
                    // session singleton.
                    Martino_SessionManager.getInstance().setKeyUserFirstName(acc.getGivenName());
                    Martino_SessionManager.getInstance().setKeyUserLastName(acc.getFamilyName());

                    ShowSuccessInSnackBar("Login successful");
                    startActivity(new Intent(Martino_LoginActivity.this, Martino_MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from the
                    // main screen does not return here.
                    finish();
                } else {
                    ShowErrorInSnackBar("Some error occurred");
                    BtnGoogleLogin.setVisibility(View.VISIBLE);
                    LottieLoaderGoogle.setVisibility(View.GONE);

                    Log.d(TAG, "Error Occurred in Google sign in = " + task.getException().getLocalizedMessage());
                    Log.d(TAG, "googleLoginError = " + task.getException().getMessage());
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The default of true means no reminder unless a caller passed Verify=false. Being in
        // onStart, the reminder shows each time the screen becomes visible.
        if (!getIntent().getBooleanExtra("Verify", true)) {
            ShowSuccessInSnackBar("Verify your email to login");
        }
    }

    /**
     * Opens the main screen and finishes this one. The email-and-password route reaches the main
     * screen only through here.
     */
    public void checkEmailVerifiedForUser() {

        Intent i = new Intent(this, Martino_MainActivity.class);
        startActivity(i);
        finish();
    }


    /**
     * Red background with white text marks an error. The soft keyboard is hidden before the
     * snackbar appears so it does not cover it.
     */
    private void ShowErrorInSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(LayForRoot, message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.red));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(LayForRoot.getWindowToken(), 0);
        snackbar.show();
    }

    /**
     * Green version of ShowErrorInSnackBar, used by the Google route's success and by the
     * verification reminder.
     */
    private void ShowSuccessInSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(LayForRoot, message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.green));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(LayForRoot.getWindowToken(), 0);
        snackbar.show();
    }

}
