/*
 * Draws one string centred on a point. setTextInfo stores the text, point and paint, and draw
 * needs them before it is called.
 */
package com.lm.same.widget.circleprogress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

//绘制文本
public class CenteredText implements Layer {

  Paint paint;
  String text;
  float x;
  float y;
  Rect bounds = new Rect();    //矩形

  public void setTextInfo(String text, float x, float y, Paint paint) {
    this.text = text;
    this.x = x;
    this.y = y;
    this.paint = paint;
  }

  @Override
  public void draw(Canvas cas) {
    paint.getTextBounds(text, 0, text.length(), bounds);
    // Subtracting the midpoint of the measured glyph bounds puts the visible centre of the text,
    // not its baseline start, on (x, y).
    cas.drawText(text, x - (bounds.left + bounds.right) / 2,
        y - (bounds.bottom + bounds.top) / 2, paint);
  }
}
