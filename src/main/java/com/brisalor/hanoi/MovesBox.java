/*
 * Shows the current move count beside the needed move count inside a small rasterized image. The
 * current count turns red once it exceeds the needed one.
 */
package com.brisalor.hanoi;

import android.graphics.Color;

class MovesBox
{
    Game game;
    Image image;
    BoxedText currentBox;
    BoxedText neededBox;
    int gray = Color.rgb(200, 200, 220);
    int color;
    
    public MovesBox(Game game)
    {
        this.game = game;
        
        float screenH = Util.getScreenHeight();
        float size = 0.075f * screenH;
        
        // The height is 7.5 percent of the screen, and a width of -1 sizes the image by that
        // height.
        image = new Image("moves", -1, size, 0.6f, 0.5f);
        image.computeRegions();
        
        // The first region holds the current count and the second the needed count; the texts are
        // placeholders until updateText runs.
        Box b = image.regions.get(0);
        currentBox = new BoxedText("1", b.x, b.y, b.w, b.h, true, false);
        
        b = image.regions.get(1);
        neededBox = new BoxedText("2", b.x, b.y, b.w, b.h, true, false);
        
        updateText();
    }
    
    public void draw(Canvas canvas)
    {
        image.draw(canvas);
        
        canvas.drawText(currentBox.text, color,
            currentBox.x, currentBox.y, currentBox.size);
        
        canvas.drawText(neededBox.text, gray,
            neededBox.x, neededBox.y, neededBox.size);
    }
    
    public void updateText()
    {
        int numMoves = game.getNumMoves();
        int numNeededMoves = game.getNumNeededMoves();
        // For example, 8 moves against 7 needed turns the current count red.
        color = (numMoves <= numNeededMoves) ? gray : Color.RED;
        currentBox.setText("" + numMoves);
        neededBox.setText("" + numNeededMoves);
    }
    
    public boolean isInside(float x, float y)
    {
        return image.isInside(x, y);
    }
}
