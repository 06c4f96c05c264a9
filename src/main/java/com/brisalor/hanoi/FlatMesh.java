/*
 * Base for meshes stored as unindexed triangle lists, drawn with one colour and per-face normals.
 * A subclass supplies getVertices; createVertices stores the result and gives each vertex of a
 * triangle that triangle's normal. restore must run before draw: it fetches the "flat" program and
 * uploads vertices and normals into the two GL buffers that draw binds. collisionDistance tests a
 * line against each triangle after the model transform. The scratch vectors are shared by
 * selectTriangle, computeNormals and lineTriangleDistance, so these calls must not interleave.
 */
package com.brisalor.hanoi;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public abstract class FlatMesh extends Mesh {

  Program program;
  IntBuffer vbos;

  float[] vertices;
  float[] normals;

  float[] mvpMatrix = new float[16];
  float[] mvMatrix = new float[16];
  float[] itmvMatrix = new float[16];

  Vector3f vertexA = new Vector3f();
  Vector3f vertexB = new Vector3f();
  Vector3f vertexC = new Vector3f();
  Vector3f v1 = new Vector3f();
  Vector3f v2 = new Vector3f();
  Vector3f vn = new Vector3f();
  Vector3f offset = new Vector3f();

  public abstract float[] getVertices();

  public FlatMesh(int color, Point3f position,
                  Vector4f rotation, Vector3f scale) {
    super(color, position, rotation, scale);
  }

  public void restore() {
    program = ProgramManager.getProgram("flat");
    createBuffers();
  }

  public void createVertices() {
    vertices = getVertices();
    normals = new float[vertices.length];
    computeNormals(normals);
  }

  public void createBuffers() {
    FloatBuffer vertexBuffer = Util.arrayToFloatBuffer(vertices);
    FloatBuffer normalBuffer = Util.arrayToFloatBuffer(normals);

    vbos = IntBuffer.allocate(2);
    GLES20.glGenBuffers(2, vbos);

    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
    // Size is in bytes, 4 per float, so the cylinder's 1440 floats take 5760.
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
      vertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(1));
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
      normals.length * 4, normalBuffer, GLES20.GL_STATIC_DRAW);
  }

  public void draw(float[] pMatrix, float[] vMatrix) {
    int location = GLES20.glGetAttribLocation(program.getObject(), "position");
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
    GLES20.glVertexAttribPointer(location, 3,
      GLES20.GL_FLOAT, false, 0, 0);
    GLES20.glEnableVertexAttribArray(location);

    location = GLES20.glGetAttribLocation(program.getObject(), "normal");
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(1));
    GLES20.glVertexAttribPointer(location, 3,
      GLES20.GL_FLOAT, false, 0, 0);
    GLES20.glEnableVertexAttribArray(location);

    GLES20.glUseProgram(program.getObject());

    computeModelMatrix();
    Matrix.multiplyMM(mvMatrix, 0, vMatrix, 0, modelMatrix, 0);
    Matrix.multiplyMM(mvpMatrix, 0, pMatrix, 0, mvMatrix, 0);
    // Transposing and then inverting yields the inverse transpose of the model-view matrix, which
    // keeps normals perpendicular under non-uniform scale.
    Matrix.transposeM(itmvMatrix, 0, mvMatrix, 0);
    Matrix.invertM(itmvMatrix, 0, itmvMatrix, 0);

    String name = "mvp_matrix";
    location = GLES20.glGetUniformLocation(program.getObject(), name);
    GLES20.glUniformMatrix4fv(location, 1, false, mvpMatrix, 0);

    name = "material_color";
    location = GLES20.glGetUniformLocation(program.getObject(), name);
    // Splits the packed colour into 0–1 channels; for example, red 255 and green 128 become 1.0
    // and about 0.502.
    GLES20.glUniform4f(location, Color.red(color) / 255f,
            Color.green(color) / 255f,
            Color.blue(color) / 255f, Color.alpha(color) / 255f);

    name = "itmv_matrix";
    location = GLES20.glGetUniformLocation(program.getObject(), name);
    GLES20.glUniformMatrix4fv(location, 1, false, itmvMatrix, 0);

    // One vertex per three floats; the cylinder draws 480.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.length / 3);
  }

  public void selectTriangle(int i) {
    // Triangle i occupies floats 9i to 9i+8, so i must be below vertices.length / 9.
    vertexA.set(vertices[i * 9 + 0], vertices[i * 9 + 1], vertices[i * 9 + 2]);
    vertexB.set(vertices[i * 9 + 3], vertices[i * 9 + 4], vertices[i * 9 + 5]);
    vertexC.set(vertices[i * 9 + 6], vertices[i * 9 + 7], vertices[i * 9 + 8]);
    
    v1.sub(vertexB, vertexA);
    v2.sub(vertexC, vertexA);
  }

  public void computeNormals(float[] array) {
    for (int i = 0; i < vertices.length / 9; i++) {
      selectTriangle(i);

      vn.cross(v1, v2);
      vn.normalize();
     
      array[i * 9 + 0] = vn.x;
      array[i * 9 + 1] = vn.y;
      array[i * 9 + 2] = vn.z;
      array[i * 9 + 3] = vn.x;
      array[i * 9 + 4] = vn.y;
      array[i * 9 + 5] = vn.z;
      array[i * 9 + 6] = vn.x;
      array[i * 9 + 7] = vn.y;
      array[i * 9 + 8] = vn.z;
    }
  }

  float[] tempA = new float[4];
  float[] tempB = new float[4];

  public void applyModelTransform(Vector3f vector) {
    tempA[0] = vector.x;
    tempA[1] = vector.y;
    tempA[2] = vector.z;
    // w = 1 makes the matrix's translation apply, treating the vector as a point; modelMatrix must
    // already be current.
    tempA[3] = 1;
    Matrix.multiplyMV(tempB, 0, modelMatrix, 0, tempA, 0);
    vector.set(tempB[0], tempB[1], tempB[2]);
  }

  /**
   * Sentinel meaning no hit; collisionDistance counts only values below it.
   */
  final float far = 100000;
  /**
   * Intersects the line with the triangle's plane, d = (A − P)·n / (direction·n), then checks that
   * the hit point lies inside the triangle, returning d or far.
   */
  public float lineTriangleDistance(Line line, int i) {
    selectTriangle(i);
    applyModelTransform(vertexA);
    applyModelTransform(vertexB);
    applyModelTransform(vertexC);

    v1.sub(vertexB, vertexA);
    v2.sub(vertexC, vertexA);
    offset.sub(vertexA, line.point);
     
    vn.cross(v1, v2);

    float den = line.direction.dot(vn);

    float d;
    // Direction nearly parallel to the plane gives no single hit point.
    if (Math.abs(den) < 0.0001f) {
      d = far;
    }
    else {
      d = offset.dot(vn) / den;
      // computePoint stores the point at parameter d in line.p, which the next line reads back.
      line.computePoint(d);
      offset.set(line.p);
      offset.sub(vertexA);

      float aux1 = offset.dot(v1);
      float aux2 = v1.dot(v1);
      float aux3 = v1.dot(v2);
      float aux4 = offset.dot(v2);
      float aux5 = v2.dot(v2);

      // barycentric coordinates of the hit point inside the triangle
      float aux6 = aux3 / aux2;
      // Solves offset = s·v1 + t·v2 from the dot products. For A=(0,0,0), B=(1,0,0), C=(0,1,0) and
      // a hit at (0.25,0.25,0): aux6 = 0, t = 0.25, s = 0.25.
      float t = (aux4 - aux1 * aux6) / (aux5 - aux3 * aux6);
      float s = (aux1 - t * aux3) / aux2;

      // The point is inside when s and t are non-negative and sum to at most 1 (0.5 in the
      // example); d is then kept, otherwise it becomes far.
      if (s >= 0 && s <= 1 && t >= 0 && t <= 1 && (s + t) <= 1) {
      }
      else {
        d = far;
      }
    }
     
    return d;
  }

  public float collisionDistance(Line line) {
    // Refreshes modelMatrix so applyModelTransform uses the current pose.
    computeModelMatrix();

    float min_d = far;
    int index = -1;

    for (int i = 0; i < (vertices.length / 9); i++) {
      float d = lineTriangleDistance(line, i);
      if (d < min_d) {
        min_d = d;
        index = i;
      }
    }

    // index stays -1 only when no triangle returned less than far, so a miss gives -1; hits at 3
    // and 5 return 3.
    if (index == -1) {
      min_d = -1;
    }

    return min_d;
  }
}
