// Stand-in for Google Play Games services, which no registry here serves: only the members that
// Main calls. Sign-in gives a local player, as no account server exists here; scores and
// achievements are kept in the clients, where a test can read them, and nothing is sent.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }
}
