/*
 * Collects sign-up details, checks them in a fixed order and creates an account in Firebase
 * Authentication with email and password. A tap on the create button runs createAccountForUser.
 * That method stops at the first failed check with a red snackbar; otherwise it swaps the button
 * for a Lottie loader and starts the asynchronous create call. On success
 * SendVerificationEmailAndOpenLogin asks Firebase to mail a verification link to the new user and,
 * two seconds later, opens the login screen and closes this one. On failure the Firebase error
 * text is shown and the button comes back. The two eye icons reveal their password field only
 * while pressed.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralterix.digitalbtc.R;

public class Martino_CreateAccountActivity extends AppCompatActivity {

    public static final String TAG = "CREATE_ACCOUNT_ACTIVITY";

    private TextView BtnForCreateAccount, TextForLogin;
    private CheckBox btnForCheck;
    private EditText InputEmail, InputName, InputPassword, ConfirmInputPassword,InputLastName;
    private ImageView BtnForBack, btnForVisiblePass, btnForVisiblePassConfirm;
    private LottieAnimationView LottieLoader;
    private RelativeLayout ViewForRoot;
    private TextView txtForPrivacyPolicy, txtForTermOfCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.martino_activity_create_account);

        setStatusBarGradiant(this);

        // All lookups must follow setContentView, because findViewById searches the inflated
        // layout; each id has to exist there, or the listener registrations below throw
        // NullPointerException.
        BtnForCreateAccount = findViewById(R.id.createAccountBtn);
        TextForLogin = findViewById(R.id.textLogin);
        BtnForBack = findViewById(R.id.backBtn);
        InputEmail = findViewById(R.id.emailInput);
        InputName = findViewById(R.id.firstNameInput);
        InputPassword = findViewById(R.id.passwordInput);
        ConfirmInputPassword = findViewById(R.id.passwordConfirmInput);
        LottieLoader = findViewById(R.id.loader);
        ViewForRoot = findViewById(R.id.rootView);
        btnForVisiblePass = findViewById(R.id.btnVisiblePass);
        btnForVisiblePassConfirm = findViewById(R.id.btnVisiblePassConfirm);
        txtForPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtForTermOfCondition = findViewById(R.id.txtTermOfCondition);
        btnForCheck = findViewById(R.id.btnCheck);
        InputLastName = findViewById(R.id.lastNameInput);

        BtnForCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccountForUser();
            }
        });

        // The login text and the back arrow both only finish this activity, which returns to the
        // previous screen in the back stack instead of starting a new login screen.
        TextForLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BtnForBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtForPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        txtForTermOfCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // While a finger is down, the field uses plain TYPE_CLASS_TEXT so the characters show. On
        // release, the password variation is added back and the text is masked again.
        btnForVisiblePass.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //show password
                        InputPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP: // hide password
                        InputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, so this view keeps receiving the rest of
                // the gesture, including the ACTION_UP that re-masks the field; returning false
                // would stop delivery after the down event.
                return true;
            }
        });
        // Same press-to-reveal handling for the confirmation field, independent of the first eye
        // icon.
        btnForVisiblePassConfirm.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //show password
                        ConfirmInputPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP: // hide password
                        ConfirmInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void createAccountForUser() {
        String AccountName = InputName.getText().toString();
        String AccountEmail = InputEmail.getText().toString();
        String AccountPassword = InputPassword.getText().toString();
        String AccountConfirmPassword = ConfirmInputPassword.getText().toString();
        //checking that the fields are not all empty

        if (!AccountEmail.equals("") || !AccountPassword.equals("") || !AccountConfirmPassword.equals("")) {
            // This branch runs when at least one of email, password or confirmation is non-empty.
            // The first name is not part of that outer test, so a form holding only a first name
            // gets the generic message in the else branch. Checks then run in order: name, email,
            // password, confirmation, match. The first one that fails shows its message and
            // returns. Only the exact empty string counts as missing, so spaces pass. Example:
            // email filled, password "x1", confirmation "x2" clears every empty check and stops at
            // the match check.
            if (AccountName.equals("")) {
                ShowErrorInSnackBar("Please Enter First Name");
                return;
            }
            if (AccountEmail.equals("")) {
                ShowErrorInSnackBar("Please Enter email to create account");
                return;
            }

            if (AccountPassword.equals("")) {
                ShowErrorInSnackBar("Please Create your password");
                return;
            }
            if (AccountConfirmPassword.equals("")) {
                ShowErrorInSnackBar("Please Create your confirm password");
                return;
            }
            if (!AccountConfirmPassword.equals(AccountPassword)) {
                ShowErrorInSnackBar("Please Both Password are not equal.");
                return;
            }
            // The button is hidden before the asynchronous call so a second tap cannot start
            // another create request while one is pending.
            BtnForCreateAccount.setVisibility(View.GONE);
            LottieLoader.setVisibility(View.VISIBLE);
            final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                /*creating new user*/
            firebaseAuth.createUserWithEmailAndPassword(AccountEmail, AccountPassword)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            // Task listeners added without an executor run on the main thread, so
                            // the view changes in both branches are made on the UI thread.
                            if (task.isSuccessful()) {
                                Log.d(TAG, "Firebase auth successful");
                                SendVerificationEmailAndOpenLogin();
                            } else {
                                Log.d(TAG, "Firebase auth failed " + task.getException());
                                Log.d(TAG, "Firebase auth failed " + task.getException());
                                ShowErrorInSnackBar(task.getException().getMessage());
                                // Restoring the button and hiding the loader lets the user correct
                                // the input and retry.
                                BtnForCreateAccount.setVisibility(View.VISIBLE);
                                LottieLoader.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            ShowErrorInSnackBar("Please Enter details to create account");
        }
    }

    /**
     * Colours the status bar, navigation bar and window background with the gradient_theme colour.
     * This is done only on API 21 and later, where setStatusBarColor exists. Adding
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing FLAG_TRANSLUCENT_STATUS are needed for the
     * bar colours to take effect.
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
     * Called only from the success branch of the create call, after Firebase has signed in the
     * newly created user. It starts the verification email and, separately, schedules navigation
     * to login.
     */
    private void SendVerificationEmailAndOpenLogin() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        //send verification link
        FirebaseUser user = firebaseAuth.getCurrentUser();
        // getCurrentUser returns the user just created, because a successful
        // createUserWithEmailAndPassword signs that user in.
        user.sendEmailVerification()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The email result is only logged; the navigation scheduled below does not
                        // wait for it or depend on it.
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Verification Email send");
                        } else {
                            Log.d(TAG, task.getException().toString());
                        }
                    }
                });
        //opening the login screen after 2 sec
        Handler handler = new Handler();
        // Handler() binds to the looper of the calling thread, which here is the main thread
        // running the completion callback. After 2000 ms the login screen opens, whether or not
        // the email was sent.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent loginIntent = new Intent(Martino_CreateAccountActivity.this, Martino_LoginActivity.class);
                loginIntent.putExtra("Verify", false);
                startActivity(loginIntent);
                // Finishing removes the sign-up form from the back stack, so pressing back on the
                // login screen does not return to it.
                finish();
            }
        }, 2000);

    }


    /**
     * Hides the soft keyboard, using the root view's window token, and then shows a short red
     * snackbar anchored to the root layout.
     */
    private void ShowErrorInSnackBar(String details) {
        Snackbar snackbar = Snackbar.make(ViewForRoot, details, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.red));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ViewForRoot.getWindowToken(), 0);
        snackbar.show();

    }

    /**
     * Green, short variant of the snackbar; unlike the error version, it leaves the keyboard as it
     * is.
     */
    private void ShowSuccessInSnackBar(String details) {
        Snackbar snackbar = Snackbar.make(ViewForRoot, details, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.green));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        snackbar.show();
    }
}
