/*
 * Draws a hue wheel with a white radial fade on top, so the rim is fully saturated and the centre
 * white, and marks the current colour at its hue angle and saturation distance. onSizeChanged
 * builds both shaders around the centre. onTouchEvent turns the touch point back into a hue and
 * saturation at full brightness and passes the colour through setColor, which redraws and notifies
 * the listener.
 */
package cn.lm.com.scentsystem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle picks the hue, the distance from the centre the saturation. A touch or
 * setColor reports the colour and its channels to the listener.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangerListener {
        void onColorChanged(int color, int r, int g, int b);
    }

    /**
     * RED at both ends closes the sweep, so 0° and 360° meet without a seam; the stops sit 60°
     * apart, in HSV hue order.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorPickerChangerListener listener;
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(4);
        markPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorPickerChangerListener(OnColorPickerChangerListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(color, Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
        // The white fades to transparent at the rim. Math.max keeps the radius at least 1, because
        // RadialGradient needs a positive radius.
        whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(1, radius()), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        canvas.drawCircle(cx, cy, r, wheelPaint);
        canvas.drawCircle(cx, cy, r, whitePaint);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double a = Math.toRadians(hsv[0]);
        // Only hue and saturation place the marker, so a dark red marks the same rim point as pure
        // red. For example, hue 90 and saturation 0.5 put the marker half a radius straight below
        // the centre, since y grows downward.
        canvas.drawCircle(cx + (float) (Math.cos(a) * hsv[1] * r), cy + (float) (Math.sin(a) * hsv[1] * r), 10, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        // atan2 gives -180..180 with y pointing down; adding 360 and taking % 360 maps it to
        // 0..360, so a touch straight above the centre gives -90, which becomes 270.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Touches outside the wheel are clamped to full saturation.
        float sat = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(1, radius()));
        setColor(Color.HSVToColor(new float[]{hue, sat, 1f}));
        // Every touch action, moves included, is consumed, so dragging keeps updating the colour.
        return true;
    }
}
