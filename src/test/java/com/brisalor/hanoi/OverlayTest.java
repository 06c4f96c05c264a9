package com.brisalor.hanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules of the 2D overlay: regions of the SVG art in pixels, text fitted into boxes, and the
 * menu's buttons under a touch.
 */
public class OverlayTest extends AppTest {
    @Test
    public void aRegionOfTheArtIsPlacedInPixelsOfItsFrame() {
        start();
        // the menu art is 400 x 740; its reset button is the rect at 10, 20 of 180 x 60
        Box frame = new Box(1000, 500, 800, 1480);
        Box reset = null;
        ArrayList<Box> regions = SVGRasterizer.getAbsoluteRegions("menu", frame);
        for (Box box : regions) {
            if (box.id.equals("resetbutton")) reset = box;
        }

        assertEquals(600 + 100 * 2, reset.x, 0.01);
        assertEquals(-240 + 50 * 2, reset.y, 0.01);
        assertEquals(360, reset.w, 0.01);
        assertEquals(120, reset.h, 0.01);
        assertTrue(reset.isInside(800 - 179, -140 + 59));
        assertFalse(reset.isInside(800 - 181, -140));
        assertFalse(reset.isInside(800, -140 + 61));
    }

    @Test
    public void boxedTextTakesTheLargestSizeThatFitsAndStartsWhereItIsPlaced() {
        start();
        Rect bounds = new Rect();
        BoxedText centred = new BoxedText("Reset", 100, 50, 200, 40, true, true);
        G.getTextBounds(bounds, "Reset", centred.size);
        assertTrue(bounds.width() <= 200 && bounds.height() <= 40);
        G.getTextBounds(bounds, "Reset", centred.size + 1);
        assertTrue(bounds.width() > 200 || bounds.height() > 40);
        G.getTextBounds(bounds, "Reset", centred.size);
        assertEquals(100, centred.x + bounds.exactCenterX(), 0.5);
        assertEquals(50, centred.y + bounds.exactCenterY(), 0.5);

        BoxedText left = new BoxedText("12", 100, 50, 200, 40, true, false);
        left.setText("1234567890123");
        G.getTextBounds(bounds, left.text, left.size);
        assertTrue(left.size < centred.size);
        assertEquals(0, left.x + bounds.left, 0.5);
        assertTrue(bounds.width() <= 200);
    }

    @Test
    public void theMenuFindsAButtonAtItsRegionAlsoWhenScrolled() {
        start();
        MenuScreen menu = (MenuScreen)world.getScreen(Symbol.MENU);
        Box exit = menu.menuImage.getNamedRegion("exitbutton");
        Box text = menu.menuImage.getNamedRegion("resettext");
        assertEquals("exitbutton", menu.getButtonAt(exit.x, exit.y));
        assertEquals("resetbutton", menu.getButtonAt(text.x, text.y));
        assertEquals("none", menu.getButtonAt(exit.x, exit.y + exit.h));

        menu.yOffset = -600;
        assertEquals("exitbutton", menu.getButtonAt(exit.x, exit.y - 600));
        assertEquals("none", menu.getButtonAt(exit.x, exit.y));
    }
}
