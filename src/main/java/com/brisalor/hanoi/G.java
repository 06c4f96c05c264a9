/*
 * Static helpers that draw shapes, text and images onto Android Bitmaps. Each wraps the bitmap in
 * a fresh Canvas and draws with one shared Paint. That Paint keeps whatever colour, style, stroke
 * width and text size the last call set, so a helper that doesn't set a property inherits it. The
 * static block loads a font from the app's assets through Util.getContext() when G is first used,
 * so that context must exist by then.
 */
package com.brisalor.hanoi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class G {
  static Paint paint = new Paint();

  static {
    paint.setStyle(Paint.Style.FILL);
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);

    Typeface font = Typeface.createFromAsset(Util.getContext().getAssets(),
                                              "fonts/font.ttf");
    paint.setTypeface(font);
  }

  static void clear(Bitmap bitmap, int color) {
    // drawPaint blends with the bitmap, so a transparent colour here would leave it unchanged; the
    // overload below uses eraseColor to replace the pixels instead.
    Canvas canvas = new Canvas(bitmap);
    paint.setColor(color);
    canvas.drawPaint(paint);
  }

  static void clear(Bitmap bitmap) {
    bitmap.eraseColor(Color.TRANSPARENT);
  }

  /**
   * x and y are the centre and w and h the full size, so x = 100, w = 40 spans 80 to 120. The
   * style is whatever the caller last set.
   */
  static void rect(Canvas canvas, int color,
                    float x, float y, float w, float h) {
    paint.setColor(color);

    float x1 = x - w / 2;
    float x2 = x + w / 2;
    float y1 = y - h / 2;
    float y2 = y + h / 2;

    canvas.drawRect((int)x1, (int)y1, (int)x2, (int)y2, paint);
  }

  static void drawRect(Bitmap bitmap, int color,
                        float x, float y, float w, float h) {
    Canvas canvas = new Canvas(bitmap);

    paint.setStyle(Paint.Style.STROKE);
    // Arguments are truncated to int before halving, so x = 10, w = 5 spans 7.5 → 7 to 12.5 → 12.
    rect(canvas, color, (int)x, (int)y, (int)w, (int)h);
  }

  static void fillRect(Bitmap bitmap, int color,
                        float x, float y, float w, float h) {
    Canvas canvas = new Canvas(bitmap);

    paint.setStyle(Paint.Style.FILL);
    rect(canvas, color, (int)x, (int)y, (int)w, (int)h);
  }

  static void drawText(Bitmap bitmap, String text,
                        int color, float x, float y, int size) {
    Canvas canvas = new Canvas(bitmap);

    paint.setColor(color);
    paint.setTextSize(size);
    paint.setStyle(Paint.Style.FILL);

    // y is the text baseline, not its top.
    canvas.drawText(text, (int)x, (int)y, paint);
  }

  static void drawImage(Bitmap bitmap, Bitmap image, float x, float y) {
    Canvas canvas = new Canvas(bitmap);
    // Centres the image on (x, y); a 64-pixel-wide image at x = 100 starts at 68.
    canvas.drawBitmap(image, (int)(x - 0.5f * image.getWidth()),
                      (int)(y - 0.5f * image.getHeight()), paint);
  }

  static void fillCircle(Bitmap bitmap, int color,
                          float x, float y, float r) {
    Canvas canvas = new Canvas(bitmap);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(color);
    canvas.drawOval(new RectF((int)(x - r), (int)(y - r),
                    (int)(x + r), (int)(y + r)), paint);
  }

  static void drawCircle(Bitmap bitmap, int color,
                          float x, float y, float r) {
    Canvas canvas = new Canvas(bitmap);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(color);
    // This width stays on the shared Paint and applies to later stroked shapes, such as drawRect
    // and drawEllipse.
    paint.setStrokeWidth(10);
    canvas.drawOval(new RectF((int)(x - r), (int)(y - r),
                    (int)(x + r), (int)(y + r)), paint);
  }

  static void drawEllipse(Bitmap bitmap, int color, float x, float y,
                           float w, float h, float angle) {
    Canvas canvas = new Canvas(bitmap);

    // fillCircle leaves the style at FILL, hence the switch back to STROKE below.
    fillCircle(bitmap, color, (int)x, (int)y, 2);

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(color);

    w = 0.5f * w;
    h = 0.5f * h;

    canvas.save();
    canvas.translate(x, y);
    // Translating first makes the rotation, in degrees, turn the oval about its own centre.
    canvas.rotate(angle);

    canvas.drawOval(new RectF((int)-w,
                              (int)-h, (int)w, (int)h), paint);

    canvas.restore();
  }

  static void drawCurve(Bitmap bitmap, int color,
                        float x1, float y1, float x2,
                        float y2, float x3, float y3) {
    Canvas canvas = new Canvas(bitmap);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(color);
    Path path = new Path();
    path.moveTo(x1, y1);
    // Quadratic curve from (x1, y1) to (x3, y3) with control point (x2, y2); with FILL, the area
    // between the curve and its chord is painted.
    path.quadTo(x2, y2, x3, y3);
    canvas.drawPath(path, paint);
  }

  static void resetColor() {
    paint.setColor(Color.RED);
  }

  static Paint getPaint() {
    return paint;
  }

  static void getTextBounds(Rect rect, String text, int size) {
    paint.setTextSize(size);
    paint.getTextBounds(text, 0, text.length(), rect);
  }
}
