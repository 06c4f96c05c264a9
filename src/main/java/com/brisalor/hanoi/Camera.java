package com.brisalor.hanoi;

import android.opengl.GLES20;
import android.opengl.Matrix;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Orbits a pivot at a distance: xAngle tilts the eye up or down (negative looks down), yAngle turns
 * it around the vertical axis, both in degrees.
 */
public class Camera
{
    int x, y, width, height;
    float xAngle, yAngle;
    float distance;
    Point3f pivot = new Point3f();
    Point3f eye = new Point3f();
    float[] pMatrix = new float[16];
    float[] vMatrix = new float[16];
    float[] pvMatrix = new float[16];
    float[] inverse = new float[16];

    public void setViewPort(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setAngles(float xAngle, float yAngle)
    {
        this.xAngle = xAngle;
        this.yAngle = yAngle;
    }

    public void setYAngle(float yAngle) { this.yAngle = yAngle; }
    public float getYAngle() { return yAngle; }
    public void setDistance(float distance) { this.distance = distance; }
    public void setPivot(float x, float y, float z) { pivot.set(x, y, z); }

    public void computeMatrices()
    {
        Matrix.perspectiveM(pMatrix, 0, 45, (float)width / height, 1, 200);

        eye.set(0, 0, distance);
        Util.rotateVector(eye, new Vector3f(1, 0, 0), xAngle);
        Util.rotateVector(eye, new Vector3f(0, 1, 0), yAngle);
        eye.add(pivot);
        Matrix.setLookAtM(vMatrix, 0, eye.x, eye.y, eye.z,
                          pivot.x, pivot.y, pivot.z, 0, 1, 0);
    }

    /**
     * Clears the viewport and sets this frame's matrices.
     */
    public void prepare()
    {
        GLES20.glViewport(x, y, width, height);
        GLES20.glScissor(x, y, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        computeMatrices();
    }

    public void drawMesh(Drawable mesh)
    {
        mesh.draw(pMatrix, vMatrix);
    }

    /**
     * Turns a screen pixel, y down, into the world line through it, from the near plane towards
     * the far one.
     */
    public Line unprojectPoint(float sx, float sy)
    {
        computeMatrices();
        Matrix.multiplyMM(pvMatrix, 0, pMatrix, 0, vMatrix, 0);
        Matrix.invertM(inverse, 0, pvMatrix, 0);

        float nx = 2 * (sx - x) / width - 1;
        float ny = 1 - 2 * (sy - y) / height;
        float[] near = new float[4];
        float[] far = new float[4];
        Matrix.multiplyMV(near, 0, inverse, 0, new float[] {nx, ny, -1, 1}, 0);
        Matrix.multiplyMV(far, 0, inverse, 0, new float[] {nx, ny, 1, 1}, 0);

        Line line = new Line();
        line.point.set(near[0] / near[3], near[1] / near[3], near[2] / near[3]);
        line.direction.set(far[0] / far[3], far[1] / far[3], far[2] / far[3]);
        line.direction.sub(line.point);
        return line;
    }
}
