/*
 * A square View for picking a minute on a single ring labelled 0 to 55 in steps of 5, with a
 * handle and a line from the centre marking the value. Progress runs from 0 to 60 in 6-degree
 * steps, and 0 and 60 share the top. onDraw computes the ring radius and hit tolerance that
 * onTouchEvent uses, so touches before the first draw see zeros. A drag turns the touch angle into
 * a minute, pins it at 0 or 60 after a pass over the top, stores it through applyProgress and
 * reports changes to the listener.
 */
package com.lm.same.widget.circleprogress;

import app.log.ViewUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.build.same.R;

public class SeekMinute extends View {

    private int maxProgress = 60;
    private int progress = 1;
    private boolean enabled = true;
    private TextPaint textPaint;
    private float textWidth;

    protected ArcPointCalculator pointer;
    protected float centerX;
    protected float centerY;
    protected int barColor; // runtime固定色值，必须调用getColor获得

    private boolean isOuterTouch;
    private float textRadius;
    private float circleRadius;
    private ViewCallback listener;

    private boolean touching = false;
    private float lastX;
    private int turns = 0;

    public SeekMinute(Context context) {
        super(context);
        init(null, 0);
    }

    public SeekMinute(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SeekMinute(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        pointer = new ArcPointCalculator();

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        barColor = ContextCompat.getColor(getContext(), R.color.txtColor_bar);
        setupDefaults();
    }



    private void updateCenter(int w, int h) {
        centerX = w / 2f;
        centerY = h / 2f;
    }


    /**
     * Counts wraps across the top of the dial so the value clamps at the ends.
     */
    private void updateTurns(float x, float y) {
        // y is measured upward, so these test for passing over 12 o'clock: right to left
        // decrements turns, left to right increments it.
        boolean restartingDown = y > 0 && lastX >= 0 && x < 0;
        boolean restartingUp = y > 0 && lastX <= 0 && x > 0;
        if (restartingDown) {
            turns--;
        } else if (restartingUp) {
            turns++;
        }
        turns = Math.max(-1, Math.min(1, turns));
    }

    private void updateProgress(int progress) {
        boolean updated = applyProgress(progress);
        if (updated && listener != null) {
            listener.onProgressChanged(this, getProgress(), true);
        }
    }

    public boolean isStart() {
        return enabled;
    }
    protected boolean applyProgress(int progress) {
        progress = Math.max(0, Math.min(maxProgress, progress));
        // Only a changed value counts, so the listener hears nothing while a drag stays on the
        // same minute.
        if ((progress != this.progress)) {
            this.progress = progress;
            invalidate();
            return true;
        }
        return false;
    }

    public int getProgress() {
        // Reading the value also writes 0 back into progress when it is 60, so a later
        // applyProgress(60) counts as a change.
        if(this.progress == 60) this.progress = 0;
        return this.progress;
    }

    private void setupDefaults() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the text.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        int diameter = Math.min(contentWidth, contentHeight);
        int radius = diameter / 2;

        canvas.save();
        canvas.translate(centerX, centerY);

        textPaint.setColor(Color.WHITE);
        canvas.drawCircle(0, 0, radius, textPaint);

        int minutes = maxProgress;
        textPaint.setColor(barColor);
        canvas.drawCircle(0, 0, ViewUtil.dpToPx(getContext(), 2), textPaint);

        String label;
        float textWidth;

        textPaint.setTextSize(ViewUtil.dpToPx(getContext(), 14));
        textWidth = textPaint.measureText("00");
        this.textWidth = textWidth;

        float diameter1 = textWidth * 1.5f;
        circleRadius = diameter1;

        // The text ring sits one "00" width inside the edge. The handle is drawn with 0.75 of that
        // width as its radius, while touches within 1.5 widths of the ring count as hits.
        textRadius = radius - textWidth;

        int angleStep = 360 / minutes;
        this.angleStep = angleStep;
        // This is progress * 6 - 90: progress 15 gives 0, and 0 or 60 give -90 or 270, both at the
        // top.
        int degree = (progress - 1) * angleStep - 90 + angleStep;
        pointer.calculatePoint(0, 0, textRadius, degree);
        canvas.drawCircle(pointer.getPointX(), pointer.getPointY(), diameter1 / 2, textPaint);
        canvas.drawLine(0, 0, pointer.getPointX(), pointer.getPointY(), textPaint);

        textPaint.setColor(Color.BLACK);
        CenteredText centeredText = new CenteredText();
        // Twelve labels, one every 30 degrees, at i * 6 - 90, the same angle as progress i; label
        // 15 sits at 0.
        for (int i = 0; i < minutes; i += 5) {
            int startAngle = i * angleStep - 90;
            degree = startAngle;
            label = "" + i;
            pointer.calculatePoint(0, 0, textRadius, degree);
            centeredText.setTextInfo(label, pointer.getPointX(), pointer.getPointY(), textPaint);
            centeredText.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wider width spec uses the height spec for both. Otherwise the width spec is used for
        // both, which makes the view square.
        if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        // getWidth() here still holds the size from the last layout. onSizeChanged then sets the
        // centre from the new size.
        updateCenter(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateCenter(w, h);
    }


    /**
     * Controlling arc and sending progress
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isStart()) return super.onTouchEvent(event);
        boolean handled = false;
        float xPos = event.getX();
        float yPos = event.getY();
        float x = xPos - centerX;
        float y = centerY - yPos;

        float touchToCenterDistance = (float) Math.sqrt(x * x + y * y);
        // This is recomputed on every event, but only its value on a down decides whether a drag
        // starts.
        isOuterTouch = Math.abs(touchToCenterDistance - textRadius) <= circleRadius;
        boolean touchInVicinity = isOuterTouch;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                handled = touching;
                touching = false;
                if (listener != null) {
                    listener.onViewReset(this);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // This is requested for every down while enabled, even one that misses the ring.
                // Only ACTION_CANCEL releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onViewReady(this);
                }
                handled = touchInVicinity;
                if (handled) {
                    touching = true;
                    lastX = x;
                    turns = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handled = touching;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (listener != null) {
                    listener.onViewReset(this);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        if (handled) {
            // This gives the clockwise angle from 12 o'clock, in 0..2π, with y pointing up. A
            // touch at 3 o'clock gives a ratio of 0.25 and minute 15.
            double angle = Math.atan2(-x, -y) + Math.PI;
            float ratio = (float) (angle / (Math.PI * 2));
            // Near the top, a touch just left of centre rounds to 60 and one just right of it
            // rounds to 0.
            int targetProgress = Math.round((maxProgress * ratio));
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                updateTurns(x, y);
                ratio += turns;
                // After a counter-clockwise pass over the top the value pins at 0. After a
                // clockwise pass it pins at 60, until the finger crosses back.
                if (ratio < 0) {
                    targetProgress = 0;
                } else if (ratio > 1) {
                    targetProgress = maxProgress;
                }
            }
            // lastX is stored on every handled event so that updateTurns compares consecutive
            // positions.
            lastX = x;
            updateProgress(targetProgress);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnSeekCircleChangeListener(ViewCallback listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Unlike a drag, setting the value here does not notify the listener.
        applyProgress(progress);
    }
    int angleStep;
    public void setStart(boolean start) {
        // While start is false, onTouchEvent passes every event to View's own handling.
        enabled = start;
        invalidate();
    }
}
