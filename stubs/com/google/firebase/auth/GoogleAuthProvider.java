/*
 * The access token is dropped.
 */
package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's Google provider: wraps the Google ID token. */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
