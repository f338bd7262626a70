// Stand-in for Play Games (play-services-games, not served by any registry): only what the project calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Opens the Play Games settings of the player. */
public class GamesClient {

    public Task<Intent> getSettingsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SETTINGS"));
    }
}
