/*
 * A custom slider view that draws a rounded gradient track, a scale with end bars, end dots and
 * labelled ticks every 10 units, and a scaled bitmap thumb that shows the current integer
 * progress. onSizeChanged stores the view size, and every draw() recomputes the track rectangle,
 * sliderWidth and thumbX from that size before painting. Touch handling reads sliderWidth, so
 * touch mapping depends on a previous draw. A drag maps x to a progress between 0 and maxProgress
 * with half-up rounding, and clampProgress keeps progress within minProgress..maxProgress. The
 * listener hears the final value when the finger lifts or the gesture is cancelled, or from
 * setSelectProgress when asked.
 */
package com.cytetor.widget;

import app.res.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;

public class MySeekBar extends View {

    private static final String TAG = MySeekBar.class
            .getSimpleName();

    /**
     * Fills the track; updateTrackGradient replaces its shader on every draw.
     */
    private Paint trackPaint;//画笔
    /**
     * Shared by the scale lines, tick labels and thumb bitmap; drawScale resets its color to
     * colorPrimary on every draw.
     */
    private Paint linePaint;
    private Paint labelPaint;
    /**
     * Reset by layoutTrack on every draw; updateTrackGradient reads its corners.
     */
    private RectF trackRect;//滑动条范围

    private int sliderWidth;//滑动条宽度
    private int sliderHeight;//滑动条高度

    /**
     * Starts at 30dp; layoutTrack lowers it to the view height when the view is shorter, and it
     * never grows back.
     */
    private float trackHeight = dpToPx(30);//滑动条高度

    /**
     * Written by onSizeChanged and stay zero until the first size change.
     */
    private int lastHeight;//最后的高度
    private int lastWidth;//最后的宽度

    /**
     * Kept between minProgress and maxProgress by clampProgress.
     */
    private int progress;//滑动进度

    private OnProgressChangeListener progressListener;//进度监听
    /**
     * Left edge of the thumb bitmap in pixels, derived from progress in layoutTrack.
     */
    private float thumbX;//滑动块的左边位置
    private int maxProgress = 60;
    private int minProgress = 0;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean tracking;//判断是否滑动

    /**
     * Height of the scaled thumb bitmap, and also the total horizontal inset: half is kept free at
     * each end of the track and scale.
     */
    private int thumbSize = dpToPx(50);

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();//初始化
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);
        trackRect = new RectF();

        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.txtColor_txt));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(spToPx(14));
        labelPaint.setAntiAlias(true);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Must run before updateTrackGradient, because the gradient endpoints come from the
        // trackRect computed here.
        layoutTrack(lastWidth, lastHeight);//记得draw的时候进行布局
        updateTrackGradient();
        // Radius of half the track height, so both ends are fully rounded.
        int trackRadius = (int) (trackHeight / 2);
        canvas.drawRoundRect(trackRect, (float) trackRadius, (float) trackRadius, trackPaint);

        // Scale after track and thumb last, so the thumb sits on top.
        drawScale(canvas);//画刻度
        drawProgressIcon(canvas);//画图标
    }

    /**
     * 绘制进度图片
     *
     * @param canvas canvas
     */
    private void drawProgressIcon(Canvas canvas) {
        // 将需要绘制的图片处理后绘制
        Bitmap loaded = BitmapFactory.decodeResource(getResources(), R.drawable.kzqtwd_btn_15);
        int orgWidth = loaded.getWidth();// 原图宽
        int orgHeight = loaded.getHeight();// 原图高

        // 缩放图片，使其适配当前刻度尺刻度大小
        int newWidth = thumbSize;// 缩放后高度
        // One factor, thumbSize / original height, is applied to both axes, so the bitmap becomes
        // thumbSize tall and keeps its aspect ratio; newHeight holds the scaled width. Example: a
        // 100x120 source with thumbSize 150 gives factor 1.25 and a width of 125.
        float widthScale = newWidth * 1f / orgHeight;
        int newHeight = (int) (orgWidth * widthScale);// 缩放后宽度

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, widthScale);
        // 得到新的图片
        Bitmap thumbBitmap = Bitmap.createBitmap(loaded, 0, 0, orgWidth, orgHeight, matrix, true);
        // 防止内存泄漏
        if (thumbBitmap != loaded) {
            // createBitmap can hand back the source itself, so the source is recycled only when a
            // distinct copy was made.
            loaded.recycle();
        }

        // 截取图片
        Rect src = new Rect();
        src.left = (int) thumbX;
        src.top = 0;
        src.right = (int) thumbX + newHeight;
        src.bottom = newWidth;

        // 绘制在画板上的位置
        RectF dest = new RectF();
        // Target box starts at thumbX at the top of the view, scaled width wide and thumbSize
        // tall.
        dest.left = (int) thumbX;
        dest.top = 0;
        dest.right = thumbX + newHeight;
        dest.bottom = newWidth;

        // 绘制图片
        canvas.drawBitmap(thumbBitmap, null, dest, linePaint);
        // 防止内存泄漏
        thumbBitmap.recycle();

        // 绘制当前刻度尺刻度
        Paint.FontMetricsInt fontMetricsInt = labelPaint.getFontMetricsInt();
        // Centers the text vertically in dest. Example: dest 0..50, font top -15, bottom 4 gives
        // (50 - 4 + 15) / 2 = 30.
        int baseline = (int) ((dest.bottom + dest.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(String.valueOf(progress), dest.centerX(), baseline, labelPaint);
    }

    /**
     * 绘制刻度
     *
     * @param canvas canvas
     */
    private void drawScale(Canvas canvas) {
        int lineTopMargin = dpToPx(25);
        // Usable range runs from half a thumb in from the left to half a thumb in from the right,
        // matching trackRect.
        int startX = 0 + thumbSize / 2;//起始
        int startY = lineTopMargin;
        int endX = sliderWidth - thumbSize / 2;//宽
        int lineLength = dpToPx(70);//线的高
        float direction = startX;
        //画笔
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // Two vertical bars from 25dp to 95dp mark both ends of the range.
        canvas.drawLine(direction, startY, direction, startY + lineLength, linePaint);
        direction = endX;
        canvas.drawLine(direction, startY, direction, startY + lineLength, linePaint);

        drawThumbs(canvas);
        //绘制中间线
        int smallLineLength = dpToPx(10);//刻度尺高
        // Same y as the end dot centers in drawThumbs; the line is drawn after the dots, so it
        // lies over them.
        int betweenLineTopMargin = thumbSize + dpToPx(10);//中间线的纵坐标
        canvas.drawLine(startX, betweenLineTopMargin, endX, betweenLineTopMargin, linePaint);

        int betweenMaxProgress = 10;//刻度尺绘制刻度两线之间间隔
        // Ceiling of maxProgress / 10. Example: 60 gives 6 intervals and 65 gives 7.
        int smallLineNum = maxProgress / betweenMaxProgress;//大刻度数量
        if (maxProgress % betweenMaxProgress != 0) {//有余数
            smallLineNum += 1;
        }
        // Integer spacing; maxProgress must be at least 1 because the count is the divisor.
        // Example: width 300, thumbSize 50, 6 intervals gives 250 / 6 = 41, so the last tick lands
        // at 271.
        int betweenSmallLine = (sliderWidth - thumbSize) / smallLineNum;

        // Inclusive bound draws intervals + 1 ticks, labelled 0, 10, 20 and so on; with 7
        // intervals the last label is 70, even when maxProgress is 65.
        for (int i = 0; i <= smallLineNum; i++) {
            int startXBetweenSmallLine = betweenSmallLine * i + thumbSize / 2;
            canvas.drawLine(startXBetweenSmallLine, betweenLineTopMargin, startXBetweenSmallLine, betweenLineTopMargin + smallLineLength, linePaint);

            linePaint.setTextSize(spToPx(14));
            // Label starts 7dp left of its tick, with its baseline 20dp below the middle line.
            canvas.drawText(String.valueOf(i * betweenMaxProgress), startXBetweenSmallLine - dpToPx(7), betweenLineTopMargin + smallLineLength + smallLineLength, linePaint);
        }
    }

    /**
     * 绘制滑块白点
     *
     * @param canvas canvas
     */
    private void drawThumbs(Canvas canvas) {
        // Two dots of radius 10dp at both ends of the middle line, each with its own radial
        // gradient centered on the dot.
        int thumbRadius = thumbSize / 2;
        int[] mColors = {0xFF00FF00, 0xFFFFFFFF, 0x00000000};
        // Stops at 10%, 70% and 100% of the radius for the three colors.
        float[] mPositions = {0.1f,0.7f, 1f}; //不同颜色占的比例
        RadialGradient radialGradient = new RadialGradient(thumbRadius, thumbSize + dpToPx(10), dpToPx(10),
                mColors, mPositions, Shader.TileMode.REPEAT); //设置环形渐变
        Paint ovalPaint = new Paint();
        ovalPaint.setShader(radialGradient);

        canvas.drawCircle(thumbRadius, thumbSize + dpToPx(10), dpToPx(10), ovalPaint);
        radialGradient = new RadialGradient(sliderWidth - thumbSize / 2, thumbSize + dpToPx(10), dpToPx(10),
                mColors, mPositions, Shader.TileMode.REPEAT); //设置环形渐变
        ovalPaint.setShader(radialGradient);
        canvas.drawCircle(sliderWidth - thumbSize / 2, thumbSize + dpToPx(10), dpToPx(10), ovalPaint);
    }

    /**
     * 测量尺寸
     *
     * @param widthMeasureSpec  widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Preferred size is 300dp by 100dp.
        int desireWidth = dpToPx(300);//试图宽度
        int desireHeight = dpToPx(100);//试图高度
        desireWidth = measureDimension(widthMeasureSpec, desireWidth);//确定真实的宽度
        desireHeight = (int) ((float) measureDimension(heightMeasureSpec, (desireHeight)));//确定真实的高度
        setMeasuredDimension(desireWidth, desireHeight);//重新设置高宽
    }

    /**
     * 得到测量的高或宽
     */
    private int measureDimension(int measureSpec, int desireSize) {
        int ret = desireSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // The parent's size is taken only for EXACTLY specs at least as large as the preferred
        // size; anything else yields the preferred size. Example: EXACTLY 200dp for a 300dp
        // preference still returns 300dp.
        if (specMode == MeasureSpec.EXACTLY && specSize >= desireSize) {
            ret = specSize;
        }
        return ret;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for draw(), which passes them to layoutTrack.
        lastWidth = w;
        lastHeight = h;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so the events go elsewhere.
        if (!isEnabled()) return false;
        // Keeps a scrolling parent from taking over the drag; released on ACTION_UP or
        // ACTION_CANCEL.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                setProgressFromTouch(x);
                break;

            case MotionEvent.ACTION_MOVE:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                tracking = true;
                setProgressFromTouch(x);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (progressListener != null) {
                    // Fires even if the value did not change during the gesture.
                    progressListener.onProgressChanged(progress);
                }
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;

            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    private void setProgressFromTouch(float x) {
        getPaddingLeft();
        // Pixel span that maps onto 0..maxProgress; it must be positive for the division below.
        int available = sliderWidth - thumbSize;

        int newProgress = progress;
        // Integer half of thumbSize, so an odd thumbSize loses half a pixel.
        float progressLeft = thumbSize / 2;//左边起点位置

        if (x >= progressLeft) {
            // Example: thumbSize 50, width 300 gives available 250; x = 150 gives 125 / 250 * 60 =
            // 30.
            double scale = (x - progressLeft) / available * maxProgress;
            int tempProgress = new BigDecimal(scale)
                    .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            // Touches past the right end are capped at maxProgress.
            newProgress = tempProgress <= maxProgress ? tempProgress : maxProgress;
        } else if (x < progressLeft) {
            newProgress = 0;
        }
        // Only a real change redraws, and dragging passes false so the listener waits for the
        // lift.
        if (newProgress != progress) {
            setSelectProgress(newProgress, false);
        }
    }

    /**
     * 设置选中进度(根据需要进行修改，不是必须调用的方法)
     *
     * @param selectProgress selectProgress
     */
    public void setSelectProgress(int selectProgress, boolean isNotifyListener) {
        // Out-of-range values are clamped before any listener sees them.
        clampProgress(selectProgress);
        if (progressListener != null && isNotifyListener) {
            progressListener.onProgressChanged(progress);
        }
        invalidate();
    }

    /**
     * 设置进度
     */
    private void clampProgress(int selectProgress) {
        progress = selectProgress;

        // Values above the max become the max; values at or below minProgress become minProgress.
        if (progress > maxProgress) {
            progress = maxProgress;
        } else if (progress <= minProgress) {
            progress = minProgress;
        }
    }

    /**
     * 设置监听
     *
     * @param onProgressChangeListener OnProgressChangeListener
     */
    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.progressListener = onProgressChangeListener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int selectProgress);
    }

    /**
     * 更新滑动条背景渐变
     */
    private void updateTrackGradient() {
        int[] gradient;
        if (isEnabled()) {
            gradient = new int[3];//渐变
            gradient[0] = 0xFF42EA9C;
            gradient[1] = 0xFF88E37A;
            gradient[2] = 0xFF3FDC83;
        } else {
            gradient = new int[3];//渐变
            gradient[0] = 0xFFCCCCCC;
            gradient[1] = 0xFFCCCCCC;
            gradient[2] = 0xFFCCCCCC;
        }

        float[] positions = new float[]{0.0f, 0.5f, 1.0f};//渐变位置
        LinearGradient shader = new LinearGradient(
                trackRect.left, trackRect.top, trackRect.right, trackRect.bottom, gradient, positions, Shader.TileMode.CLAMP);
        trackPaint.setShader(shader);
    }

    /**
     * 初始化滑动条
     *
     * @param width  width
     * @param height height
     */
    private void layoutTrack(int width, int height) {
        sliderWidth = width;
        sliderHeight = height;

        int miniThumbWidth = dpToPx(2);

        trackHeight = trackHeight > sliderHeight ? sliderHeight : trackHeight;
        int tempPaddingTop = dpToPx(10);
        // Track spans the usable range horizontally and starts 10dp from the top.
        trackRect.set(thumbSize / 2, tempPaddingTop, sliderWidth - thumbSize / 2, tempPaddingTop + trackHeight);

        // Example: progress 30 of 60, width 300, thumbSize 50 gives 0.5 * 250 + 2dp, so 127 pixels
        // at density 1.
        thumbX = ((float) (progress - minProgress) / (maxProgress - minProgress)) * (sliderWidth - thumbSize) + miniThumbWidth;//根据进度计算滑块位置

    }

    public int getmMaxProgress() {
        return maxProgress;
    }

    /**
     * 设置最大进度
     *
     * @param maxProgress maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // Lowering the max pulls the current progress down without notifying the listener.
        clampProgress(progress);
        // postInvalidate allows calls from any thread.
        postInvalidate();
    }

    /**
     * 设置滑动状态
     *
     * @param enabled false-不可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraw so updateTrackGradient switches to the disabled colors.
        postInvalidate();
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * 将dp转换成px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(int dpValue) {
        // Uses the system display metrics rather than the view's context and truncates toward
        // zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 将sp转换成px
     *
     * @param spValue sp值
     * @return px值
     */
    public static int spToPx(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }
}
