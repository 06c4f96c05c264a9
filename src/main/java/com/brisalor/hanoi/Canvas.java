package com.brisalor.hanoi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

/**
 * The 2D overlay: a screen-size bitmap that the screens draw on through G, shown over the scene as
 * one textured quad through the "ortho" program.
 */
class Canvas extends Mesh
{
    Bitmap bitmap;
    Program program;
    int[] texture = new int[1];

    // x, y in clip space, then u, v: two triangles over the whole screen, v down as bitmap rows go
    FloatBuffer quad = Util.arrayToFloatBuffer(new float[] {
            -1, -1, 0, 1,   1, -1, 1, 1,   1, 1, 1, 0,
            -1, -1, 0, 1,   1, 1, 1, 0,   -1, 1, 0, 0 });

    public Canvas()
    {
        super(Color.WHITE, new Point3f(), new Vector4f(1, 0, 0, 0), new Vector3f(1, 1, 1));
        bitmap = Bitmap.createBitmap(Util.getScreenWidth(), Util.getScreenHeight(),
                                     Bitmap.Config.ARGB_8888);
    }

    @Override
    public void restore()
    {
        program = ProgramManager.getProgram("ortho");

        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // a screen-size texture is seldom a power of two, which ES 2 allows only when clamped
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * The matrices are not used: the quad is already in clip space.
     */
    @Override
    public void draw(float[] pMatrix, float[] vMatrix)
    {
        int object = program.getObject();
        GLES20.glUseProgram(object);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        int location = GLES20.glGetAttribLocation(object, "position");
        quad.position(0);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(location);

        location = GLES20.glGetAttribLocation(object, "texcoord");
        quad.position(2);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(location);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(object, "image"), 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    public void clear()
    {
        G.clear(bitmap);
    }

    public void drawImage(Bitmap image, float x, float y)
    {
        G.drawImage(bitmap, image, x, y);
    }

    public void drawText(String text, int color, float x, float y, int size)
    {
        G.drawText(bitmap, text, color, x, y, size);
    }

    public void drawRect(int color, float x, float y, float w, float h)
    {
        G.drawRect(bitmap, color, x, y, w, h);
    }

    public void drawCurve(int color, float x1, float y1, float x2, float y2, float x3, float y3)
    {
        G.drawCurve(bitmap, color, x1, y1, x2, y2, x3, y3);
    }

    public void resetColor()
    {
        G.resetColor();
    }
}
