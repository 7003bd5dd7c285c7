/*
 * A horizontal progress bar that draws a rounded white track and a yellow fill clipped to that
 * track. A "prefix + progress + suffix" label rides over the fill's end, and the values 0 and max
 * sit at the two ends. Progress and max are ints accepted only when in range, and their setters
 * invalidate to redraw. onMeasure records the chosen size, which drawProgress uses as the bounds
 * of its offscreen layer. Max, progress, prefix and suffix are saved in a Bundle that wraps the
 * parent's saved state.
 */
package cn.lm.com.scentsystem.widget.numberprogressbar;

import app.log.LogUtil;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lm.com.scentsystem.R;

public class NumberProgressBar extends View {

    private static final int DEFAULT_PROGRESS = 0;
    private static final String KEY_PREFIX = "prefix";
    private static final String KEY_SUFFIX = "suffix";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_MAX = "max";
    private static final String KEY_SAVED_INSTANCE = "saved_instance";
    /**
     * Makes the fill keep only the pixels where the track was already drawn in the same layer.
     */
    private PorterDuffXfermode srcInXfermode;
    private OnProgressBarListener progressListener;
    private int measuredWidth;
    private int measuredHeight;
    private String text;
    private Paint textPaint;
    private Paint progressPaint;
    private int max = 100;
    private int progress = DEFAULT_PROGRESS;
    private String suffix = "";
    private String prefix = "";
    private RectF backgroundRect = new RectF(0, 0, 0, 0);
    private RectF progressRect = new RectF(0, 0, 0, 0);
    /**
     * Field initializers run after View's constructor, so getResources() is already usable here.
     */
    private float barHeight = dp2px(3.5f);
    private float textSize = sp2px(10);
    private Resources resources;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.NumberProgressBar, defStyleAttr, 0);

        // The indices refer to positions in R.styleable.NumberProgressBar. setMax runs before
        // setProgress, so the progress attribute is checked against the styled max.
        textSize = attributes.getDimension(6, textSize);
        setMax(attributes.getInt(1, 100));
        setProgress(attributes.getInt(0, 0));

        resources = getResources();

        attributes.recycle();

        // Must come after textSize is read, because the text paint takes its size at creation.
        initPaints();
    }

    private void drawProgress(Canvas canvas) {
        // Rebuilt on every draw, so prefix and suffix changes show on the next frame.
        text = String.format("%d", getProgress());
        text = prefix + text + suffix;

        float top = (getHeight() - barHeight) / 2;

        // Computed in int arithmetic before widening to float, so it truncates. Example: progress
        // 33, width 301 and max 100 give 9933 / 100 = 99.
        float currentProgressWidth = (getProgress() * getWidth() / getMax());
        float currentTextWith = textPaint.measureText("" + getMax());
        // Shifts the label left by a third of the width of the max value's text. Its baseline sits
        // textSize below the top.
        canvas.drawText(text, currentProgressWidth - currentTextWith/3, textSize, textPaint);
        progressRect.left = 0;
        progressRect.top = top;
        progressRect.right = currentProgressWidth;
        progressRect.bottom = top + barHeight;

        backgroundRect.left = 0;
        backgroundRect.top = top;
        backgroundRect.right = getWidth();
        backgroundRect.bottom = top + barHeight;

        // The separate layer keeps SRC_IN limited to the track and fill, away from the labels
        // already drawn on the canvas.
        int saveCount = canvas.saveLayer(0, 0, measuredWidth, measuredHeight, progressPaint, Canvas.ALL_SAVE_FLAG);

        /*
         * Draw progress
         */
        progressPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(backgroundRect, dp2px(barHeight), dp2px(barHeight), progressPaint);
        progressPaint.setColor(0xFFFFFF00);
        // SRC_IN keeps the yellow only where the rounded track is opaque, so the fill takes on the
        // track's rounded left end.
        progressPaint.setXfermode(srcInXfermode);

        canvas.drawRect(progressRect, progressPaint);

        progressPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);


    }

    private void initPaints() {

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        textPaint.setTextSize(textSize);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setFilterBitmap(true);
        progressPaint.setDither(true);
        progressPaint.setColor(Color.RED);

        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Measure dimension width or height.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        // When the spec is EXACTLY, this returns the given size; otherwise it uses the suggested
        // minimum plus padding. Under AT_MOST, the width takes the larger of that value and the
        // offered size, so it fills the available width, while the height takes the smaller. The
        // result is also kept in measuredWidth or measuredHeight.
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) // match_parent/fixed value
            result = size;
        else {
            // wrap_content
            result = isWidth ? getSuggestedMinimumWidth() + padding
                    : getSuggestedMinimumHeight() + padding;
            if (mode == MeasureSpec.AT_MOST)
                if (isWidth)
                    result = Math.max(result, size);
                else
                    result = Math.min(result, size);

        }
        if (isWidth)
            measuredWidth = result;
        else
            measuredHeight = result;

        return result;
    }

    public float dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // The 0.5 rounds to nearest once the result is cast to int. Example: 100dp at density 2
        // gives 200.5, which casts to 200.
        return dp * scale + 0.5f;
    }

    public void incrementProgress(int step) {
        // Non-positive steps are ignored. A step that would pass max is dropped by setProgress
        // rather than clamped, so at 95 of 100 a step of 10 leaves 95. The listener is notified in
        // every case.
        if (step > 0) {
            setProgress(getProgress() + step);
        }
        if (progressListener != null) {
            progressListener.onProgressChanged(getProgress(), getMax());
        }
    }

    public float sp2px(float sp) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public int getMax() {
        return max;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getProgress() {
        return progress;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Makes room for the bar, two text heights and 4px. With density and scaledDensity of 2,
        // 7.5 + 40 = 47.5 truncates to 47, plus 4 gives 51.
        return (int) (barHeight + textSize * 2) + 4;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) dp2px(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both end labels are drawn with their baseline on the view's bottom edge.
        int top = getHeight();
        LogUtil.log("","top:"+top);
        canvas.drawText("0", 0, top, textPaint);

        float currentTextWith = textPaint.measureText("" + getMax());
        // Places the max label flush against the right padding.
        float x = getWidth() - getPaddingRight()- currentTextWith;
        canvas.drawText("" + getMax(), x, top, textPaint);

        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adding 30 to the packed height spec raises its size part by 30 pixels. Its mode bits
        // stay unchanged as long as the size does not overflow into them.
        setMeasuredDimension(
                measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec + 30, false)
        );
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Paints are recreated before the values are restored. Max is set before progress so
            // that the saved progress is checked against the saved max.
            initPaints();

            setMax(bundle.getInt(KEY_MAX));
            setProgress(bundle.getInt(KEY_PROGRESS));
            setPrefix(bundle.getString(KEY_PREFIX));
            setSuffix(bundle.getString(KEY_SUFFIX));

            // The parent's own state was nested under KEY_SAVED_INSTANCE and must be handed back
            // to View unwrapped.
            state = bundle.getParcelable(KEY_SAVED_INSTANCE);
            super.onRestoreInstanceState(state);
            return;
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SAVED_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(KEY_MAX, getMax());
        bundle.putInt(KEY_PROGRESS, getProgress());
        bundle.putString(KEY_SUFFIX, getSuffix());
        bundle.putString(KEY_PREFIX, getPrefix());
        return bundle;
    }

    public void setMax(int maxValue) {
        // Zero and negative values are ignored, and max keeps its previous value.
        if (maxValue > 0) {
            max = maxValue;
            invalidate();
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        progressListener = listener;
    }

    public void setPrefix(String prefixValue) {
        // Null is stored as an empty string; otherwise Java string concatenation in drawProgress
        // would show "null".
        if (prefixValue == null) {
            prefix = "";
        } else {
            prefix = prefixValue;
        }
    }

    public void setProgress(int value) {
        // Accepts 0 through max inclusive; any other value is silently ignored.
        if (value <= getMax() && value >= 0) {
            progress = value;
            invalidate();
        }
    }

    public void setSuffix(String suffixValue) {
        if (suffixValue == null) {
            suffix = "";
        } else {
            suffix = suffixValue;
        }
    }
}
