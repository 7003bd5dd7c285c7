/*
 * Paints a horizontal gradient from white to sweepColor and turns a touch's x position into the
 * colour drawn at that point. Both a touch and setColor report the colour and its red, green and
 * blue parts to the OnColorPickerChangerListener. onDraw builds the gradient shader lazily, and
 * setSweepColor drops it so the next draw makes one for the new colour. Neither path stores the
 * picked colour; it only goes to the listener.
 */
package cn.lm.com.scentsystem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from white to one colour (setSweepColor); a touch picks the colour under the finger.
 * A touch or setColor reports the colour and its channels to the listener.
 */
public class SolidColorPickerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPickerView.OnColorPickerChangerListener listener;
    private int sweepColor = Color.YELLOW;

    public SolidColorPickerView(Context context) {
        this(context, null);
    }

    public SolidColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorPickerChangerListener(ColorPickerView.OnColorPickerChangerListener listener) {
        this.listener = listener;
    }

    public void setSweepColor(int sweepColor) {
        this.sweepColor = sweepColor;
        // Clearing the shader is what makes onDraw build a new gradient; without it, the bar would
        // keep showing the old colour.
        paint.setShader(null);
        invalidate();
    }

    public void setColor(int color) {
        if (listener != null) {
            listener.onColorChanged(color, Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint.getShader() == null) {
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.WHITE, sweepColor, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the fraction of the way across the bar, clamped to 0..1 so a finger dragged past
        // either edge picks pure white or the full colour. The width is floored at 1 so nothing
        // divides by zero before layout; for example, x 150 on a 300-px bar gives 0.5.
        float f = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
        // Each channel is mixed linearly from 255 towards sweepColor, matching the drawn gradient.
        // For YELLOW (255,255,0) at f 0.5, blue is round(255 + (0 - 255) * 0.5) = round(127.5) =
        // 128, giving (255,255,128).
        int c = Color.rgb(mix(255, Color.red(sweepColor), f), mix(255, Color.green(sweepColor), f), mix(255, Color.blue(sweepColor), f));
        setColor(c);
        // Returning true claims the gesture, so the move events that follow also arrive here and
        // the colour follows the finger.
        return true;
    }

    private static int mix(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }
}
