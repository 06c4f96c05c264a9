/*
 * Settings, rings and moves are changed through the game, the back key saves them, and a second
 * start() reads them back from preferences. A stored layout is used only when its ring count
 * matches the stored "numRings".
 */
package com.brisalor.hanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The back key (job 8) and the saved game (job 9): back on the play screen stores everything and
 * quits, and the next start brings it back.
 */
public class SaveTest extends AppTest {
    /**
     * Presses back, then draws one frame, so the screen checks that follow see the state after
     * that frame.
     */
    Runnable back = new Runnable() {
        public void run() {
            main.onBackPressed();
            world.onDrawFrame(null);
        }
    };

    @Test
    public void backOnThePlayScreenStoresTheGameAndTheNextStartBringsItBack() {
        start();
        // Each toggle flips a setting. After the restart all four must read false.
        game.toggleVibrate();
        game.togglePlaySound();
        game.toggleShowTime();
        game.toggleFixedColors();
        // Raises the tower from four rings to five, so ring 4 is the top ring moved onto pole 1.
        game.increaseRings();
        move(0, 1);
        long time = game.getTotalTime();
        assertTrue(time > 0);

        // The back key on the play screen must reach the app's exit.
        assertTrue(exitCalled(back));
        assertTrue(main.isFinishing());

        start();
        assertFalse(game.getVibrate());
        assertFalse(game.getPlaySound());
        assertFalse(game.getShowTime());
        assertFalse(game.getFixedColors());
        assertEquals("[[0, 1, 2, 3], [4], []]", game.getRingMap().toString());
        assertEquals(1, game.getNumMoves());
        // The clock resumes from the saved time instead of restarting at zero.
        assertTrue(game.getTotalTime() >= time);
    }

    @Test
    public void aStoredLayoutWithAnotherRingCountGivesAFreshTower() {
        // The stored layout has three pole groups, split by colons, holding rings 0 to 3, but the
        // count says 5. The layout is dropped and a fresh five-ring tower is built.
        prefs().edit().putInt("numRings", 5).putString("ringMapSpec", "0,1,2,:3,:,").commit();
        start();
        assertEquals("[[0, 1, 2, 3, 4], [], []]", game.getRingMap().toString());
    }

    @Test
    public void backLeadsFromTheSolverToTheMenuAndFromTheOtherScreensToPlay() {
        start();
        // Back from the solver goes to the menu, back from the menu goes to play, and back from
        // the rate prompt goes to play.
        world.changeScreen(Symbol.SOLVE);
        back.run();
        assertEquals(Symbol.MENU, world.getScreenName());
        back.run();
        assertEquals(Symbol.BUTTONS, world.getScreenName());
        world.changeScreen(Symbol.RATE);
        back.run();
        assertEquals(Symbol.BUTTONS, world.getScreenName());
    }
}
