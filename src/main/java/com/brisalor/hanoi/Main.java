package com.brisalor.hanoi;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;

/**
 * The start: the GL view under a splash that the first surface removes, the back key for the
 * renderer, and the games service for scores and achievements.
 */
public class Main extends Activity
{
    MyGLSurfaceView surfaceView;
    FrameLayout layout;
    ImageView splash;
    GamesSignInClient signInClient;
    LeaderboardsClient leaderboardsClient;
    AchievementsClient achievementsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Util.setContext(this);

        surfaceView = new MyGLSurfaceView(this);
        Util.setSurfaceView(surfaceView);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        splash = new ImageView(this);
        splash.setImageBitmap(SVGRasterizer.rasterize("splash",
                                                      metrics.widthPixels, metrics.heightPixels));

        layout = new FrameLayout(this);
        layout.addView(surfaceView);
        layout.addView(splash);
        setContentView(layout);

        signInClient = PlayGames.getGamesSignInClient(this);
        leaderboardsClient = PlayGames.getLeaderboardsClient(this);
        achievementsClient = PlayGames.getAchievementsClient(this);
        signInClient.signIn();
    }

    /**
     * Called from the GL thread, so the view is removed on the UI thread.
     */
    public void hideSplash()
    {
        runOnUiThread(new Runnable() {
            public void run() {
                layout.removeView(splash);
            }
        });
    }

    /**
     * The renderer handles the key inside its next frame.
     */
    @Override
    public void onBackPressed()
    {
        surfaceView.getRenderer().incBackPending();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        surfaceView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        surfaceView.onResume();
    }

    public boolean isSignedIn()
    {
        return signInClient.isAuthenticated();
    }

    public void submitScore(String leaderboardId, long time)
    {
        leaderboardsClient.submitScore(leaderboardId, time);
    }

    public void unlockAchievement(String achievementId)
    {
        achievementsClient.unlock(achievementId);
    }
}
