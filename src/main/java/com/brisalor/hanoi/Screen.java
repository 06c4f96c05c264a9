/*
 * Base for app screens: it keeps the World and the Canvas taken from it at construction. Its
 * update, input and lifecycle hooks do nothing unless overridden, and only draw must be written.
 */
package com.brisalor.hanoi;

import javax.vecmath.Point2f;

public abstract class Screen {
    World world;
    Canvas canvas;

    public Screen(World world) {
        this.world = world;
        this.canvas = world.getCanvas();
    }

    public void update(int elapsed) {}
    public void touchPressed(Point2f point) {}
    public void touchMoved(Point2f point) {}
    public void touchReleased(Point2f point) {}
    public abstract void draw();
    public void enter() {}
    public void exit() {}
    public void restore() {}
}
