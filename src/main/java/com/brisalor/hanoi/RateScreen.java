/*
 * Shows a prompt asking the user to rate the app, built from the rate_menu image, whose named
 * regions place four text labels and define the tappable buttons. A touch is resolved to a button
 * region: ok opens the store page and clears the raterequest flag, never only clears it, and
 * anything else counts as later. Each touch then returns to the BUTTONS screen. show and
 * updateCount together decide how often the prompt appears.
 */
package com.brisalor.hanoi;

import android.graphics.Color;

import javax.vecmath.Point2f;

class RateScreen extends Screen
{
    Image menu;
    BoxedText rateTextBox, laterTextBox;
    BoxedText neverTextBox, okTextBox;
    int count;

    public RateScreen(World w)
    {
        super(w);

        float sw = Util.getScreenWidth();
        float sh = Util.getScreenHeight();

        float width = sw*0.4f;
        menu = new Image("rate_menu", width, -1);

        float h = menu.getHeight();
        menu.setAbsolutePosition(sw*0.5f, h*0.5f);
        // Regions are computed after positioning and before any of the named regions below are
        // read.
        menu.computeRegions();

        String text;
        Box box;

        text = Util.getString(R.string.rate_menu_text);
        box = menu.getNamedRegion("ratemenutext");
        rateTextBox = new BoxedText(text,
                                    box.x, box.y, box.w, box.h, true, true);

        text = Util.getString(R.string.later_text);
        box = menu.getNamedRegion("latertext");
        laterTextBox = new BoxedText(text,
                                     box.x, box.y, box.w, box.h,
                                     true, true);

        text = Util.getString(R.string.never_text);
        box = menu.getNamedRegion("nevertext");
        neverTextBox = new BoxedText(text,
                                     box.x, box.y, box.w, box.h,
                                     true, true);

        text = Util.getString(R.string.ok_text);
        box = menu.getNamedRegion("oktext");
        okTextBox = new BoxedText(text,
                                  box.x, box.y, box.w, box.h,
                                  true, true);

        // count starts at 0, so a fresh screen passes the count test in show.
        count = 0;
    }

    @Override
    public void draw()
    {
        // Clearing first and drawing the image before the labels keeps the text on top.
        canvas.clear();
        menu.draw(canvas);

        canvas.drawText(rateTextBox.text, Color.BLACK,
                        rateTextBox.x, rateTextBox.y, rateTextBox.size);

        canvas.drawText(laterTextBox.text, Color.GRAY,
                        laterTextBox.x, laterTextBox.y, laterTextBox.size);

        canvas.drawText(neverTextBox.text, Color.GRAY,
                        neverTextBox.x, neverTextBox.y, neverTextBox.size);

        canvas.drawText(okTextBox.text, Color.WHITE,
                        okTextBox.x, okTextBox.y, okTextBox.size);
    }

    public String getButtonAt(float x, float y)
    {
        Box region;

        // Scans regions in list order and returns the first whose id ends in button and contains
        // the point, so label regions such as ratemenutext never match. A miss returns none.
        for(int i=0; i<menu.regions.size(); i++)
        {
            region = menu.regions.get(i);
            if(region.id.endsWith("button") &&
               region.isInside(x, y))
            {
                return region.id;
            }
        }

        return "none";
    }

    @Override
    public void touchPressed(Point2f point)
    {
        String id = getButtonAt(point.x, point.y);

        if(id.equals("okbutton"))
        {
            Util.fireLog("rate_ok");
            Util.openLink("market://details?id=com.brisalor.hanoi");
            Util.writeBoolean("raterequest", false);
        }
        else if(id.equals("neverbutton"))
        {
            Util.fireLog("rate_never");
            Util.writeBoolean("raterequest", false);
        }
        else
        {
            // Taps outside both buttons land here too, and because the flag is left unchanged the
            // prompt can appear again.
            Util.fireLog("rate_later");
        }

        world.changeScreen(Symbol.BUTTONS);
    }

    public boolean show()
    {
        // Needs the stored flag, which is true when it was never written, and a count of 0.
        return (Util.readBoolean("raterequest", true) && count == 0);
    }

    public void updateCount()
    {
        // count cycles 0, 1, 2, 0, so while the flag is set show is true for one count value in
        // three.
        count = (count + 1)%3;
    }
}
