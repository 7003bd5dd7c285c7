/*
 * Captures finger strokes and keeps them in an offscreen ARGB bitmap, which onDraw copies to the
 * screen with the current path drawn on top. A touch-down starts a new subpath. Each move extends
 * the path with a quadratic curve and redraws the whole path onto the bitmap canvas, so the bitmap
 * builds up the strokes. The path is reset only by clear(), so every move redraws all strokes
 * since the last clear. The bitmap is created from the measured size on a window focus change or
 * on clear(), and getBitmap() returns null until then.
 */
package com.cytetor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class HandwritingView extends View {

    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private Path path;
    private float lastX;
    private float lastY;

    public HandwritingView(Context context) {
        this(context, null);
    }

    public HandwritingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandwritingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    private void initDrawing() {
        // 创建一个画笔绘制位图
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        // 创建一个绘制线条的画笔
        strokePaint = new Paint();
        // 创建针对笔迹渲染的抗锯齿
        strokePaint.setAntiAlias(true);
        // 设置笔迹的线宽
        strokePaint.setStrokeWidth(4);
        // 设置画笔的风格
        strokePaint.setStyle(Paint.Style.STROKE);
        // 设置画笔颜色
        strokePaint.setColor(Color.BLACK);
        // 创建一个线条的实例对象
        path = new Path();
        // 创建一个画布
        bitmapCanvas = new Canvas();
        // Focusable so the view can take focus and receive window focus changes.
        setFocusable(true);
    }

    // 创建位图
    private void createBitmap() {
        // Measured width and height must be positive here, because Bitmap.createBitmap rejects
        // zero sizes. The new bitmap replaces the old one, so every stroke drawn so far is
        // discarded.
        bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas.setBitmap(bitmap);
    }


    // 清除画布
    public void clear() {
        // The path is reset before the new bitmap is made, so the next onDraw does not paint old
        // strokes over the blank bitmap.
        path.reset();
        createBitmap();
        invalidate();
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 将位图绘制在界面上
        if (bitmap != null) {
            // The bitmap holds the strokes already committed; the path drawn after it shows the
            // same strokes live on top.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        if (path != null) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The last point is the start for the first curve of this stroke.
                lastX = event.getX();
                lastY = event.getY();
                // 将path移到对应位置
                path.moveTo(lastX, lastY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 获取移动过程的x,y值
                float x = event.getX();
                float y = event.getY();

                // 绘制贝塞尔曲线
                float cX = (x + lastX) / 2;
                float cY = (y + lastY) / 2;
                path.quadTo(lastX, lastY, cX, cY);
                path.lineTo(x, y);

                // 绘制笔迹
                bitmapCanvas.drawPath(path, strokePaint);
                invalidate();
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Reports the gesture as a click so accessibility services see it, as the
                // SuppressLint expects.
                performClick();
                break;
            }
        }
        // Consuming every event keeps MOVE and UP events coming after DOWN.
        return true;
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // This runs on both gaining and losing focus; a new bitmap is created only when there is
        // none yet or the measured size has changed.
        if (bitmap == null || bitmap.getWidth() != getMeasuredWidth()
                || bitmap.getHeight() != getMeasuredHeight()) {
            createBitmap();
        }
    }


}
