/*
 * Lets many objects draw through one FlatMesh. Each instance keeps its own color, position and
 * rotation and pushes them into the shared base just before drawing. The base therefore holds
 * whichever instance drew last, and the setters change only this instance.
 */
package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector4f;

class SharedMesh implements Drawable {
    FlatMesh base;
    int color;
    Point3f position;
    Vector4f rotation;

    public SharedMesh(FlatMesh base, int color,
                      Point3f position, Vector4f rotation) {
        this.base = base;
        this.color = color;
        this.position = position;
        this.rotation = rotation;
    }

    public void draw(float[] pMatrix, float[] vMatrix) {
        base.setColor(color);
        base.setPosition(position);
        base.setRotation(rotation);
        base.draw(pMatrix, vMatrix);
    }

    public Point3f getPosition() { return position; }
    public void setPosition(Point3f p) { this.position = p; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
}
