// Stand-in for Firebase Auth (not served by any registry): only what the project calls.
package com.google.firebase.auth;

/** Makes the credential of a Google account. */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The accessToken is dropped, unlike in Firebase.
        return new AuthCredential(idToken);
    }
}
