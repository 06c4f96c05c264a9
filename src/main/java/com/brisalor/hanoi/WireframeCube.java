package com.brisalor.hanoi;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class WireframeCube extends WireframeMesh {

    public WireframeCube(int color, Point3f p, Vector4f r, Vector3f s) {
        super(color, p, r, s);
        createVertices();
    }

    /**
     * The 12 edges of a unit cube centred on the origin, as line pairs. Bits 0, 1 and 2 of a corner
     * index pick its x, y and z side, and an edge joins two corners that differ in one bit.
     */
    public float[] getVertices() {
        float[] v = new float[12 * 2 * 3];
        int k = 0;

        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((i & bit) == 0) {
                    for (int corner : new int[] {i, i | bit}) {
                        v[k++] = (corner & 1) != 0 ? 0.5f : -0.5f;
                        v[k++] = (corner & 2) != 0 ? 0.5f : -0.5f;
                        v[k++] = (corner & 4) != 0 ? 0.5f : -0.5f;
                    }
                }
            }
        }

        return v;
    }
}
