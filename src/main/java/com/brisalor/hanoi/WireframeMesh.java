/*
 * A mesh drawn as GL line segments. A subclass supplies the vertex array, and this class uploads
 * it to one vertex buffer and draws it with the "wireframe" program, using a projection-view-model
 * matrix and the mesh color as uniforms. createVertices must fill the vertices before restore,
 * because restore builds the GPU buffer from them; restore must run again whenever the GL context
 * is recreated.
 */
package com.brisalor.hanoi;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public abstract class WireframeMesh extends Mesh {
	/**
	 * Holds the single buffer name created by glGenBuffers.
	 */
	IntBuffer vbos;
    float[] vertices;
    Program program;
    
    public WireframeMesh(int color, Point3f p, Vector4f r, Vector3f s) {
        super(color, p, r, s);
    }

    /**
     * Returns x,y,z triples in which each consecutive pair of vertices forms one line segment.
     */
    public abstract float[] getVertices();
    
    @Override
    public void restore() {
        this.program = ProgramManager.getProgram("wireframe");
        createBuffers();
    }

    public void createVertices() {
        this.vertices = getVertices();
    }

    /**
     * Uploads the current vertices, at 4 bytes per float, into a freshly generated static array
     * buffer.
     */
    public void createBuffers() {
    	FloatBuffer verticesBuffer = Util.arrayToFloatBuffer(this.vertices);

        vbos = IntBuffer.allocate(1);
        GLES20.glGenBuffers(1, vbos);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
                            this.vertices.length * 4, verticesBuffer, GLES20.GL_STATIC_DRAW);
    }
   
    /**
     * Scratch matrices reused on every draw call, so drawing allocates no new arrays.
     */
    float[] mvpMatrix = new float[16];
    float[] mvMatrix = new float[16];

    @Override
    public void draw(float[] pMatrix, float[] vMatrix) {
        // The attribute pointer reads tightly packed 3-float positions from offset 0 of the bound
        // buffer.
        int positionLocation = GLES20.glGetAttribLocation(this.program.getObject(), "position");
        
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbos.get(0));
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        
        GLES20.glUseProgram(this.program.getObject());
        
        // Computes MVP = projection * view * model; the model matrix and color fields are
        // inherited from Mesh.
        Matrix.multiplyMM(this.mvMatrix, 0, vMatrix, 0, this.modelMatrix, 0);
        Matrix.multiplyMM(this.mvpMatrix, 0, pMatrix, 0, this.mvMatrix, 0);
        positionLocation = GLES20.glGetUniformLocation(this.program.getObject(), "mvp_matrix");
        GLES20.glUniformMatrix4fv(positionLocation, 1, false, this.mvpMatrix, 0);

    	// Each 8-bit channel of the packed color is divided by 255 to give the 0 to 1 range the
    	// shader uniform expects.
    	positionLocation = GLES20.glGetUniformLocation(this.program.getObject(), "material_color");
    	GLES20.glUniform4f(positionLocation,
                		   android.graphics.Color.red(this.color) / 255.0f,
                		   android.graphics.Color.green(this.color) / 255.0f,
                		   android.graphics.Color.blue(this.color) / 255.0f,
                		   android.graphics.Color.alpha(this.color) / 255.0f);

        // Each vertex is three floats, so the vertex count is length / 3; GL_LINES pairs them into
        // segments.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, this.vertices.length / 3);
    }
}
