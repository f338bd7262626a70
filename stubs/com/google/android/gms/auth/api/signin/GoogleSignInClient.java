// Stand-in for Google Sign-In (play-services-auth, not served by any registry): only what the project calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Opens the sign-in screen and signs out. */
public class GoogleSignInClient {

    /** The sign-in screen; nothing here answers it, so its result comes from whoever starts it. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Tasks.forResult(null);
    }
}
