/*
 * The email never becomes verified here, unlike Firebase after the user follows the link.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Stand-in for a Firebase Authentication user: an email account of the FirebaseAuth stand-in. */
public class FirebaseUser {
    private final String email;
    private final String uid = UUID.randomUUID().toString().replace("-", "");

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return null;
    }

    public boolean isEmailVerified() {
        return false;
    }

    /** No mail server is reachable here, so the task fails and says so. */
    public Task<Void> sendEmailVerification() {
        return Tasks.forException(new Exception("No mail server is reachable to send the verification email."));
    }
}
