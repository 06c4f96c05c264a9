// Stand-in for Google Play Games services (see PlayGames): signing in always gives the local
// player, as no account server exists here.
package com.google.android.gms.games;

public class GamesSignInClient {
    public boolean authenticated;

    public void signIn() {
        authenticated = true;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
