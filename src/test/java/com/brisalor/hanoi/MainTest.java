package com.brisalor.hanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The start: the README's example. Main shows its splash until the first surface builds the world;
 * then the play screen shows with a fresh tower of the default four rings on the left pole.
 */
public class MainTest extends AppTest {
    @Test
    public void startShowsThePlayScreenWithATower() {
        main = org.robolectric.Robolectric.buildActivity(Main.class).setup().get();
        assertNotNull(main.splash.getParent());

        world = (World)main.surfaceView.getRenderer();
        world.onSurfaceChanged(null, 1920, 1080);
        for (int i = 0; i < 3; i++) {
            world.onDrawFrame(null);
        }

        assertNull(main.splash.getParent());
        assertEquals(Symbol.BUTTONS, world.getScreenName());
        assertEquals("[[0, 1, 2, 3], [], []]", world.getGame().getRingMap().toString());
    }
}
