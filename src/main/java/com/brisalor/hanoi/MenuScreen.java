/*
 * Shows the settings menu as a tall rasterized image in a strip at the right edge, scrolled
 * vertically between minOffset and 0. The touch handlers share touchY, which is -1 while no finger
 * is down. A drag moves yOffset and feeds the Speedometer. A release either flings with the
 * measured speed or, if it was a short quick tap, hit-tests a button region to toggle a game
 * setting or switch screens. update advances the fling and starts the top and bottom waves when
 * the menu is pushed past an edge.
 */
package com.brisalor.hanoi;

import android.graphics.Bitmap;
import android.graphics.Color;

import javax.vecmath.Point2f;

class MenuScreen extends Screen
{
    /**
     * Vertical scroll in pixels: 0 shows the top of the menu and minOffset its bottom.
     */
    float yOffset;
    /**
     * Finger y at press, or -1 while no drag is active.
     */
    float touchY;
    float savedYOffset;
    long pressTime;
    float minOffset;
    Wave topWave;
    Wave bottomWave;
    /**
     * Fling speed in pixels per second; a positive value moves the menu down.
     */
    float velocity;
    Game game;
    Image menuImage;
    MovesBox movesBox;
    TimeBox timeBox;
    Bitmap checkImage;
    BoxedText resetBox;
    BoxedText numbersBox;
    Speedometer speedometer;
    /**
     * Set on a fling release so that the first clamp against an edge starts a wave; it is then
     * cleared.
     */
    boolean edgeCollision = false;
    
    public MenuScreen(World world)
    {
        super(world);
        game = world.getGame();
        int menuW = (int) (Util.getScreenWidth() * 0.5f);
        
        // With xOffset -0.5 and yOffset 0.5, x becomes the screen width minus half the bitmap
        // width and y becomes half the bitmap height.
        menuImage = new Image("menu", menuW, -1, -0.5f, 0.5f);
        // Regions must exist before computeBoxedTexts looks up named ones.
        menuImage.computeRegions();
        
        float screenH = Util.getScreenHeight();
        float waveHeight = 0.2f * screenH;
        
        topWave = new Wave(menuImage.getX(), 0,
            menuImage.getWidth(), waveHeight);
        
        bottomWave = new Wave(menuImage.getX(), screenH,
            menuImage.getWidth(), -waveHeight);
        
        movesBox = new MovesBox(game);
        timeBox = new TimeBox(game);
        computeBoxedTexts();
        
        checkImage = SVGRasterizer.widthRasterize("check", menuW * 0.1f);
        speedometer = new Speedometer();
    }
    
    public void restore()
    {
        float menuH = menuImage.getHeight();
        int screenH = Util.getScreenHeight();
        // For example, screen height 1920 and menu height 2400 give minOffset -480; the current
        // offset is then re-clamped into the new range.
        minOffset = screenH - menuH;
        
        yOffset = Util.within(yOffset, minOffset, 0);
        bottomWave.y = screenH;
    }
    
    public void updateTexts()
    {
        // Replaces the placeholder text in numbersBox with the current ring count.
        numbersBox.setText("" + game.getNumRings());
        movesBox.updateText();
    }
    
    public void computeBoxedTexts()
    {
        String resetText = Util.getString(R.string.reset_text);
        Box box = menuImage.getNamedRegion("resettext");
        resetBox = new BoxedText(resetText, box.x, box.y, box.w, box.h, true, true);
        
       box = menuImage.getNamedRegion("numbertext");
       numbersBox = new BoxedText("a", box.x, box.y, box.w, box.h, true, true);
    }
    
    public void drawCheck(String name)
    {
        Box region = menuImage.getNamedRegion(name);
        // Regions are stored in unscrolled coordinates, so yOffset is added when drawing.
        canvas.drawImage(checkImage, region.x, region.y + yOffset);
    }
    
    public void drawButtonText(int textId, String textRegionName)
    {
        String text = Util.getString(textId);
        Box box = menuImage.getNamedRegion(textRegionName);
        // The text starts half the region width left of box.x and sits half its height below
        // box.y; every label uses resetBox's text size.
        float tx = box.x - box.w / 2.0f;
        float ty = box.y + box.h / 2.0f;
        canvas.drawText(text, Color.BLACK, tx, ty + yOffset, resetBox.size);
    }
 
    public void draw()
    {
        canvas.clear();
        
        canvas.drawImage(menuImage.bitmap, menuImage.box.x,
            menuImage.box.y + yOffset);
        
        // The moves and time boxes are drawn without yOffset, so they stay fixed while the menu
        // scrolls.
        movesBox.draw(canvas);
        
        if(game.getShowTime())
            timeBox.draw(canvas);
            
        if(game.getPlaySound())
            drawCheck("soundcheck");
            
        if(game.getShowTime())
            drawCheck("timecheck");
            
        if(game.getVibrate())
            drawCheck("vibratecheck");
            
        if(game.getFixedColors())
            drawCheck("colorscheck");

        if(game.getHiddenSizes())
            drawCheck("sizescheck");
            
        canvas.drawText(resetBox.text, Color.BLACK,
            resetBox.x, resetBox.y + yOffset, resetBox.size);

        canvas.drawText(numbersBox.text, Color.BLACK,
            numbersBox.x, numbersBox.y + yOffset, numbersBox.size);
        
        drawButtonText(R.string.sound_text, "soundtext");
        drawButtonText(R.string.time_text, "timetext");
        drawButtonText(R.string.vibrate_text, "vibratetext");
        drawButtonText(R.string.colors_text, "colorstext");
        drawButtonText(R.string.sizes_text, "sizestext");
        drawButtonText(R.string.solve_text, "solvetext");
        drawButtonText(R.string.rate_text, "ratetext");
        drawButtonText(R.string.privacy_text, "privacytext");
        drawButtonText(R.string.exit_text, "exittext");
        
        topWave.draw(canvas);
        bottomWave.draw(canvas);
    }
    
    public String getButtonAt(float x, float y)
    {
        for(int i = 0; i < menuImage.regions.size(); i++)
        {
            Box box = menuImage.regions.get(i);
            if(box.id.endsWith("button"))
            {
                // Subtracting yOffset maps the screen touch back into unscrolled region
                // coordinates.
                if(box.isInside(x, y - yOffset))
                    return box.id;
            }
        }
        
        // Returns none rather than null so callers can compare with equals directly.
        return "none";
    }
    
    public void update(int elapsed)
    {
        // The fling only advances while no finger is down.
        if(touchY == -1)
        {
            float dt = elapsed / 1000.0f;
            yOffset += velocity * dt;
            float oldYOffset = yOffset;
            yOffset = Util.within(yOffset, minOffset, 0);
            // Velocity decays by 5 percent per frame, so the rate of slowdown depends on the frame
            // rate.
            velocity *= 0.95;

            // A change from clamping means the fling hit an edge. The wave size follows the
            // remaining speed, so 1500 px/s gives 1.5, and a positive velocity means the top edge
            // was hit.
            if(edgeCollision && !Util.floatEqual(yOffset, oldYOffset))
            {
                edgeCollision = false;

                float size = Math.abs(velocity) / 1000.0f;
                
                if(velocity > 0)
                {
                    topWave.startRiseAndFallWave(size);
                }
                else
                {
                    bottomWave.startRiseAndFallWave(size);
                }
            }
        }
        
        topWave.update(elapsed);
        bottomWave.update(elapsed);
    }
    
    /**
     * Ring buffer of the last five finger y positions and their times in milliseconds.
     */
    class Speedometer
    {
        final int numSamples = 5;
        float ys[];
        long ts[];
        int index;
        
        Speedometer()
        {
            ys = new float[numSamples];
            ts = new long[numSamples];
        }
        
        public void reset()
        {
            for(int i = 0; i < numSamples; i++)
                ts[i] = -1;
            
            index = 0;
        }
        
        public void addPosition(float y)
        {
            long current_time = System.currentTimeMillis();
            ts[index] = current_time;
            ys[index] = y;
            
            index = (index + 1) % numSamples;
        }
        
        public float getSpeed()
        {
            // Until all five slots are filled the last slot is still -1, so the speed is 0.
            if(ts[numSamples - 1] == -1)
                return 0;

            // index points at the oldest sample and j at the newest. For example, y 100 at 0 ms
            // and y 300 at 80 ms give 1000 * 200 / 80 = 2500 pixels per second.
            int i = index;
            int j = (index + numSamples - 1) % numSamples;
            
            float dt = ts[j] - ts[i];
            float dy = ys[j] - ys[i];
            
            return 1000.0f * dy / dt;
        }
    }
    
    public void touchPressed(Point2f p)
    {
        touchY = p.y;
        // Saves the offset at press so each move applies the total finger displacement to it; it
        // also stops any fling.
        savedYOffset = yOffset;
        
        velocity = 0;
        edgeCollision = false;
        speedometer.reset();
        speedometer.addPosition(p.y);

        pressTime = System.currentTimeMillis();
    }
    
    public void touchMoved(Point2f p)
    {
        if(touchY == -1)
            return;
            
        // The desired offset follows the finger, and the part clamped away stretches a wave. For
        // example, a desired 50 clamped to 0 gives a top wave of size 0.25.
        float desired_offset = savedYOffset + p.y - touchY;
        yOffset = Util.within(desired_offset, minOffset, 0);
        
        speedometer.addPosition(p.y);
        
        float size = Math.abs(desired_offset - yOffset) / 200.0f;
        
        // Overshooting the top leaves the desired offset above yOffset; otherwise the bottom wave
        // is set, to size 0 when nothing was clamped.
        if(desired_offset > yOffset)
        {
            topWave.setSize(size);
        }
        else
        {
            bottomWave.setSize(size);
        }
    }
    
    public void touchReleased(Point2f p)
    {
        if(touchY == -1)
            return;
            
        long elapsed = System.currentTimeMillis() - pressTime;
        
        // A tap moved less than 10 pixels and lasted under 150 ms; anything else is treated as a
        // drag release.
        if(Math.abs(p.y - touchY) < 10 && elapsed < 150)
        {
            String buttonName = getButtonAt(p.x, p.y);
            
            if(buttonName.equals("resetbutton"))
            {
                game.reset(false);
                world.changeScreen(Symbol.BUTTONS);
            }
            else
            if(buttonName.equals("minusbutton"))
            {
                game.decreaseRings();
                updateTexts();
            }
            else
            if(buttonName.equals("plusbutton"))
            {
                game.increaseRings();
                updateTexts();
            }
            else
            if (buttonName.equals("soundbutton"))
            {
                game.togglePlaySound();
            }
            else
            if (buttonName.equals("timebutton"))
            {
                game.toggleShowTime();
            }
            else
            if (buttonName.equals("vibratebutton"))
            {
                game.toggleVibrate();
                if (game.getVibrate())
                {
                    Util.vibrate(200);
                }
            }
            else
            if (buttonName.equals("colorsbutton"))
            {
                game.toggleFixedColors();
            }
            else
            if (buttonName.equals("sizesbutton"))
            {
                game.toggleHiddenSizes();
            }
            else
            if (buttonName.equals("solvebutton"))
            {
                world.changeScreen(Symbol.SOLVE);
            }
            else
            if(buttonName.equals("ratebutton"))
            {
                Util.openLink("market://details?id=com.brisalor.hanoi");
                world.changeScreen(Symbol.BUTTONS);
            }
            else
            if(buttonName.equals("privacybutton"))
            {
                Util.openLink("http://203.0.113.10:8080/hanoi/privacy-policy/index.html");
                world.changeScreen(Symbol.BUTTONS);
            }
            else
            if(buttonName.equals("exitbutton"))
            {
                game.storeValues();
                Util.quit();
            }
            
            float screenW = Util.getScreenWidth();
            float menuW = menuImage.getWidth();
            
            // A tap left of a menu-width strip at the right screen edge also returns to the
            // buttons screen.
            if(p.x < screenW - menuW)
            {
                world.changeScreen(Symbol.BUTTONS);
            }
            
            if(!buttonName.equals("none") && game.getPlaySound())
            {
                world.getPlayer().play("bubble");
            }
        }
        else
        {
            // Releasing exactly at an edge starts that edge's fall wave instead of a fling;
            // between the edges, the measured speed becomes the fling velocity.
            if(yOffset == 0)
            {
                topWave.startFallWave();
                velocity = 0;
            }
            else
            if(yOffset == minOffset)
            {
                bottomWave.startFallWave();
                velocity = 0;
            }
            else
            {
                velocity = speedometer.getSpeed();
                edgeCollision = true;
            }
        }
        
        // Ends the drag, so update resumes the fling and later moves are ignored.
        touchY = -1;
    }
    
    public void enter()
    {
        // Each entry starts at the top with no drag or fling and refreshed texts.
        touchY = -1;
        velocity = 0;
        yOffset = 0;
        updateTexts();
    }
}
