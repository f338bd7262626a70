// Stand-in for Play Games (play-services-games, not served by any registry): only what the project calls.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The player of the signed-in account, named as the part before the "@" of its e-mail. */
public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        // Play Games returns the profile's own name; this stub cuts it from the e-mail instead.
        final String name = String.valueOf(account.getEmail()).split("@")[0];
        return Tasks.forResult((Player) () -> name);
    }
}
