package com.lm.same.widget.circleprogress;

import android.graphics.Canvas;

/**
 * A part of a circular dial that draws itself onto a canvas.
 */
public interface Layer {
    /**
     * Implementations that translate or rotate the canvas restore it before returning.
     */
    void draw(Canvas canvas);
}
