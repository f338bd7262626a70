// Stand-in for Firebase Auth (not served by any registry): only what the project calls.
package com.google.firebase.auth;

/** A credential to sign in with; the stand-in keeps only the token it was made from. */
public class AuthCredential {
    public final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
