// Stand-in for Firebase Auth (not served by any registry): only what the project calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Signs in, without network, the local account named by the system property "standin.account"
 * (an e-mail address): its part before the "@" is the user's id and name. Without the property,
 * signing in fails.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The credential is never read here, whereas Firebase verifies its token with its server.
        String account = System.getProperty("standin.account");
        if (account == null)
            return Tasks.forException(new IllegalStateException("no local account"));
        final FirebaseUser user = new FirebaseUser(account.split("@")[0]);
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
