/*
 * Draws an animated radar in a square view. While scanning, it draws crosshair lines, three
 * gradient rings and a rotating sweep fill; after setScanDone(true), it draws a red circle with
 * four diagonal spokes instead. startScanAnimation starts a background RotateThread that advances
 * angle and calls postInvalidate about every 6 ms, and onDraw reads that angle on the UI thread.
 * The thread keeps looping only while scanning is set and it is still the one held in
 * currentRotateThread. The centre point is recomputed in onMeasure and in onSizeChanged.
 */
package com.lm.same.widget.circleprogress.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.build.same.R;
import com.lm.same.widget.circleprogress.ArcPointCalculator;

public class NewRadarView extends View {

  /**
   * 中心偏移量
   */
  protected float centerX;
  protected float centerY;
  /**
   * All four shaders are centred on the origin, and onDraw translates the canvas to the view
   * centre, so the gradients line up with the circles.
   */
  private SweepGradient sweepShader, outerShader, middleShader, innerShader;
  private TextPaint ringPaint;
  private TextPaint linePaint;
  private TextPaint redPaint;
  /**
   * Sweep rotation in degrees, kept in 0..360. RotateThread writes it and onDraw reads it.
   */
  private float angle;
  private ArcPointCalculator arcCalculator;
  /**
   * RotateThread's constructor sets this to true, and setScanDone clears it, which ends the
   * animation loop.
   */
  private volatile boolean scanning = false;//扫描动画开始标记
  /**
   * Only the thread stored here keeps running, so starting a new animation retires any older
   * thread at its next loop check.
   */
  private volatile RotateThread currentRotateThread;
  private boolean scanDone = false;//扫描完成标记

  public NewRadarView(Context context) {
    this(context, null);
  }

  public NewRadarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NewRadarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints(context);
  }

  private void initPaints(Context context) {
    arcCalculator = new ArcPointCalculator();
    ringPaint = new TextPaint();
    ringPaint.setColor(ContextCompat.getColor(context, R.color.white));
    ringPaint.setAntiAlias(true);

    redPaint = new TextPaint();
    redPaint.setAntiAlias(true);
    redPaint.setColor(Color.RED);
    redPaint.setStyle(Paint.Style.STROKE);

    linePaint = new TextPaint();
    linePaint.setAntiAlias(true);
    linePaint.setColor(ContextCompat.getColor(context, R.color.white));

    int[] outerColors = new int[]{
        ContextCompat.getColor(context, R.color.txtColor_bar),
        ContextCompat.getColor(context,
            R.color.white),
        ContextCompat.getColor(
            context, R.color.txtColor_bar),
        ContextCompat.getColor(context,
            R.color.white),
        ContextCompat.getColor(
            context, R.color.txtColor_bar),
    };
    // The three rings share one colour list but use different stop positions, so their bright
    // segments fall at different angles.
    outerShader = new SweepGradient(0, 0, outerColors,
        new float[]{0, 0.2f, 0.5f, 0.8f, 1.0f});
    middleShader = new SweepGradient(0, 0, outerColors,
        new float[]{0, 0.1f, 0.4f, 0.7f, 1.0f});
    innerShader = new SweepGradient(0, 0, outerColors,
        new float[]{0, 0.3f, 0.7f, 0.9f, 1.0f});

    int[] colors = new int[]{
        Color.TRANSPARENT,
        Color.TRANSPARENT,
        ContextCompat.getColor(getContext(),
            R.color.txtColor_bar)
    };
    // The colours stay transparent for the first 80% of the sweep and then fade into the bar
    // colour, giving a wedge that trails the leading edge.
    sweepShader = new SweepGradient(0, 0, colors, new float[]{0, 0.8f, 1.0f});
  }

  /**
   * 更新中心点
   */
  private void updateCenter(int w, int h) {
    centerX = w / 2.0f;
    centerY = h / 2.0f;
  }

  public void startScanAnimation() {
    RotateThread rotatethread = new RotateThread();
    currentRotateThread = rotatethread;
    rotatethread.start();
    // Creating the thread has already set scanning to true, so calling this after setScanDone
    // restarts the moving radar.
    scanDone = false;
  }

  public void setScanDone(boolean isDoneScan) {
    scanDone = isDoneScan;
    scanning = false;
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Radius comes from centerX minus the vertical padding. For example, a view 400 px wide with
    // 10 px top and bottom padding gives 200 - 20 = 180.
    float radius = centerX - getPaddingTop() - getPaddingBottom();

    canvas.translate(centerX, centerY);
    if (scanDone) {
      canvas.drawCircle(0, 0, radius, redPaint);
      for (int i = 0; i < 4; i++) {
        // i = 0..3 gives angles 45, 135, 225 and 315, the four diagonal spokes.
        arcCalculator.calculatePoint(0, 0, radius, i * 90 + 45);
        canvas.drawLine(0, 0, arcCalculator.getPointX(), arcCalculator.getPointY(), redPaint);
      }
    } else {
      //绘制坐标线
      canvas.drawLine(0, -radius, 0, radius, linePaint);
      canvas.drawLine(-radius, 0, radius, 0, linePaint);
      //绘制外围雷达同心圆
      ringPaint.setStyle(Paint.Style.STROKE);
      ringPaint.setShader(outerShader);
      canvas.drawCircle(0, 0, radius, ringPaint);

      // With radius 180, interval = 160 * 0.35 = 56, so the rings sit at radii 180, 124 and 68.
      float interval = (radius - 20) * 0.35f;
      ringPaint.setShader(middleShader);
      canvas.drawCircle(0, 0, radius - interval, ringPaint);

      ringPaint.setShader(innerShader);
      canvas.drawCircle(0, 0, radius - interval * 2, ringPaint);

      //绘制雷达扫描扇形
      canvas.save();
      // Rotating the canvas turns the fixed sweepShader, so the bright edge of the wedge follows
      // angle.
      canvas.rotate(angle, 0, 0);
      ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      ringPaint.setShader(sweepShader);
      canvas.drawCircle(0, 0, radius, ringPaint);
    }
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // Passing the smaller spec for both axes makes the view square, sized to its shorter side.
    if (widthSize > heightSize) {
      super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    } else {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    // onSizeChanged recomputes the centre from the newly applied size.
    updateCenter(getWidth(), getHeight());
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateCenter(w, h);
  }

  private class RotateThread extends Thread {
    public RotateThread() {
      scanning = true;
    }

    @Override
    public void run() {
      super.run();
      // The loop ends when setScanDone clears scanning or when a newer thread replaces this one.
      while (scanning && currentRotateThread == this) {
        try {
          angle++;
          if (angle > 360) {
            angle = 0;
          }
          postInvalidate();
          // At 6 ms per degree, one full turn takes about 361 * 6 ≈ 2.2 s, plus drawing time.
          Thread.sleep(6);
        } catch (InterruptedException e) {
          // An interrupt is only logged, and the loop carries on until one of its flags stops it.
          e.printStackTrace();
        }
      }
    }
  }
}
