/*
 * Lets a user ask Firebase Authentication to send a password-reset email to the address typed in.
 * The send button rejects an empty field with a red snackbar. Otherwise it calls
 * SendResetLinkForPassword, which swaps the button for a Lottie loader until the asynchronous
 * request completes, then restores both and reports the outcome in a long snackbar. The back arrow
 * opens the login screen explicitly and closes this one.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.google.firebase.auth.FirebaseAuth;
import com.ralterix.digitalbtc.R;

public class Martino_ForgotPasswordActivity extends AppCompatActivity {

    public static final String TAG = "PASSWORD_RESET_ACTIVITY";

    private EditText InputEmail;
    private TextView BtnForSendPasswordResetLink;
    private ImageView BtnForBack;
    private LottieAnimationView LottieLoader;
    private RelativeLayout LayForRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_activity_forgot_password);

        setStatusBarGradiant(this);

        InputEmail=findViewById(R.id.emailInput);
        BtnForBack=findViewById(R.id.backBtn);
        LottieLoader=findViewById(R.id.loader);
        LayForRoot=findViewById(R.id.rootLay);

        BtnForSendPasswordResetLink = findViewById(R.id.sendPasswordResetLinkBtn);
        BtnForSendPasswordResetLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailAddress = InputEmail.getText().toString();
                // Only the exact empty string is rejected here; text made of spaces is sent to
                // Firebase, and any failure is reported by the completion callback.
                if (emailAddress.equals("")) {
                    ShowErrorInSnackBar("Enter email to reset password");
                    return;
                }
                SendResetLinkForPassword(emailAddress);
            }
        });
        BtnForBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new login activity is started rather than only finishing this one, and finish
                // then drops this screen from the back stack.
                Intent loginAccountActivity = new Intent(Martino_ForgotPasswordActivity.this, Martino_LoginActivity.class);
                startActivity(loginAccountActivity);
                finish();
            }
        });

    }

    private void SendResetLinkForPassword(String Email) {
        // Hiding the button while the request runs prevents duplicate reset requests from repeated
        // taps.
        BtnForSendPasswordResetLink.setVisibility(View.GONE);
        LottieLoader.setVisibility(View.VISIBLE);
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.sendPasswordResetEmail(Email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            ShowSuccessInSnackBar("Check Email In Spam List. \nPassword Reset Link sent. ");
                            // The field is cleared only on success; after a failure the typed
                            // address stays so it can be corrected.
                            InputEmail.setText("");
                            BtnForSendPasswordResetLink.setVisibility(View.VISIBLE);
                            LottieLoader.setVisibility(View.GONE);
                        } else {
                            // The exception is not inspected, so every failed task shows this same
                            // message, whatever caused it.
                            ShowErrorInSnackBar("Email Not registered");
                            BtnForSendPasswordResetLink.setVisibility(View.VISIBLE);
                            LottieLoader.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Same window colouring as the other screens: gradient_theme for both system bars and the
     * background, applied on API 21 and later.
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
     * Uses LENGTH_LONG and hides the soft keyboard before showing a red snackbar on the root
     * layout.
     */
    private void ShowErrorInSnackBar(String details) {
        Snackbar snackbar = Snackbar.make(LayForRoot, details, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.red));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(LayForRoot.getWindowToken(), 0);
        snackbar.show();

    }

    /**
     * The success snackbar also dismisses the keyboard, so the confirmation is shown with the
     * input closed.
     */
    private void ShowSuccessInSnackBar(String details) {
        Snackbar snackbar = Snackbar.make(LayForRoot, details, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(getApplicationContext().getResources().getColor(R.color.green));
        snackbar.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(LayForRoot.getWindowToken(), 0);
        snackbar.show();
    }
}
