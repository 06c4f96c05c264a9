package com.brisalor.hanoi;

import javax.vecmath.Point3f;

/**
 * The straight drop of a released ring onto its pole.
 */
public class DownCurve extends Curve
{
    public DownCurve(Point3f start, Point3f end)
    {
        points.add(new Point3f(start));
        points.add(new Point3f(end));
        length = getLength();
    }
}
