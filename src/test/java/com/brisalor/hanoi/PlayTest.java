/*
 * Each test here begins with start(), drives the game through the shared helpers (move, drag, tap,
 * frame), and then reads the game model, the screens and the recorded side effects: sounds,
 * vibration, scores, achievements and analytics events. The ring map prints one list of ring
 * indices per pole, bottom first, so the top ring is last. Unless a test sets "numRings" before
 * start(), the tower has four rings. Four rings need 2^4 - 1 = 15 moves.
 */
package com.brisalor.hanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.vecmath.Point3f;

import org.junit.Test;

/**
 * Play on the play screen (jobs 2 to 4): rings are dragged between the screen points of the poles.
 */
public class PlayTest extends AppTest {
    /**
     * Checks only x and y, within 0.01; z is not checked.
     */
    void assertRingAt(int ring, float x, float y) {
        Point3f p = game.getRings().get(ring).getPosition();
        assertEquals(x, p.x, 0.01);
        assertEquals(y, p.y, 0.01);
    }

    @Test
    public void aLegalDropLandsOnThePoleWithAKnockAndCountsAMove() {
        start();
        move(0, 1);

        assertEquals("[[0, 1, 2], [3], []]", game.getRingMap().toString());
        // Pole 1 stands at x 0, and a ring at the bottom sits at y 0.25. Each ring above it is 0.5
        // higher, so ring 3 as the fourth ring on pole 0 sits at 0.25 + 3 * 0.5 = 1.75.
        assertRingAt(3, 0, 0.25f);
        assertEquals(1, game.getNumMoves());
        assertTrue(shadowOf(world.getPlayer().soundPool).wasResourcePlayed(R.raw.knock));
        ButtonsScreen screen = (ButtonsScreen)world.getScreen(Symbol.BUTTONS);
        assertEquals("1", screen.movesBox.currentBox.text);
    }

    @Test
    public void aLargerRingOnASmallerOneFliesBackAndStillCounts() {
        start();
        move(0, 1);
        // This move tries to put ring 2, which is larger, onto ring 3 on pole 1.
        move(0, 1);

        assertEquals("[[0, 1, 2], [3], []]", game.getRingMap().toString());
        // Ring 2 goes back to the third slot of pole 0: 0.25 + 2 * 0.5 = 1.25.
        assertRingAt(2, -game.getAperture(), 1.25f);
        assertEquals(2, game.getNumMoves());
    }

    @Test
    public void dropsAwayFromThePolesOrOnTheSamePoleCountNoMove() {
        start();
        // Halfway between poles 0 and 1 at height 2.5 no pole is picked, so the top ring returns
        // to its place.
        drag(0, screenOf(game.getAperture() / 2, 2.5f));
        assertEquals("[[0, 1, 2, 3], [], []]", game.getRingMap().toString());
        assertRingAt(3, -game.getAperture(), 1.75f);

        move(0, 0);
        assertEquals("[[0, 1, 2, 3], [], []]", game.getRingMap().toString());
        assertRingAt(3, -game.getAperture(), 1.75f);
        assertEquals(0, game.getNumMoves());
    }

    @Test
    public void aWonGameIsReportedAndFreezesTheRings() {
        // The ring count must be stored before start(), which builds the tower from it.
        prefs().edit().putInt("numRings", 3).commit();
        start();
        // This is the shortest solution for three rings, 2^3 - 1 = 7 moves, ending with all rings
        // on pole 2.
        int[][] solution = {{0, 2}, {0, 1}, {2, 1}, {0, 2}, {1, 0}, {1, 2}, {0, 2}};
        for (int[] m : solution) {
            move(m[0], m[1]);
        }

        assertTrue(game.win);
        // The score submitted for the three-ring board is the game's total time.
        assertEquals(Long.valueOf(game.getTotalTime()), main.leaderboardsClient.scores.get(
                main.getString(R.string.leaderboard_3_disks)));
        assertTrue(main.achievementsClient.unlocked.contains(
                main.getString(R.string.achievement_3_disks)));
        assertTrue(FirebaseAnalytics.getInstance(main).events.contains("solved_3"));
        assertTrue(shadowOf(world.getPlayer().soundPool).wasResourcePlayed(R.raw.win));
        Vibrator vibrator = (Vibrator)main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        long time = game.getTotalTime();
        float angle = world.getCamera().getYAngle();
        // After a win, a drag changes neither the map nor the clock, but frames keep turning the
        // camera.
        move(2, 0);
        assertEquals("[[], [], [0, 1, 2]]", game.getRingMap().toString());
        frame();
        frame();
        assertEquals(time, game.getTotalTime());
        assertTrue(world.getCamera().getYAngle() > angle);
    }

    @Test
    public void aPartialTowerFromTheLargestRingVibratesButDoesNotWin() {
        prefs().edit().putInt("numRings", 3).commit();
        start();
        Vibrator vibrator = (Vibrator)main.getSystemService(Context.VIBRATOR_SERVICE);
        // The first two moves leave ring 2 on pole 2 and ring 1 on pole 1, so no vibration yet.
        move(0, 2);
        move(0, 1);
        assertFalse(shadowOf(vibrator).isVibrating());

        move(2, 1);
        // Ring 0, the largest, now stands alone at the bottom of pole 2. This starts the vibration
        // even though the tower is not complete.
        move(0, 2);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertFalse(game.win);
    }

    @Test
    public void theClockRunsOnThePlayScreenOnlyAndTheMenuButtonOpensTheMenu() {
        start();
        // Two frames on the play screen must advance the clock above zero.
        frame();
        frame();
        long time = game.getTotalTime();
        assertTrue(time > 0);

        ButtonsScreen screen = (ButtonsScreen)world.getScreen(Symbol.BUTTONS);
        tap(screen.menuButton.box);
        assertEquals(Symbol.MENU, world.getScreenName());
        // On the menu the same two frames leave the total time unchanged.
        frame();
        frame();
        assertEquals(time, game.getTotalTime());
    }

    @Test
    public void theMovesPastTheNeededOnesTurnRed() {
        start();
        MovesBox box = ((ButtonsScreen)world.getScreen(Symbol.BUTTONS)).movesBox;
        assertEquals("15", box.neededBox.text);

        // The move count is set directly, and updateText() is called by hand so the box recomputes
        // its colour.
        game.numMoves = 15;
        box.updateText();
        // Fifteen moves equal the needed count, so the box stays gray.
        assertEquals(box.gray, box.color);

        game.numMoves = 16;
        box.updateText();
        // One move past the needed count gives opaque red in ARGB.
        assertEquals(0xFFFF0000, box.color);
    }
}
