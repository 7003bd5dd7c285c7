/*
 * Draws numbered labels and tick marks around a ring centred on the given point, covering the full
 * circle minus offsetAngle at each end. Labels count up from startValue by step, one per segment,
 * each placed in the middle of its segment. Ticks mark the segment boundaries, plus one thicker
 * mark straight down. All drawing happens on a translated canvas that is restored at the end. The
 * shared stroke paint keeps the colour and width it was set to last.
 */
package com.lm.same.widget.circleprogress;

import app.log.ViewUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import app.build.same.R;

public class HourLabelRing implements Layer {


    /** 半径 */
    float radius;
    /** 圆心 */
    float centerX, centerY;
    /** 画笔 */
    Paint paint;

    int startValue = 0;
    int count = 0;
    int step = 0;
    int startRotate = 0;
    int offsetAngle;
    private Context context;

    int color;
    ArcPointCalculator pointer;


    public HourLabelRing(Context context, float mCenterX, float mCenterY, float mRadius, int mStart, int mCount, int mStep, int mStartRotate, int mOffsetAngle) {
        this.context = context;
        paint = new Paint();
        centerX = mCenterX;
        centerY = mCenterY;
        radius = mRadius;
        this.startValue = mStart;
        this.count = mCount;
        this.step = mStep;
        this.startRotate = mStartRotate;
        this.offsetAngle = mOffsetAngle;
        this.color = ContextCompat.getColor(context, R.color.txtColor_bar);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.color);
        pointer = new ArcPointCalculator();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);

        int borderDistance = ViewUtil.dpToPx(context, 35);
        float number_circle_radius = radius - borderDistance;

        float textSize = ViewUtil.dpToPx(context, 12);
        float color_bar_width = ViewUtil.dpToPx(context, 10);

        // The copy inherits the STROKE style set in the constructor, so the labels are drawn as
        // outlines.
        Paint text_paint = new Paint(paint);

        text_paint.setTextSize(textSize);
        text_paint.setColor(color);

        int degree;
        // The integer division happens before the float conversion, so any remainder is dropped:
        // offsetAngle 45 and count 9 give 270 / 9 = 30. A count of 0 throws ArithmeticException.
        float sub_degree = (360 - offsetAngle * 2) / (count);
        int currentStep;
        String label;

        CenteredText centeredText = new CenteredText();

        for (int i = 0; i < count; i++) {
            currentStep = (int) sub_degree;
            // With offsetAngle 45, startRotate 90 and a segment of 30, label i = 0 gets degree 135
            // and is placed at 150, the middle of its segment.
            degree = (int) (currentStep * i) + startRotate + offsetAngle;
            label = "" + (startValue + i * step);
            // Labels sit 1.3 text sizes inside the given radius, so their ring shrinks as the text
            // grows.
            pointer.calculatePoint(0, 0, radius - textSize * 1.3f, degree + currentStep / 2);
            centeredText.setTextInfo(label, pointer.getPointX(), pointer.getPointY(), text_paint);
            centeredText.draw(canvas);
        }

        paint.setColor(color);
        paint.setStrokeWidth(4);
        // This thick mark points straight down in canvas terms, before any rotation is applied.
        canvas.drawLine(0, number_circle_radius + color_bar_width, 0, number_circle_radius + color_bar_width * 2.5f, paint);
        paint.setColor(color);
        paint.setStrokeWidth(1);
        // Tick angles count from straight down and ignore startRotate. The first thin tick sits at
        // offsetAngle, then one follows per segment, count + 1 thin ticks in all.
        canvas.rotate(offsetAngle, 0, 0);
        canvas.drawLine(0, number_circle_radius + color_bar_width * 0.8f, 0, number_circle_radius + color_bar_width * 2.5f, paint);
        canvas.rotate(sub_degree, 0, 0);
        for (int i = 0; i < count - 1; i++) {
            canvas.drawLine(0, number_circle_radius + color_bar_width * 0.8f, 0, number_circle_radius + color_bar_width * 2.5f, paint);
            //画一条直线后，旋转画布一个刻度大小的角度
            canvas.rotate(sub_degree, 0, 0);
        }
        canvas.drawLine(0, number_circle_radius + color_bar_width * 0.8f, 0, number_circle_radius + color_bar_width * 2.5f, paint);
        canvas.rotate(sub_degree, 0, 0);
        canvas.restore();
    }
}
