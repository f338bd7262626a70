// Stand-in for Firebase Auth (not served by any registry): only what the project calls.
package com.google.firebase.auth;

/** The outcome of a sign-in. */
public interface AuthResult {
    FirebaseUser getUser();
}
