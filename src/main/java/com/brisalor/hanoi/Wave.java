/*
 * A white curve whose depth and opacity follow a size between 0 and 1. Size can be set directly,
 * or animated by update under a constant downward force: startFallWave lets the current size fall,
 * and startRiseAndFallWave launches it up to a chosen amplitude and back. Drawing depends only on
 * the current size, so update must be called each frame for the animation to show.
 */
package com.brisalor.hanoi;

import android.graphics.Color;

class Wave {
    float x;
    float y;
    float width;
    float height;
    float size;
    
    float velocity;
    float force;
    boolean animating;
    
    public Wave(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        
        this.size = 0.0f;
        
        this.velocity = 0.0f;
        // Constant acceleration in size units per second squared; its negative sign pulls size
        // back toward 0.
        this.force = -50.0f;
        this.animating = false;
    }

    /**
     * Skips drawing when size is about 0. Otherwise alpha is size * 255 (size 0.5 gives 127), and
     * the middle point is moved by size * height from the baseline between the two ends.
     */
    public void draw(Canvas canvas) {
        if (Util.floatEqual(size, 0.0f)) {
            return;
        }
        
    	int alpha = (int)(size * 255.0f);
    	float x1 = this.x - (this.width * 0.5f);
        float y1 = this.y;
        float x2 = this.x;
        float y2 = this.y + (this.size * this.height);
        float x3 = this.x + (this.width * 0.5f);
        float y3 = this.y;
        
        canvas.drawCurve(Color.argb(alpha, 255, 255, 255), x1, y1, x2, y2, x3, y3);
        canvas.resetColor();
    }
  
    /**
     * Setting the size directly stops any running animation.
     */
    public void setSize(float value) {
        this.size = Util.within(value, 0.0f, 1.0f);
        this.animating = false;
    }

    public void startFallWave() {
        this.velocity = 0.0f;
        this.animating = true;
    }

    /**
     * The launch speed sqrt(-2 * force * amplitude) makes the peak reach amplitude. For amplitude
     * 1 the speed is 10, the peak comes after 0.2 s, and size reaches 10 * 0.2 - 0.5 * 50 * 0.04 =
     * 1; stepping in frames makes the peak approximate.
     */
    public void startRiseAndFallWave(float amplitude) {
        this.size = 0.0f;
        amplitude = Util.within(amplitude, 0.0f, 1.0f);
        this.velocity = (float)Math.sqrt(-2.0f * this.force * amplitude);
        this.animating = true;
    }

    /**
     * Velocity is updated before size in each step. animating is never cleared here, so after
     * landing size stays clamped at 0 while velocity keeps growing more negative.
     */
    public void update(int milliseconds) {
        if (this.animating) {
            float interval = milliseconds / 1000.0f;
            
            this.velocity += this.force * interval;
            this.size += this.velocity * interval;
            this.size = Util.within(this.size, 0.0f, 1.0f);
        }
    }
}
