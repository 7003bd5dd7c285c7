/*
 * A square View for picking an hour on a two-ring clock face. The inner ring shows 1 to 12, the
 * outer ring 13 to 23 and 00, and a handle with a line from the centre marks the current value.
 * Progress runs from 0 to 24: 1 to 12 are drawn on the inner ring, and 0 and 13 to 24 on the outer
 * ring. onDraw computes the ring radii and hit tolerance that onTouchEvent uses, so touches before
 * the first draw see zeros. A drag turns the touch angle into a value, pins it at the ends of the
 * dial, stores it through applyProgress and reports it to the listener.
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

public class SeekHour extends View {

    /**
     * Two values per hour position, one for each ring; half of this, 12, is the number of
     * positions.
     */
    private int maxProgress = 12 * 2;
    private int progress = 1;
    private boolean enabled = true;
    private TextPaint textPaint;
    private float textWidth;

    protected ArcPointCalculator pointer;
    protected float centerX;
    protected float centerY;
    protected int barColor; // runtime固定色值，必须调用getColor获得

    /**
     * Records which ring the down of the current gesture hit. onDraw picks the pointer's ring from
     * the progress instead.
     */
    private boolean isOuterTouch;
    private float textRadius;
    private float innerTextRadius;
    private float circleRadius;
    private ViewCallback listener;

    private boolean touching = false;
    private float lastX;
    private int turns = 0;

    public SeekHour(Context context) {
        super(context);
        init(null, 0);
    }

    public SeekHour(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SeekHour(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // y is measured upward here, so y > 0 is the top half. Going from x >= 0 to x < 0 there is
        // a counter-clockwise pass over 12 o'clock, and the reverse is a clockwise pass.
        boolean restartingDown = y > 0 && lastX >= 0 && x < 0;
        boolean restartingUp = y > 0 && lastX <= 0 && x > 0;
        if (restartingDown) {
            turns--;
        } else if (restartingUp) {
            turns++;
        }
        // Clamping to -1..1 stops repeated loops in one direction from piling up.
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
        // 0 and 12 count as updates even when unchanged, so the listener hears again about a drag
        // held at either end of the dial.
        if ((progress != this.progress) || progress == 0 || progress == maxProgress / 2) {
            this.progress = progress;
            invalidate();
            return true;
        }
        return false;
    }

    public int getProgress() {
        // 24 and 0 both mean the top of the outer ring, so 24 is reported as 0.
        return this.progress == maxProgress ? 0 : this.progress;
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

        int hours = maxProgress / 2;
        textPaint.setColor(barColor);
        canvas.drawCircle(0, 0, ViewUtil.dpToPx(getContext(), 2), textPaint);
        int angleStep = 360 / hours;
        this.angleStep = angleStep;
        // With 12 positions this is progress * 30 - 90. Progress 3 gives 0, and -90 is where the
        // 12 and 00 labels sit.
        int degree = (progress - 1) * angleStep - 90 + angleStep;

        String label;
        float textWidth;

        textPaint.setTextSize(ViewUtil.dpToPx(getContext(), 14));
        textWidth = textPaint.measureText("00");
        this.textWidth = textWidth;

        float diameter1 = textWidth * 1.5f;
        circleRadius = diameter1;

        textRadius = radius - textWidth;
        innerTextRadius = radius - textWidth * 2.8f;

        int progress = this.progress;
        if(progress >= hours) {
            // For the outer ring this becomes (progress - 12) * 30 - 90: 13 gives -60, the 13
            // label, and 24 gives 270, back at the top. Progress 12 also passes here, gives -90,
            // and stays on the inner ring.
            degree = angleStep + (progress - hours - 1) * angleStep- 90;
        }
        // Among values of 12 or more, only 12 stays on the inner ring. 0 goes to the outer ring at
        // the 00 label.
        if (progress > hours || progress == 0) {
            pointer.calculatePoint(0, 0, textRadius, degree);
        } else {
            pointer.calculatePoint(0, 0, innerTextRadius, degree);
        }
        // The handle is drawn with a radius of 0.75 text widths, while circleRadius, used for hit
        // testing, is 1.5 widths.
        canvas.drawCircle(pointer.getPointX(), pointer.getPointY(), diameter1 / 2, textPaint);
        canvas.drawLine(0, 0, pointer.getPointX(), pointer.getPointY(), textPaint);

        textPaint.setColor(Color.BLACK);
        CenteredText centeredText = new CenteredText();
        for (int i = 0; i < hours; i++) {
            // Label i sits at (i + 1) * 30 - 90, so i = 11 lands at -90, where 00 and 12 are
            // drawn.
            int startAngle = i * angleStep - 90;
            degree = startAngle + angleStep;
            if(i == 11) {
                label = "00";
            }else  {
                label = "" + (i + 1 + 12);
            }

            pointer.calculatePoint(0, 0, textRadius, degree);
            centeredText.setTextInfo(label, pointer.getPointX(), pointer.getPointY(), textPaint);
            centeredText.draw(canvas);

            label = "" + (i + 1 );
            pointer.calculatePoint(0, 0, innerTextRadius, degree);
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
        // A touch counts as outer when it lies within circleRadius of the outer ring and is nearer
        // to it than to the inner ring. The inner test checks distance only.
        boolean outerTouch = Math.abs(touchToCenterDistance - textRadius) <= circleRadius
                && Math.abs(touchToCenterDistance - textRadius) < Math.abs(touchToCenterDistance - innerTextRadius);
        boolean touchInVicinity = outerTouch;

        boolean innerTouch  = Math.abs(touchToCenterDistance - innerTextRadius) <= circleRadius;
        touchInVicinity = touchInVicinity || innerTouch;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // On release, an active drag applies the final position once more.
                handled = touching;
                touching = false;
                if (listener != null) {
                    listener.onViewReset(this);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // This is requested for every down while enabled, even one that misses both rings.
                // Only ACTION_CANCEL releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onViewReady(this);
                }
                // Only a down near a ring starts a drag; lastX and turns restart from this point.
                handled = touchInVicinity;
                if (handled) {
                    touching = true;
                    isOuterTouch = outerTouch;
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
            // touch at 3 o'clock gives π/2, a ratio of 0.25 and a targetProgress of 3.
            double angle = Math.atan2(-x, -y) + Math.PI;
            float ratio = (float) (angle / (Math.PI * 2));
            int targetProgress = Math.round((maxProgress / 2f) * ratio);

            // On a down, turns has just been reset, so the raw angle is used.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                updateTurns(x, y);
                // After a counter-clockwise pass over the top, ratio drops below 0 and the value
                // pins at 0. After a clockwise pass it goes above 1 and pins at 12, until the
                // finger crosses back.
                ratio += turns;
                if (ratio < 0) {
                    targetProgress = 0;
                } else if (ratio > 1) {
                    targetProgress = maxProgress / 2;
                }
            }
            lastX = x;
            // The outer ring maps 0..12 to 12..24, with 12 (the top) turned into 0. The inner ring
            // turns 0 into 12, so it spans 1..12.
            if(isOuterTouch) {
                targetProgress = maxProgress / 2 + targetProgress;
                if(targetProgress == 12) targetProgress = 0;
            } else {
                if(targetProgress == 0) targetProgress = 12;
            }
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
    /**
     * While start is false, onTouchEvent passes every event to View's own handling.
     */
    public void setStart(boolean start) {
        enabled = start;
        invalidate();
    }
}
