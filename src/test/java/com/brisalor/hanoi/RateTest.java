/*
 * The tests ask for the rate prompt directly through game.showRateScreen() and then tap named
 * regions of the prompt's menu. They check three things: which screen is shown, which activity was
 * started, and which analytics events were logged.
 */
package com.brisalor.hanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

/**
 * The rate prompt (job 7), which each win asks for and which shows every third time until it is
 * declined.
 */
public class RateTest extends AppTest {
    /**
     * Set by askThrice(), so every test must call it before tapRegion().
     */
    RateScreen rate;

    /** Three wins' worth of asking: only the third shows the prompt. */
    void askThrice() {
        rate = (RateScreen)world.getScreen(Symbol.RATE);
        for (int i = 0; i < 3; i++) {
            // The first two asks must leave the buttons screen in place. Only the screen after the
            // third ask tells whether the prompt appeared.
            assertEquals(Symbol.BUTTONS, world.getScreenName());
            game.showRateScreen();
        }
    }

    void tapRegion(String name) {
        // Taps the prompt's region with the given name, such as "okbutton".
        tap(rate.menu.getNamedRegion(name));
    }

    @Test
    public void okOpensTheAppsStorePageAndNeverAsksAgain() {
        start();
        askThrice();
        assertEquals(Symbol.RATE, world.getScreenName());

        tapRegion("okbutton");
        // The store page is opened through a market: URI carrying the app's package id.
        assertEquals("market://details?id=com.brisalor.hanoi",
                     shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(Symbol.BUTTONS, world.getScreenName());
        askThrice();
        // Once the app has been rated, three more asks show nothing.
        assertEquals(Symbol.BUTTONS, world.getScreenName());
    }

    @Test
    public void anyOtherTouchIsLaterAndNeverStopsAsking() {
        start();
        askThrice();
        tapRegion("latertext");
        assertEquals(Symbol.BUTTONS, world.getScreenName());
        // "Later" is logged as an analytics event and does not stop the next round of asks from
        // showing the prompt.
        assertTrue(FirebaseAnalytics.getInstance(main).events.contains("rate_later"));

        askThrice();
        assertEquals(Symbol.RATE, world.getScreenName());
        tapRegion("neverbutton");
        assertEquals(Symbol.BUTTONS, world.getScreenName());
        askThrice();
        assertEquals(Symbol.BUTTONS, world.getScreenName());
        // Declining opens no store page.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
