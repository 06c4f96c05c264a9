/*
 * Builds a closed cylinder as a flat list of triangles, nine floats per triangle, for FlatMesh to
 * shade and draw. The constructor passes the transform to FlatMesh and then calls createVertices,
 * which calls getVertices here and derives normals from its output. One 40-point circle is shifted
 * to y = 0.5 and y = -0.5 to form two rings. Four loops then emit the side quads as two triangle
 * sets and fan each cap to its centre.
 */
package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class FlatCylinder extends FlatMesh {

  public FlatCylinder(int color, Point3f position,
                      Vector4f rotation, Vector3f scale) {
    super(color, position, rotation, scale);
    super.createVertices();
  }

  public float[] getVertices() {
    int nSlices = 40;

    float[] vs = Util.getCircleVertices(1f, nSlices);
    Point3f[] topVertices = new Point3f[nSlices];
    Point3f[] bottomVertices = new Point3f[nSlices];

    for (int i = 0; i < nSlices; i++) {
      int j = i * 3;
      topVertices[i] = new Point3f(vs[j], vs[j + 1] + 0.5f, vs[j + 2]);
      bottomVertices[i] = new Point3f(vs[j], vs[j + 1] - 0.5f, vs[j + 2]);
    }

    // Four loops of 40 triangles at 9 floats each: 40 × 9 × 4 = 1440 floats, so index ends at
    // exactly 1440. Adding or dropping a loop means changing the multiplier.
    float sideVertices[] = new float[nSlices * 9 * 4];
    int index = 0;

    for (int i = 0; i < nSlices; i++) {
      // Wraps the last slice back to point 0, so i = 39 joins j = 0 and the surface closes.
      int j = (i + 1) % nSlices;
      Point3f p1 = bottomVertices[i];
      Point3f p2 = topVertices[j];
      Point3f p3 = bottomVertices[j];

      sideVertices[index++] = p1.x;
      sideVertices[index++] = p1.y;
      sideVertices[index++] = p1.z;
      sideVertices[index++] = p2.x;
      sideVertices[index++] = p2.y;
      sideVertices[index++] = p2.z;
      sideVertices[index++] = p3.x;
      sideVertices[index++] = p3.y;
      sideVertices[index++] = p3.z;
    }
        
    // Second triangle of each side quad, sharing the diagonal from bottom i to top j with the
    // first loop.
    for (int i = 0; i < nSlices; i++) {
      int j = (i + 1) % nSlices;
      Point3f p1 = topVertices[j];
      Point3f p2 = bottomVertices[i];
      Point3f p3 = topVertices[i];

      sideVertices[index++] = p1.x;
      sideVertices[index++] = p1.y;
      sideVertices[index++] = p1.z;
      sideVertices[index++] = p2.x;
      sideVertices[index++] = p2.y;
      sideVertices[index++] = p2.z;
      sideVertices[index++] = p3.x;
      sideVertices[index++] = p3.y;
      sideVertices[index++] = p3.z;
    }

    Point3f topCenter = new Point3f(0.000f, 0.5f, 0.000f);
    for (int i = 0; i < nSlices; i++) {
      int j = (i + 1) % nSlices;
      Point3f p1 = topVertices[i];
      Point3f p2 = topCenter;
      Point3f p3 = topVertices[j];

      sideVertices[index++] = p1.x;
      sideVertices[index++] = p1.y;
      sideVertices[index++] = p1.z;
      sideVertices[index++] = p2.x;
      sideVertices[index++] = p2.y;
      sideVertices[index++] = p2.z;
      sideVertices[index++] = p3.x;
      sideVertices[index++] = p3.y;
      sideVertices[index++] = p3.z;
    }

    // Same fan as the top but with the centre last, which reverses the winding so this cap's
    // normal points the opposite way.
    Point3f bottomCenter = new Point3f(0.000f, -0.5f, 0.000f);
    for (int i = 0; i < nSlices; i++) {
      int j = (i + 1) % nSlices;
      Point3f p1 = bottomVertices[i];
      Point3f p2 = bottomVertices[j];
      Point3f p3 = bottomCenter;

      sideVertices[index++] = p1.x;
      sideVertices[index++] = p1.y;
      sideVertices[index++] = p1.z;
      sideVertices[index++] = p2.x;
      sideVertices[index++] = p2.y;
      sideVertices[index++] = p2.z;
      sideVertices[index++] = p3.x;
      sideVertices[index++] = p3.y;
      sideVertices[index++] = p3.z;
    }

    return sideVertices;
  }
}
