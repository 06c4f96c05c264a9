/*
 * Builds a ring with rounded edges. It makes a cross-section profile of two half-circles, one at
 * the inner edge and one at the outer edge, and passes it to Util.getRotatedVertices with 40 steps
 * to sweep it into triangles.
 */
package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class FlatDisk extends FlatMesh {

  float innerRadius;
  float outerRadius;
  float height;
  float squeeze = 0.5f;

  public FlatDisk(float innerRadius, float outerRadius, float height,
                  int color, Point3f position, Vector4f rotation, Vector3f scale) {
    super(color, position, rotation, scale);
    // squeeze is already 0.5 here because field initialisers run before this line. For example,
    // innerRadius 1 and height 0.4 give 1 − 0.2 + 0.1 = 0.9.
    this.innerRadius = innerRadius - squeeze * height + 0.1f;
    this.outerRadius = outerRadius;
    this.height = height;
    // Must follow the field assignments, since getVertices reads innerRadius, outerRadius and
    // height.
    super.createVertices();
  }

  public float[] getVertices() {
    int outerSlices = 40;

    float borderRadius = height / 2;
    float[] circle = Util.getCircleVertices(borderRadius, 40, squeeze);

    int circleDivisions = circle.length / 3;
    // Half the circle plus one point: a 40-point circle gives 21, and the two halves then fill the
    // 42 points crossVertices holds.
    int circleLength = circleDivisions / 2 + 1;
    Point3f[] circleVertices = new Point3f[circleLength];
    float[] crossVertices = new float[(circleDivisions + 2) * 3];

    Vector3f xAxis = new Vector3f(1, 0, 0);
    Vector3f zAxis = new Vector3f(0, 0, 1);

    for (int i = 0; i < circleLength; i++) {
      int j = i * 3;
      circleVertices[i] = new Point3f(circle[j], circle[j + 1], circle[j + 2]);
      Util.rotateVector(circleVertices[i], xAxis, -90);
      Util.rotateVector(circleVertices[i], zAxis, 90);
    }

    for (int i = 0; i < circleLength; i++) {
      int j = i * 3;
      crossVertices[j] = circleVertices[i].x + innerRadius + borderRadius;
      crossVertices[j + 1] = circleVertices[i].y;
      crossVertices[j + 2] = circleVertices[i].z;
    }

    for (int i = 0; i < circleLength; i++) {
      // Turns the half-circle 180 about z so the same points can form the outer edge, which is
      // written after the inner one from index circleLength.
      Util.rotateVector(circleVertices[i], zAxis, 180);
    }

    for (int i = 0; i < circleLength; i++) {
      int j = (i + circleLength) * 3;
      crossVertices[j] = circleVertices[i].x + (outerRadius - borderRadius);
      crossVertices[j + 1] = circleVertices[i].y;
      crossVertices[j + 2] = circleVertices[i].z;
    }

    return Util.getRotatedVertices(crossVertices, outerSlices);
  }
}
