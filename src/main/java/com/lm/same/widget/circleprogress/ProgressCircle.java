/*
 * Draws a square circular gauge by building ring, label, badge and arc helpers on every draw pass
 * from layout values and an integer progress clamped to [0, max]. Constructors adjust the label
 * angle offset and read max and progress from the SeekCircle attributes. Measuring and size
 * changes feed updateLayout, which stores the center, radius, stroke width and text radius that
 * onDraw hands to the helpers.
 */
package com.lm.same.widget.circleprogress;

import app.build.same.R;
import app.log.ViewUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCircle extends View {

    protected float centerX;
    protected float centerY;
    protected float strokeWidth; // final width of stroke
    protected float textRadius;
    private float radius;
    private float strokeRatio = 0.15f; // stroke width constant on path

    private float tickDivisor = 5f;
    private RectF tickBounds = new RectF();
    private boolean showTicks = true;

    public int startValue = 0;  // 滑动角度对应的开始位置。
    public int tickLimit = 60; // 一个滑动角度对应的最大跨度。
    private int tickStep = 4; //标签的步长
    /**
     * With the defaults (60 - 0) / 4 + 1 gives 16; it is computed once at initialization, so later
     * changes to tickLimit, startValue or tickStep do not update it.
     */
    private int tickCount = ((tickLimit - startValue) / tickStep) + 1; //标签的数目
    private int sweepAngle = 90; //环和标签的角度
    private int angleOffset = 7; // 距离顶部的角度

    protected int max = 60;
    protected int progress = 0;

    private int colorProgress = Color.parseColor("#ffff00"); // 已经滑动的颜色
    private int colorAccent = Color.parseColor("#33cea5"); //这个为未滑动的颜色
    private int colorTrack = Color.parseColor("#c4c4c4"); // track color

    String text = "当前温度";


    public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Field initializers have already run, so tickCount is 16: (360 - 14) % 16 = 10, halved to
        // 5, which makes the offset 12 degrees.
        angleOffset = angleOffset + ((360 - (angleOffset * 2)) % tickCount) / 2; //调整tick位置

        text = "当前温度";

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SeekCircle, 0, 0);
        try {
            // max is floored at 1 before progress is clamped into [0, max]; recycle in finally
            // runs even if a read throws.
            max = Math.max(typedArray.getInteger(R.styleable.SeekCircle_max, max), 1);
            progress = Math.max(Math.min(typedArray.getInteger(R.styleable.SeekCircle_progress, 0), max), 0);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Get blended colors from HSV
     * @param color1 from
     * @param color2 to
     * @param ratio blend ratio
     * @return blended color
     */
    private int blendColors(int color1, int color2, float ratio) {
        float[] hsv1 = new float[3];
        Color.colorToHSV(color1, hsv1);
        float[] hsv2 = new float[3];
        Color.colorToHSV(color2, hsv2);

        // Hue is interpolated linearly like the other channels, with no wrap at 360; ratio 0 gives
        // color1's values and ratio 1 gives color2's.
        hsv2[0] = lerp(hsv1[0], hsv2[0], (float)ratio);
        hsv2[1] = lerp(hsv1[1], hsv2[1], (float)ratio);
        hsv2[2] = lerp(hsv1[2], hsv2[2], (float)ratio);

        if (isInEditMode())
            return color1;
        else
            return Color.HSVToColor(hsv2);
    }

    private float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private void updateLayout(int w, int h) {
        centerX = ((float)w / 2);
        centerY = ((float)h / 2);
        // The integer division happens before conversion; for 400x400, halfMin 200 gives stroke
        // 45, tick width 27, half stroke 22.5 and radius 177.5, so the stroke stays inside the
        // view.
        float halfMin = (Math.min(w, h) / 2);

        float strokeWidth = (float)(halfMin * 1.5 * strokeRatio);

        // Tick
        float tw = (strokeWidth * 3) / tickDivisor;
        float hsw = strokeWidth / 2;

        radius = halfMin - hsw;
        tickBounds.set(-tw / 2, -strokeWidth / 2, tw / 2, hsw);

        this.strokeWidth = strokeWidth;
        textRadius = radius - ViewUtil.dpToPx(getContext(), 60.0f);
    }

    protected boolean setProgressInternal(int n) {
        // With max 60, a request of 75 becomes 60; the result reports whether progress changed,
        // and only then is a redraw requested.
        n = Math.max(0, Math.min(max, n));
        if (n != progress) {
            progress = n;
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The helpers are rebuilt each frame from current fields, and each paints over the ones
        // before it, so the arc ends up on top.
        TickRing tickRing = new TickRing(getContext(), centerX, centerY, radius);
        tickRing.draw(canvas);

        HourLabelRing hourLabelRing = new HourLabelRing(getContext(), centerX, centerY, radius, startValue, tickCount, tickStep, sweepAngle, angleOffset);
        hourLabelRing.draw(canvas);

        CenterBadge centerBadge = new CenterBadge(getContext(), centerX, centerY, radius);
        centerBadge.setLabel(text);
        centerBadge.draw(canvas);

        ProgressArc line = new ProgressArc(getContext(), centerX, centerY, radius, progress, max,
                colorProgress, colorAccent, colorTrack, sweepAngle, angleOffset, startValue, tickStep);
        line.setProgress(progress);
        line.draw(canvas);

        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Passing the smaller spec for both sides makes the view square; getWidth and getHeight
        // still hold the last layout size, and onSizeChanged recomputes once the new size is
        // known.
        if (width > height) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        updateLayout(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(w, h);
    }

    public void setMax(int n) {
        n = Math.max(n, 1);
        if (n != max) {
            max = n;
        }
        // Re-clamping keeps progress within the new max; the redraw is requested even when nothing
        // changed.
        setProgressInternal(progress);
        invalidate();
    }

    public void setProgress(int n) {
        setProgressInternal(n);
    }

    public float getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public ProgressCircle(Context context) {
        super(context);
        // This constructor reads no attributes, so max and progress keep 60 and 0.
        angleOffset = angleOffset + ((360 - (angleOffset * 2)) % tickCount) / 2;

        text = "当前温度";
    }

    public void setText(String text) {
        this.text = text;
        // postInvalidate queues the redraw on the UI thread, so text may be set from another
        // thread.
        postInvalidate();
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        angleOffset = angleOffset + ((360 - (angleOffset * 2)) % tickCount) / 2;

        text = "当前温度";

        readAttributes(context, attrs);
    }

}
