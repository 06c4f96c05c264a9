// Stand-in for Google Play Games services (see PlayGames): keeps the achievements unlocked and
// sends nothing.
package com.google.android.gms.games;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
    public final Set<String> unlocked = new HashSet<String>();

    public void unlock(String achievementId) {
        unlocked.add(achievementId);
    }
}
