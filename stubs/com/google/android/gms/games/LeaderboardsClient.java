// Stand-in for Google Play Games services (see PlayGames): keeps the last score submitted to each
// leaderboard and sends nothing.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public final Map<String, Long> scores = new HashMap<String, Long>();

    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }
}
