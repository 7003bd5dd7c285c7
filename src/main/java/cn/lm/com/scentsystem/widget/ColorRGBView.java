/*
 * A centred white-text label showing one channel's number on its background colour. setColorValue
 * stores the number, paints the background with the given ARGB colour and writes the number as
 * text in one call. getColorValue returns the stored int and never parses the text.
 */
package cn.lm.com.scentsystem.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A swatch of one colour channel showing the channel's value. */
public class ColorRGBView extends AppCompatTextView {
    private int value;

    public ColorRGBView(Context context) {
        this(context, null);
    }

    public ColorRGBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setColorValue(int value, int argbColor) {
        this.value = value;
        setBackgroundColor(argbColor);
        setText(String.valueOf(value));
    }

    public int getColorValue() {
        return value;
    }
}
