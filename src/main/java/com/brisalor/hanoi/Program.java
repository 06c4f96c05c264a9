/*
 * Builds a linked GLES 2.0 shader program from two shader sources named after a base name, and
 * offers static helpers that log compile, link and pending GL errors through Util.log. The
 * constructor calls loadShader twice, then creates, attaches and links the program and checks its
 * link status. getObject hands out the resulting program handle. Every GL call here needs a
 * current GLES context on the calling thread.
 */
package com.brisalor.hanoi;

import android.opengl.GLES20;

public class Program
{
    int object;

    public static void checkError()
    {
        // glGetError can hold several queued error flags, so the loop keeps reading and logging
        // until it returns GL_NO_ERROR.
        while(true)
        {
            int error = GLES20.glGetError();

            if(error == GLES20.GL_NO_ERROR) break;
            switch(error)
            {
                case GLES20.GL_INVALID_ENUM:
                    Util.log("OpenGL Error: INVALID_ENUM");
                    break;

                case GLES20.GL_INVALID_VALUE:
                    Util.log("OpenGL Error: INVALID_VALUE");
                    break;

                case GLES20.GL_INVALID_OPERATION:
                    Util.log("OpenGL Error: INVALID_OPERATION");
                    break;

                case GLES20.GL_OUT_OF_MEMORY:
                    Util.log("OpenGL Error: OUT_OF_MEMORY");
                    break;

                case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                    Util.log("OpenGL Error: GL_INVALID_FRAMEBUFFER_OPERATION");
                    break;

                default:
                    Util.log("OpenGL Error: OTHER");
                    break;
            }
        }
    }

    public static void checkShader(int shader)
    {
        int[] status = new int[1];
        GLES20.glGetShaderiv
                (shader, GLES20.GL_COMPILE_STATUS, status, 0);

        if(status[0] != GLES20.GL_TRUE)
            Util.log(GLES20.glGetShaderInfoLog(shader));
    }

    public static void checkProgram(int program)
    {
        int[] status = new int[1];
        GLES20.glGetProgramiv
                (program, GLES20.GL_LINK_STATUS, status, 0);

        if(status[0] != GLES20.GL_TRUE)
            Util.log(GLES20.glGetProgramInfoLog(program));
    }

    public static int loadShader(int type, String file_name)
    {
        int shader = GLES20.glCreateShader(type);

        String code = Util.slurp(file_name);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);

        // A compile failure is only logged, so the caller still receives the shader handle.
        checkShader(shader);

        return shader;
    }

    public Program(String base_name)
    {
        // For the base name flat this reads flat_vert and flat_frag.
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER,
                                base_name + "_vert");

        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER,
                                  base_name + "_frag");

        object = GLES20.glCreateProgram();
        GLES20.glAttachShader(object, vertex);
        GLES20.glAttachShader(object, fragment);

        GLES20.glLinkProgram(object);
        checkProgram(object);
    }

    public int getObject()
    {
        return object;
    }
}
