package com.brisalor.hanoi;

/**
 * A named rectangle given by its centre x, y and its full width and height.
 */
class Box
{
    String id;
    float x, y, w, h;

    public Box() {}

    public Box(float x, float y, float w, float h)
    {
        this(null, x, y, w, h);
    }

    public Box(String id, float x, float y, float w, float h)
    {
        this.id = id;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public boolean isInside(float px, float py)
    {
        return Math.abs(px - x) <= w / 2 && Math.abs(py - y) <= h / 2;
    }

    /**
     * Reads this box as fractions of frame, as SVGRasterizer.getRegions gives them, and writes it
     * into out in the frame's pixels.
     */
    public void absolute(Box frame, Box out)
    {
        out.x = frame.x - frame.w / 2 + x * frame.w;
        out.y = frame.y - frame.h / 2 + y * frame.h;
        out.w = w * frame.w;
        out.h = h * frame.h;
    }
}
