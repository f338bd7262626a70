// Stand-in for Google Sign-In (play-services-auth, not served by any registry): only what the project calls.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Signs in, without network, the local Google account whose e-mail the system property
 * "standin.account" names. Without the property the sign-in screen ends cancelled (status 12501).
 */
public final class GoogleSignIn {
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** Reads the result of the sign-in screen. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is ignored and only the property decides; Google Sign-In reads the account
        // from the returned data.
        String email = System.getProperty("standin.account");
        if (email == null)
            return Tasks.forException(new ApiException(new Status(12501)));
        signedIn = GoogleSignInAccount.fromAccount(new Account(email, "com.google"));
        return Tasks.forResult(signedIn);
    }
}
