/*
 * Represents a parametric line, point plus t times direction, and reuses its scratch vectors so
 * that evaluating a point allocates nothing.
 */
package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Line 
{
    public Point3f point = new Point3f();
    public Vector3f direction = new Vector3f();
    public Vector3f temp = new Vector3f();
    public Vector3f p = new Vector3f();
    
    public void computePoint(float t)
    {
        // The result lands in p. For example, t = 2 with point (1,0,0) and direction (0,1,0) gives
        // (1,2,0).
        temp.set(direction);
        p.set(point);
        temp.scale(t);
        p.add(temp);
    }
    
}
