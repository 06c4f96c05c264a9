package com.brisalor.hanoi;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * Starts Main as a phone would and plays the GL thread's part: a 1920x1080 surface, then frames.
 * Touches go to the GL view as MotionEvents.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Main main;
    World world;
    Game game;

    /** Main's preferences, where the game is stored; written before start, they are a saved game. */
    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Main", Context.MODE_PRIVATE);
    }

    void start() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        FirebaseAnalytics.getInstance(main).events.clear();
        world = (World)main.surfaceView.getRenderer();
        world.onSurfaceChanged(null, 1920, 1080);
        world.onDrawFrame(null);
        game = world.getGame();
    }

    /** Frames run on the wall clock, so each waits a little. */
    void frame() {
        try { Thread.sleep(20); } catch (InterruptedException e) {}
        world.onDrawFrame(null);
    }

    /** Runs frames until no ring is in flight. */
    void settle() {
        for (int i = 0; i < 200 && game.t != -1; i++) frame();
    }

    void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        main.surfaceView.onTouchEvent(e);
        e.recycle();
    }

    void tap(float x, float y) {
        touch(ACTION_DOWN, x, y);
        touch(ACTION_UP, x, y);
    }

    void tap(Box box) {
        tap(box.x, box.y);
    }

    /** The screen pixel where a world point shows. */
    float[] screenOf(float x, float y) {
        Camera c = world.getCamera();
        c.computeMatrices();
        float[] pv = new float[16];
        float[] out = new float[4];
        Matrix.multiplyMM(pv, 0, c.pMatrix, 0, c.vMatrix, 0);
        Matrix.multiplyMV(out, 0, pv, 0, new float[] {x, y, 0, 1}, 0);
        return new float[] {(out[0] / out[3] + 1) / 2 * c.width, (1 - out[1] / out[3]) / 2 * c.height};
    }

    float[] pole(int i) {
        return screenOf((i - 1) * game.getAperture(), 1.5f);
    }

    /** Drags the top ring of one pole to a screen point, drops it there and lets it fly. */
    void drag(int from, float[] to) {
        float[] a = pole(from);
        touch(ACTION_DOWN, a[0], a[1]);
        touch(ACTION_MOVE, to[0], to[1]);
        touch(ACTION_UP, to[0], to[1]);
        settle();
    }

    void move(int from, int to) {
        drag(from, pole(to));
    }

    /** Runs code with System.exit refused, and tells whether it was called. */
    boolean exitCalled(Runnable code) {
        final boolean[] called = {false};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {}
            public void checkExit(int status) {
                called[0] = true;
                throw new SecurityException("exit");
            }
        });
        try {
            code.run();
        } finally {
            System.setSecurityManager(old);
        }
        return called[0];
    }
}
