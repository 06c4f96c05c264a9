package com.brisalor.hanoi;

import android.graphics.Rect;

/**
 * A text fitted into a box: size is the largest text size whose bounds fit it, and x, y are where
 * G.drawText starts the text (left end, baseline).
 */
class BoxedText
{
    String text;
    float x, y;
    int size;
    Box box;
    boolean centerVertically;
    boolean centerHorizontally;
    Rect bounds = new Rect();

    /**
     * Text that is not centred vertically sits on the box's bottom, and text that is not centred
     * horizontally starts at the box's left.
     */
    public BoxedText(String text, float x, float y, float w, float h,
                     boolean centerVertically, boolean centerHorizontally)
    {
        box = new Box(x, y, w, h);
        this.centerVertically = centerVertically;
        this.centerHorizontally = centerHorizontally;
        setText(text);
    }

    public void setText(String text)
    {
        this.text = text;

        // binary search for the largest size that fits
        int low = 1;
        int high = (int)(4 * box.h);

        while (low < high)
        {
            int mid = (low + high + 1) / 2;
            G.getTextBounds(bounds, text, mid);

            if (bounds.width() <= box.w && bounds.height() <= box.h)
                low = mid;
            else
                high = mid - 1;
        }

        size = low;
        G.getTextBounds(bounds, text, size);

        if (centerHorizontally)
            x = box.x - bounds.exactCenterX();
        else
            x = box.x - box.w / 2 - bounds.left;

        if (centerVertically)
            y = box.y - bounds.exactCenterY();
        else
            y = box.y + box.h / 2 - bounds.bottom;
    }
}
