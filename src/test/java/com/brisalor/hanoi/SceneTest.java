package com.brisalor.hanoi;

import static org.junit.Assert.assertEquals;

import javax.vecmath.Point3f;

import org.junit.Test;

/**
 * The rules of the scene that play rests on: picking a pole through the screen, and the curves that
 * rings fly along.
 */
public class SceneTest extends AppTest {
    @Test
    public void aRayThroughAPolePicksItAndOneBesideThePolesPicksNone() {
        start();
        for (int i = 0; i < 3; i++) {
            float[] p = pole(i);
            assertEquals(i, game.getPoleAt(p[0], p[1]));
        }

        float[] between = screenOf(game.getAperture() / 2, 1.5f);
        assertEquals(-1, game.getPoleAt(between[0], between[1]));
        float[] above = screenOf(0, 10);
        assertEquals(-1, game.getPoleAt(above[0], above[1]));
    }

    void assertPoint(float x, float y, Curve curve, float t) {
        Point3f p = new Point3f();
        curve.setPoint(p, t);
        assertEquals(x, p.x, 0.001);
        assertEquals(y, p.y, 0.001);
        assertEquals(0, p.z, 0.001);
    }

    @Test
    public void curvesPlaceAPointByTheFractionOfTheirLength() {
        Curve down = new DownCurve(new Point3f(1, 3, 0), new Point3f(1, 1, 0));
        assertEquals(2, down.length, 0.001);
        assertPoint(1, 3, down, 0);
        assertPoint(1, 2, down, 0.5f);
        assertPoint(1, 1, down, 1);

        // up 2.75 from either end to the top of the poles, then an arc 3 higher between them
        Curve u = new UCurve(new Point3f(-4, 0.25f, 0), new Point3f(4, 0.25f, 0), 3);
        assertPoint(-4, 0.25f, u, 0);
        assertPoint(0, 6, u, 0.5f);
        assertPoint(4, 0.25f, u, 1);
    }
}
