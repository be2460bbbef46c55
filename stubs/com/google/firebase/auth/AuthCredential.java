/*
 * Keeps only the ID token.
 */
package com.google.firebase.auth;

/** Stand-in for a Firebase Authentication credential: the tokens handed to signInWithCredential. */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
