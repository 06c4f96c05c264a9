/*
 * GL view that requests an OpenGL ES 2.0 context and a translucent surface, and renders with a
 * World.
 */
package com.brisalor.hanoi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class MyGLSurfaceView extends GLSurfaceView
{
    private final MyGLRenderer renderer;

    public MyGLSurfaceView(Context context)
    {
        super(context);

        setEGLContextClientVersion(2);

        setEGLConfigChooser(new MyConfigChooser());

        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderer = new World();
        setRenderer(renderer);
    }
    
    public MyGLRenderer getRenderer()
    {
        return renderer;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        renderer.onTouchEvent(e);
        // Returning true consumes every event, so the view keeps receiving the rest of each
        // gesture.
        return true;
    }
}
