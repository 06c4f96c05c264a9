/*
 * Base for drawable 3D objects. It holds a position, an axis-angle rotation given in degrees and a
 * scale, and caches the 16-float model matrix that OpenGL uses. Each transform setter writes into
 * the held objects and then rebuilds the matrix.
 */
package com.brisalor.hanoi;

import android.opengl.Matrix;

import javax.vecmath.AxisAngle4f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

abstract class Mesh implements Drawable
{
    Point3f position;
    AxisAngle4f rotation;
    Vector3f scale;
    float modelMatrix[] = new float[16];
    int color;
    
    public Mesh(int color,
        Point3f position, Vector4f rot, Vector3f scale)
    {
        this.color = color;
        // The passed position and scale objects are kept rather than copied, so later setters
        // change them in place.
        this.position = position;
        this.scale = scale;

        // The rotation's w is in degrees and is converted to radians for AxisAngle4f.
        float angle = Util.toRadians(rot.w);
        rotation = new AxisAngle4f(rot.x, rot.y, rot.z, angle);
            
        computeModelMatrix();
    }    

    public void computeModelMatrix()
    {
        Quat4f rot = new Quat4f();
        Vector3f pos = new Vector3f(position);
        Matrix4f matrix = new Matrix4f();

        rot.set(rotation);
        // Builds rotation plus translation with unit scale; the scale is applied separately below.
        matrix.set(rot, pos, 1.0f);

        // column-major layout for OpenGL
        modelMatrix[0]  = matrix.m00;
        modelMatrix[4]  = matrix.m01;
        modelMatrix[8]  = matrix.m02;
        modelMatrix[12] = matrix.m03;
        modelMatrix[1]  = matrix.m10;
        modelMatrix[5]  = matrix.m11;
        modelMatrix[9]  = matrix.m12;
        modelMatrix[13] = matrix.m13;
        modelMatrix[2]  = matrix.m20;
        modelMatrix[6]  = matrix.m21;
        modelMatrix[10] = matrix.m22;
        modelMatrix[14] = matrix.m23;
        modelMatrix[3]  = matrix.m30;
        modelMatrix[7]  = matrix.m31;
        modelMatrix[11] = matrix.m32;
        modelMatrix[15] = matrix.m33;
        
        // scaleM multiplies on the right, so vertices are scaled first, then rotated, then
        // translated.
        Matrix.scaleM(modelMatrix, 0, scale.x, scale.y, scale.z);
    }

    public float collisionDistance(Line line)
    {
        // Returns -1 unless a subclass overrides it.
        return -1;
    }
    
    public abstract void draw(float[] viewMatrix, float[] projectionMatrix);
    public abstract void restore();
    
    public Point3f getPosition() {
        return position;
    }

    public void setPosition(Point3f position)
    {
        // Copies the values, so the caller can go on reusing the argument.
        this.position.set(position);
        computeModelMatrix();
    }

    public void setPosition(float x, float y, float z)
    {
        position.set(x, y, z);
        computeModelMatrix();
    }

    public void setRotation(Vector4f r)
    {
        float angle = Util.toRadians(r.w);
        rotation.set(r.x, r.y, r.z, angle);
        computeModelMatrix();
    }

    public void setScale(Point3f scale)
    {
        this.scale.set(scale);
        computeModelMatrix();
    }

    public void setScale(float x, float y, float z)
    {
        scale.set(x, y, z);
        computeModelMatrix();
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
