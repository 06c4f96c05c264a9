/*
 * Base renderer that subclasses extend by overriding the empty hooks. Each frame on the GL thread
 * runs update with the elapsed milliseconds, then draw, then any back presses queued from other
 * threads. Touch events become per-pointer positions dispatched as press, move or release.
 * onDrawFrame, onTouchEvent and incBackPending are synchronized on the renderer, and nothing runs
 * until the first onSurfaceChanged sets created.
 */
package com.brisalor.hanoi;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.vecmath.Point2f;

public class MyGLRenderer implements GLSurfaceView.Renderer
{
    long lastTime;
    boolean created = false;
    /**
     * Back presses counted by incBackPending and drained on the GL thread in onDrawFrame.
     */
    int backPending; 
    /**
     * Reused positions indexed by pointer id, with ten slots for ids 0 to 9.
     */
    ArrayList<Point2f> points;

    public void onSurfaceCreated(GL10 unused, EGLConfig config) { }

    public synchronized void onDrawFrame(GL10 unused)
    {
        if(!created)
            return;

        try 
        {
            long currentTime = System.currentTimeMillis();
            int elapsed = (int) (currentTime - lastTime);
            
            // A gap above 100 ms, such as after a pause, is treated as 1 ms so that animations do
            // not jump.
            if(elapsed > 100)
                elapsed = 1;
                
            update(elapsed);
            lastTime = currentTime;
        }
        catch(Exception e)
        {
            Util.log("update error");
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Util.log(sw.toString());
        }

        // Each stage has its own try, so a failure in one is logged with its stack trace and the
        // other stages still run.
        try 
        {
            draw();
        }
        catch(Exception e)
        {
            Util.log("draw error");
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Util.log(sw.toString());
        }
        
        try 
        {
            while(backPending != 0)
            {
                backPressed();
                backPending--;
            }
        }
        catch(Exception e)
        {
            Util.log("key error");
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Util.log(sw.toString());
        }
    }

    public synchronized void incBackPending()
    {
        backPending++;
        Util.render();
    }

    public void onSurfaceChanged(GL10 unused, int width, int height)
    {
        // Queued back presses are dropped whenever the surface changes.
        backPending = 0;

        if(created)
        {
            Util.setScreenDimensions(width, height);
            recreate(width, height);
        }
        else
        {
            Util.setScreenDimensions(width, height);
            // create runs only on the first surface; later size changes call just recreate with
            // the new dimensions.
            create(width, height);
            recreate(width, height);
            // Starting lastTime here keeps the first frame's elapsed time small.
            lastTime = System.currentTimeMillis();
            
            points = new ArrayList<Point2f>();
            
            for(int i = 0; i < 10; i++)
                points.add(new Point2f());
              
            created = true;
        }
    }

    public synchronized void onTouchEvent(MotionEvent e)
    {
        if(!created)
            return;

        try
        {
            int count = e.getPointerCount();
            
            for(int i = 0; i < count; i++)
            {
                float x = e.getX(i);
                float y = e.getY(i);
                int finger = e.getPointerId(i);
                
                // Every active pointer's position is stored before dispatch, so handlers see all
                // fingers and not only the one that changed.
                points.get(finger).set(x, y);
            }
            
            // The pointer that caused this event; moves do not use it.
            int finger = e.getPointerId(e.getActionIndex());
        
            switch(e.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchPressed(finger, count, points);
                    break;
        
                case MotionEvent.ACTION_MOVE:
                    touchMoved(count, points);
                    break;
        
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchReleased(finger, count, points);
                    break;
            }
        }
        catch(Exception exception)
        {
            Util.log("input error");
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            Util.log(sw.toString());
        }
    }

    public void update(int elapsed) {}
    public void create(int width, int height) {}
    public void recreate(int width, int height) {}
    public void restore() {}
    public void draw() {}
    public void touchPressed(int finger, int count, ArrayList<Point2f> points) {}
    public void touchMoved(int count, ArrayList<Point2f> points) {}
    public void touchReleased(int finger, int count, ArrayList<Point2f> points) {}
    public void backPressed() {}
    public boolean isCreated() { return created; }
}
