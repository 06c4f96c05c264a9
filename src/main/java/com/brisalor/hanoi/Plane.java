/*
 * Three points defining a plane, each its own mutable instance.
 */
package com.brisalor.hanoi;

import javax.vecmath.Point3f;

public class Plane
{
    public Point3f p0 = new Point3f();
    public Point3f p1 = new Point3f();
    public Point3f p2 = new Point3f();
}
