package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class FlatPlane extends FlatMesh {

  public FlatPlane(int color, Point3f position,
                   Vector4f rotation, Vector3f scale) {
    super(color, position, rotation, scale);
    super.createVertices();
  }

  /**
   * A unit square in the y = 0 plane, centred on the origin and facing +y.
   */
  public float[] getVertices() {
    float[] v = new float[6 * 3];
    FlatCube.addFace(v, 0, 1, 1, 0);
    return v;
  }
}
