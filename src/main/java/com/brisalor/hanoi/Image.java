/*
 * Pairs an SVG image rasterized to a bitmap with its on-screen box. After computeRegions it also
 * holds the named sub-rectangles of the same SVG. Callers position it by relative offsets or
 * absolute coordinates, draw it, and hit-test points against the whole box or against regions by
 * id.
 */
package com.brisalor.hanoi;

import android.graphics.Bitmap;

import java.util.ArrayList;

class Image
{
    Bitmap bitmap;
    Box box;
    String filename;
    ArrayList<Box> regions;
    
    public void computeImage(String filename,
        float width, float height)
    {
        this.filename = filename;
        // A width of -1 rasterizes to the given height; any other width is used and the height
        // argument is ignored.
        if(width == -1) {
            bitmap = SVGRasterizer.heightRasterize(filename, height);
        } else {
            bitmap = SVGRasterizer.widthRasterize(filename, width);
        }
        box = new Box(Util.getScreenWidth() / 2,
            Util.getScreenHeight() / 2,
            bitmap.getWidth(), bitmap.getHeight());
    }
    
    public Image(String filename, float width, float height)
    {
        computeImage(filename, width, height);
    }
    
    public Image(String filename, float width, float height,
        float xOffset, float yOffset)
    {
        computeImage(filename, width, height);
        setRelativePosition(xOffset, yOffset);
    }
    
    /**
     * Passes the current box, so it should run after positioning. It must also run before
     * getRegionAt or getNamedRegion, which read the list.
     */
    public void computeRegions()
    {
        regions = SVGRasterizer.getAbsoluteRegions(filename, box);
    }
    
    /**
     * Offsets are multiples of the bitmap size, and a negative one counts from the right or bottom
     * screen edge. For example, screen width 1080, bitmap width 540 and xOffset -0.5 give x = 1080
     * - 270 = 810.
     */
    public void setRelativePosition(float xOffset, float yOffset)
    {
        int screenW = Util.getScreenWidth();
        int screenH = Util.getScreenHeight();
        float width = getWidth();
        float height = getHeight();
        
        float x;
        if(xOffset < 0) {
            x = screenW + xOffset * width;
        } else {
            x = xOffset * width;
        }

        float y;
        if(yOffset < 0) {
            y = screenH + yOffset * height;
        } else {
            y = yOffset * height;
        }

        box.x = x;
        box.y = y;
    }

    public void setAbsolutePosition(float x, float y)
    {
        // Passing -1 leaves that coordinate unchanged.
        if(x != -1)
            box.x = x;
            
        if(y != -1)
            box.y = y;
    }
        
    public void draw(Canvas canvas)
    {
        canvas.drawImage(bitmap, box.x, box.y);
    }
    
    public void drawRegions(Canvas canvas, int color)
    {
        if(regions != null)
        {
            for(Box box: regions)
            {
                canvas.drawRect(
                    color, box.x, box.y, box.w, box.h);
            }
        }
    }
    
    public float getX()
    {
        return box.x;
    }

    public float getY()
    {
        return box.y;
    }

    public float getWidth()
    {
        return bitmap.getWidth();
    }

    public float getHeight()
    {
        return bitmap.getHeight();
    }
    
    public boolean isInside(float x, float y)
    {
        return box.isInside(x, y);
    }

    public String getRegionAt(float x, float y)
    {
        for(Box box: regions)
        {
            // Returns the first region containing the point, skipping ids that end in checkbox, or
            // null when none matches.
            if (box.isInside(x, y) && !box.id.endsWith("checkbox"))
                return box.id;
        }
        
        return null;
    }

    public Box getNamedRegion(String name)
    {
        for(Box box: regions)
        {
            if(box.id.equals(name))
                return box;
        }
        
        return null;
    }
}
