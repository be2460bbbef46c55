/*
 * Shows the signed-in Firebase user's name and email, with a Back button that closes the screen.
 * The name falls back in order: the account's display name, then the session's first and last
 * name, then the email.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;
import com.ralterix.digitalbtc.R;

/**
 * The signed-in user's name, found as Main finds it, and email.
 */
public class Martino_ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_profile_activity);
        Martino_LoginActivity.setStatusBarGradiant(this);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user, the texts keep their layout values and only Back works.
        if (user == null) return;
        String userName = user.getDisplayName();
        if (userName == null || userName.isEmpty()) {
            userName = Martino_SessionManager.getInstance().getKeyUserFirstName() + " " + Martino_SessionManager.getInstance().getKeyUserLastName();
        }
        // Two empty session names give a single space, which trims to empty and so selects the
        // email.
        if (userName.trim().isEmpty()) userName = user.getEmail();
        ((TextView) findViewById(R.id.txtName)).setText(userName.trim());
        ((TextView) findViewById(R.id.txtEmail)).setText(user.getEmail());
    }
}
