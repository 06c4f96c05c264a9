package com.brisalor.hanoi;

import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * A polyline that a ring flies along. Subclasses fill points and then set length.
 */
public abstract class Curve
{
    ArrayList<Point3f> points = new ArrayList<Point3f>();
    float length;

    /**
     * The length of the polyline through the points.
     */
    public float getLength()
    {
        float sum = 0;

        for (int i = 1; i < points.size(); i++)
        {
            sum += points.get(i - 1).distance(points.get(i));
        }

        return sum;
    }

    /**
     * Writes into p the point at fraction t of the length; t = 1 gives the last point.
     */
    public void setPoint(Point3f p, float t)
    {
        float remaining = t * length;

        for (int i = 1; i < points.size(); i++)
        {
            Point3f a = points.get(i - 1);
            Point3f b = points.get(i);
            float d = a.distance(b);

            if (d > 0 && remaining <= d)
            {
                p.interpolate(a, b, remaining / d);
                return;
            }

            remaining -= d;
        }

        p.set(points.get(points.size() - 1));
    }
}
