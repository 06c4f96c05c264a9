package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class FlatCube extends FlatMesh {

  public FlatCube(int color, Point3f position,
                  Vector4f rotation, Vector3f scale) {
    super(color, position, rotation, scale);
    super.createVertices();
  }

  /**
   * Writes the two triangles of a unit square facing axis (0 x, 1 y, 2 z) on the side of sign, at
   * distance from the origin, into v from index k. The corners run counter-clockwise seen from
   * that side, so FlatMesh's normal points out of it.
   */
  public static int addFace(float[] v, int k, int axis, int sign, float distance) {
    // u x w is the face's normal, so for the negative side u and w swap.
    int u = (axis + (sign > 0 ? 1 : 2)) % 3;
    int w = (axis + (sign > 0 ? 2 : 1)) % 3;
    float[][] corners = {{-1, -1}, {1, -1}, {1, 1}, {-1, -1}, {1, 1}, {-1, 1}};

    for (float[] corner : corners) {
      float[] p = new float[3];
      p[axis] = sign * distance;
      p[u] = corner[0] * 0.5f;
      p[w] = corner[1] * 0.5f;
      v[k++] = p[0];
      v[k++] = p[1];
      v[k++] = p[2];
    }

    return k;
  }

  /**
   * A unit cube centred on the origin: six faces of two triangles.
   */
  public float[] getVertices() {
    float[] v = new float[6 * 6 * 3];
    int k = 0;

    for (int axis = 0; axis < 3; axis++) {
      k = addFace(v, k, axis, 1, 0.5f);
      k = addFace(v, k, axis, -1, 0.5f);
    }

    return v;
  }
}
