/*
 * A menu screen whose buttons each start one information screen (Contact us, How it works, Privacy
 * policy) on top of it, while Back finishes it and returns to the caller.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralterix.digitalbtc.R;

/**
 * Opens Contact us, How it works and the Privacy policy.
 */
public class Martino_SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_setting_activity);
        Martino_LoginActivity.setStatusBarGradiant(this);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        // Each tap starts a new screen and leaves this one on the back stack, so leaving a child
        // screen returns here.
        findViewById(R.id.btnContactUs).setOnClickListener(v -> startActivity(new Intent(this, Martino_ContactUsActivity.class)));
        findViewById(R.id.btnHowItWorks).setOnClickListener(v -> startActivity(new Intent(this, Martino_HowToWorkActivity.class)));
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(v -> startActivity(new Intent(this, Martino_PrivacyPolicyActivity.class)));
    }
}
