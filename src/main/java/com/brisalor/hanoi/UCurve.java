/*
 * Builds the path a ring follows between poles. It adds an optional lead-in point at the start, a
 * half arc of 21 points over the gap raised to at least the tallest pole, and an optional lead-out
 * point at the end, then caches the length.
 */
package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class UCurve extends Curve {
    public UCurve(Point3f startPoint, Point3f endPoint, float maxPoleHeight) {
        float minHeight = Math.max(Math.max(maxPoleHeight,
                                            startPoint.y), endPoint.y);
        float maxHeight = minHeight + 3;

        float xa = startPoint.x;
        float ya = startPoint.y;

        float xb = endPoint.x;
        float yb = endPoint.y;

        // The radius is half the horizontal gap, and yScale is 3 / radius, so poles 4 apart give
        // radius 2 and yScale 1.5. offset centres the arc between the two x values at minHeight.
        float radius = Math.abs(xb - xa)/2;
        int divisions = 40;

        int halfDivisions = divisions/2;
        float [] floatCircleVertices =
                Util.getCircleVertices(radius, divisions);

        Vector3f xAxis = new Vector3f(1, 0, 0);
        Vector3f yAxis = new Vector3f(0, 1, 0);

        float yScale = (maxHeight - minHeight)/radius;
        Point3f offset = new Point3f(Math.min(xa, xb) + radius, minHeight, 0);

        // The start point is kept only when the ring begins below the pole tops, that is, while it
        // sits on a pole.
        if (ya < maxPoleHeight) {
            points.add(new Point3f(xa, ya, 0));
        }

        for(int i = 0; i <= halfDivisions; i++) {
            Point3f point = new Point3f(floatCircleVertices[i*3],
                                        floatCircleVertices[i*3 + 1],
                                        floatCircleVertices[i*3 + 2]);
            Util.rotateVector(point, xAxis, -90);
            point.y *= yScale;

            // For left-to-right moves, turning 180 degrees about y mirrors the point in x before
            // it is offset.
            if (xa < xb) {
                Util.rotateVector(point, yAxis, 180);
            }

            point.add(offset);

            points.add(point);
        }

        if (yb < maxPoleHeight) {
            points.add(new Point3f(xb, yb, 0));
        }

        // length is cached because SolveScreen divides by it every frame.
        length = getLength();
    }
}
