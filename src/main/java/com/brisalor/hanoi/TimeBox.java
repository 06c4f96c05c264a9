/*
 * Draws the time panel: an image that has a region named time, with the game's total time written
 * over that region on every draw as hours, minutes and seconds.
 */
package com.brisalor.hanoi;

import android.graphics.Color;

import java.util.concurrent.TimeUnit;

class TimeBox {
    Game game;
    Image image;
    BoxedText timeTextBox;

    public TimeBox(Game game) {
        this.game = game;

        float height = 0.075f*Util.getScreenHeight();
        image = new Image("time", -1, height, 2.1f, 0.5f);
        image.computeRegions();
        Box box = image.getNamedRegion("time");
        // draw uses only this box's x, y and size, and rebuilds the text it shows each frame.
        timeTextBox = new BoxedText("0:0:0.00", box.x, box.y, box.w, box.h,
                                    true, false);
    }

    public void draw(Canvas canvas) {
        image.draw(canvas);

        int color = Color.rgb(200, 200, 220);
        long time = game.getTotalTime();

        // Minutes and seconds are what remains after the larger units, so 3,725,000 ms prints
        // 01:02:05.
        String hms = String.format("%02d:%02d:%02d",
                                   TimeUnit.MILLISECONDS.toHours(time),
                                   TimeUnit.MILLISECONDS.toMinutes(time) -
                                           TimeUnit.HOURS.toMinutes(
                                                   TimeUnit.MILLISECONDS.toHours(time)),
                                   TimeUnit.MILLISECONDS.toSeconds(time) -
                                           TimeUnit.MINUTES.toSeconds(
                                                   TimeUnit.MILLISECONDS.toMinutes(time)));

        canvas.drawText(hms, color, timeTextBox.x, timeTextBox.y,
                        timeTextBox.size);
    }
}
