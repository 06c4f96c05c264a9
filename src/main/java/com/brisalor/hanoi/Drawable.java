package com.brisalor.hanoi;

import javax.vecmath.Point3f;

/**
 * What the camera draws: a mesh, or a shared mesh placed once more.
 */
public interface Drawable
{
    void draw(float[] pMatrix, float[] vMatrix);
    Point3f getPosition();
    void setPosition(Point3f position);
    int getColor();
    void setColor(int color);
}
