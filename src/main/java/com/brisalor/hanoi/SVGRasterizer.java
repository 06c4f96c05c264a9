/*
 * Turns raw SVG resources into Android bitmaps and pulls named rectangles out of them. The width
 * and height helpers read the document's own size to derive the missing dimension from its aspect
 * ratio, then call rasterize. rasterize reloads the SVG, forces it to the target size and renders
 * it into a new ARGB_8888 bitmap. getRegions parses the same resource with an XML pull parser and
 * returns rectangles whose id starts with region as centre-based boxes expressed as fractions of
 * the viewBox. getAbsoluteRegions maps those boxes into a given frame.
 */
package com.brisalor.hanoi;

import android.content.Context;
import android.graphics.Bitmap;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class SVGRasterizer {
    /**
     * Keeps the aspect ratio by deriving height = screenWidth * h / w, so a 200x100 document at
     * width 400 gets height 200. If loading fails, scaleH stays 0 and rasterize yields null,
     * because a zero-height bitmap cannot be created.
     */
    public static Bitmap widthRasterize(String svgName, float screenWidth) {
        float scaleH = 0;

        int id = Util.getResourceId("raw", svgName);
        try {
            Context context = Util.getContext();
            SVG svg = SVG.getFromResource(context.getResources(), id);
            float w = svg.getDocumentWidth();
            float h = svg.getDocumentHeight();
            float ratio = w/h;
            scaleH = 1/ratio*screenWidth;
        }
        catch(Exception e){}

        return rasterize(svgName, screenWidth, scaleH);
    }

    /**
     * Mirrors widthRasterize with width = ratio * screenHeight, so a 200x100 document at height 50
     * becomes 100x50.
     */
    public static Bitmap heightRasterize(String svgName, float screenHeight) {
        float scaleW = 0;

        int id = Util.getResourceId("raw", svgName);
        try {
            Context context = Util.getContext();
            SVG svg = SVG.getFromResource(context.getResources(), id);

            float w = svg.getDocumentWidth();
            float h = svg.getDocumentHeight();
            float ratio = w/h;
            scaleW = ratio*screenHeight;
        }
        catch(Exception e){}

        return rasterize(svgName, scaleW, screenHeight);
    }

    /**
     * Sizes are truncated to int, and setting the document size makes the drawing fill the bitmap.
     * Any failure is swallowed and returns null.
     */
    public static Bitmap rasterize(String svgName, float screenWidth,
                                   float screenHeight) {
        Bitmap newBM = null;

        int id = Util.getResourceId("raw", svgName);
        try {
            Context context = Util.getContext();
            SVG svg = SVG.getFromResource(context.getResources(), id);

            svg.setDocumentWidth((int)screenWidth);
            svg.setDocumentHeight((int)screenHeight);

            newBM = Bitmap.createBitmap((int)screenWidth, (int)screenHeight,
                                        Bitmap.Config.ARGB_8888);

            android.graphics.Canvas bmcanvas = new android.graphics.Canvas(newBM);
            svg.renderToCanvas(bmcanvas);
        }
        catch(Exception e){}

        return newBM;
    }

    /**
     * Any exception logs svg error and returns the regions collected so far, which may be none.
     */
    public static ArrayList<Box> getRegions(String svgName) {
        ArrayList<Box> result = new ArrayList<Box>();

        try (InputStream stream = Util.getContext().getResources().openRawResource(
                    Util.getResourceId("raw", svgName))) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, null);

            int eventType = parser.getEventType();
            float docWidth = 0;
            float docHeight = 0;
            // -1 means no g element has been seen yet, so only the first group's offset is
            // applied.
            float groupX = -1;
            float groupY = -1;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("svg")) {
                            String viewBox = parser.getAttributeValue(null,
                                                                      "viewBox");
                            // The third and fourth space-separated viewBox numbers are taken as
                            // width and height for normalising.
                            String[] split = viewBox.split(" ");
                            docWidth = Float.parseFloat(split[2]);
                            docHeight = Float.parseFloat(split[3]);
                        }
                        else if (name.equals("g")) {
                            if (groupX == -1) {
                                String transform =
                                        parser.getAttributeValue(null,
                                                                 "transform");
                                if (transform != null) {
                                    // Drops the first ten characters and the last one, so
                                    // translate(10,20) leaves 10,20 to split on the comma.
                                    String clean = transform.substring(10,
                                            transform.length() - 1);
                                    String[] split = clean.split(",");

                                    groupX = Float.parseFloat(split[0]);
                                    groupY = Float.parseFloat(split[1]);
                                }
                                else {
                                    groupX = 0;
                                    groupY = 0;
                                }
                            }
                        }
                        else if (name.equals("rect")) {
                            String id = parser.getAttributeValue(null, "id");

                            if (id.startsWith("region")) {
                                // Drops the first seven characters, so region_left becomes left.
                                String regionName = id.substring(7);
                                float x = Float.parseFloat(
                                        parser.getAttributeValue(null, "x"));
                                float y = Float.parseFloat(
                                        parser.getAttributeValue(null, "y"));
                                float w = Float.parseFloat(
                                        parser.getAttributeValue(null, "width"));
                                float h = Float.parseFloat(
                                        parser.getAttributeValue(null, "height"));

                                // Moves the top-left corner to the centre, then divides by the
                                // viewBox size. For example, viewBox 0 0 200 100 with group offset
                                // 10,20 and rect 30,10,40,20 gives centre 0.3,0.4 and size
                                // 0.2,0.2.
                                x += groupX;
                                y += groupY;
                                x += w/2;
                                y += h/2;

                                x /= docWidth;
                                y /= docHeight;
                                w /= docWidth;
                                h /= docHeight;

                                result.add(new Box(regionName, x, y, w, h));
                            }
                        }
                        break;
                }

                eventType = parser.next();
            }
        }
        catch(Exception e) {
            Util.log("svg error");
        }

        return result;
    }

    /**
     * Uses one scratch Box and copies each result back, so the returned boxes are the objects
     * getRegions built, now in frame coordinates.
     */
    public static ArrayList<Box> getAbsoluteRegions(String assetName,
                                                    Box frame) {
        ArrayList<Box> regions = getRegions(assetName);

        Box tempBox = new Box();
        for (int i = 0; i < regions.size(); i++) {
            Box r = regions.get(i);
            r.absolute(frame, tempBox);
            r.x = tempBox.x;
            r.y = tempBox.y;
            r.w = tempBox.w;
            r.h = tempBox.h;
        }

        return regions;
    }
}
