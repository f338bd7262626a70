// Stand-in for Play Games (play-services-games, not served by any registry): only what the project calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/** Keeps the best submitted score of each leaderboard in memory. */
public class LeaderboardsClient {
    public static final Map<String, Long> scores = new HashMap<>();

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("leaderboard_id", leaderboardId));
    }

    /**
     * Keeps only the highest score per leaderboard in a static map, whereas the Play Games client
     * sends each score to its servers.
     */
    public void submitScore(String leaderboardId, long score) {
        if (!scores.containsKey(leaderboardId) || scores.get(leaderboardId) < score)
            scores.put(leaderboardId, score);
    }
}
