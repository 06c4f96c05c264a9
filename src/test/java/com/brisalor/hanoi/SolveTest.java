/*
 * openSolver() reaches the solver the way a player does: through the play screen's menu button and
 * the menu's "solvebutton" region. finish() then runs frames until the solver's queued and flying
 * moves are done. The tests check the ring map and the move count after the next, previous and
 * play buttons. They also check the moves toast and where the close button and the back key lead.
 */
package com.brisalor.hanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The solver (job 6), opened from the menu's solve button and driven by taps on its buttons.
 */
public class SolveTest extends AppTest {
    /**
     * Set by openSolver(), which every test calls before it touches solver buttons.
     */
    SolveScreen solver;

    void openSolver() {
        tap(((ButtonsScreen)world.getScreen(Symbol.BUTTONS)).menuButton.box);
        MenuScreen menu = (MenuScreen)world.getScreen(Symbol.MENU);
        tap(menu.menuImage.getNamedRegion("solvebutton"));
        assertEquals(Symbol.SOLVE, world.getScreenName());
        solver = (SolveScreen)world.getScreen(Symbol.SOLVE);
    }

    /** Runs frames until the solver has no move queued, flying or left to play. */
    void finish() {
        // Capped at 1000 frames, so a solver that never settles ends the loop and fails the
        // assertions that follow instead of hanging.
        for (int i = 0; i < 1000 && (solver.playing || solver.ring != null
                                     || !solver.instructions.isEmpty()); i++) {
            frame();
        }
    }

    @Test
    public void nextAndPreviousStepOneMoveFromAFreshTower() {
        start();
        move(0, 2);
        openSolver();
        // Opening the solver undoes the move just played: the tower is back on pole 0 with zero
        // moves.
        assertEquals("[[0, 1, 2, 3], [], []]", game.getRingMap().toString());
        assertEquals(0, game.getNumMoves());

        tap(solver.nextButton.box);
        finish();
        // With four rings, the first solution move takes ring 3 to pole 1.
        assertEquals("[[0, 1, 2], [3], []]", game.getRingMap().toString());
        assertEquals(1, game.getNumMoves());

        // Previous undoes that move, and the count drops back to zero.
        tap(solver.prevButton.box);
        finish();
        assertEquals("[[0, 1, 2, 3], [], []]", game.getRingMap().toString());
        assertEquals(0, game.getNumMoves());
    }

    @Test
    public void playRunsTheWholeSolutionOntoTheRightPole() {
        prefs().edit().putInt("numRings", 3).commit();
        start();
        openSolver();
        tap(solver.playButton.box);
        // Play sets the playing flag at once. finish() then runs until it clears.
        assertTrue(solver.playing);
        finish();

        assertFalse(solver.playing);
        assertEquals("[[], [], [0, 1, 2]]", game.getRingMap().toString());
        // Three rings take 2^3 - 1 = 7 moves.
        assertEquals(7, game.getNumMoves());
    }

    @Test
    public void theMovesBoxToastsItsCountsAndCloseAndBackLeave() {
        start();
        openSolver();
        tap(solver.movesBox.image.box);
        // The toast shows the moves made and the 2^4 - 1 = 15 moves needed for the default four
        // rings.
        assertEquals("Moves: 0 of 15", ShadowToast.getTextOfLatestToast());

        tap(solver.closeButton.box);
        assertEquals(Symbol.BUTTONS, world.getScreenName());

        openSolver();
        // Back, followed by one frame, leads from the solver to the menu, not to the play screen.
        main.onBackPressed();
        world.onDrawFrame(null);
        assertEquals(Symbol.MENU, world.getScreenName());
    }
}
