package com.brisalor.hanoi;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The menu (job 5), opened with the play screen's menu button and used with taps on its regions.
 */
public class MenuTest extends AppTest {
    MenuScreen menu;

    void openMenu() {
        start();
        tap(((ButtonsScreen)world.getScreen(Symbol.BUTTONS)).menuButton.box);
        assertEquals(Symbol.MENU, world.getScreenName());
        menu = (MenuScreen)world.getScreen(Symbol.MENU);
    }

    void tapRegion(String name) {
        Box box = menu.menuImage.getNamedRegion(name);
        tap(box.x, box.y + menu.yOffset);
    }

    /** Drags the menu by dy in steps a few milliseconds apart, so the release can fling. */
    void scroll(float dy) {
        touch(ACTION_DOWN, 1400, 540);
        for (int i = 1; i <= 5; i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) {}
            touch(ACTION_MOVE, 1400, 540 + dy * i / 5);
        }
        touch(ACTION_UP, 1400, 540 + dy);
    }

    @Test
    public void theRingButtonsMakeAFreshTowerOfThreeToFifteenRingsWithABubble() {
        openMenu();
        move(0, 1);
        tapRegion("plusbutton");
        assertEquals("5", menu.numbersBox.text);
        assertEquals("[[0, 1, 2, 3, 4], [], []]", game.getRingMap().toString());
        assertTrue(shadowOf(world.getPlayer().soundPool).wasResourcePlayed(R.raw.bubble));

        for (int i = 0; i < 3; i++) {
            tapRegion("minusbutton");
        }
        assertEquals("3", menu.numbersBox.text);
        assertEquals("[[0, 1, 2], [], []]", game.getRingMap().toString());
        assertEquals(Symbol.MENU, world.getScreenName());
    }

    @Test
    public void theSwitchesFlipTheirSettingsAndVibrateBuzzesWhenTurnedOn() {
        openMenu();
        Vibrator vibrator = (Vibrator)main.getSystemService(Context.VIBRATOR_SERVICE);
        tapRegion("vibratebutton");
        assertFalse(game.getVibrate());
        assertFalse(shadowOf(vibrator).isVibrating());
        tapRegion("vibratebutton");
        assertTrue(game.getVibrate());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        tapRegion("timebutton");
        assertFalse(game.getShowTime());
        tapRegion("colorsbutton");
        assertFalse(game.getFixedColors());
        tapRegion("sizesbutton");
        assertTrue(game.getHiddenSizes());
        assertTrue(game.getRings().get(0) instanceof SharedMesh);

        tapRegion("soundbutton");
        assertFalse(game.getPlaySound());
        ShadowSoundPool sounds = shadowOf(world.getPlayer().soundPool);
        sounds.clearPlayed();
        tapRegion("timebutton");
        assertFalse(sounds.wasResourcePlayed(R.raw.bubble));
    }

    @Test
    public void resetSolveAndATapBesideTheMenuLeadOn() {
        openMenu();
        move(0, 1);
        tapRegion("resetbutton");
        assertEquals(Symbol.BUTTONS, world.getScreenName());
        assertEquals("[[0, 1, 2, 3], [], []]", game.getRingMap().toString());
        assertEquals(0, game.getNumMoves());

        tap(((ButtonsScreen)world.getScreen(Symbol.BUTTONS)).menuButton.box);
        tapRegion("solvebutton");
        assertEquals(Symbol.SOLVE, world.getScreenName());

        world.changeScreen(Symbol.MENU);
        tap(300, 540);
        assertEquals(Symbol.BUTTONS, world.getScreenName());
    }

    @Test
    public void dragAndFlingScrollWithinBoundsAndOverscrollRaisesAWave() {
        openMenu();
        scroll(200);
        assertEquals(0, menu.yOffset, 0);
        assertTrue(menu.topWave.animating);

        scroll(-300);
        assertEquals(-300, menu.yOffset, 1);
        for (int i = 0; i < 30 && menu.yOffset != menu.minOffset; i++) {
            frame();
        }
        assertEquals(menu.minOffset, menu.yOffset, 0);
        assertTrue(menu.bottomWave.size > 0);
    }

    @Test
    public void rateAndPrivacyOpenTheirLinks() {
        openMenu();
        scroll(-700);
        tapRegion("ratebutton");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.brisalor.hanoi", intent.getDataString());
        assertEquals(Symbol.BUTTONS, world.getScreenName());

        tap(((ButtonsScreen)world.getScreen(Symbol.BUTTONS)).menuButton.box);
        scroll(-700);
        tapRegion("privacybutton");
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("/hanoi/privacy-policy/index.html", intent.getData().getPath());
        assertEquals(Symbol.BUTTONS, world.getScreenName());
    }

    @Test
    public void exitStoresTheGameAndQuits() {
        openMenu();
        tapRegion("soundbutton");
        scroll(-700);
        assertTrue(exitCalled(new Runnable() {
            public void run() {
                tapRegion("exitbutton");
            }
        }));
        assertTrue(main.isFinishing());
        assertFalse(prefs().getBoolean("playSound", true));
        assertEquals("0,1,2,3,:,:,", prefs().getString("ringMapSpec", null));
    }
}
