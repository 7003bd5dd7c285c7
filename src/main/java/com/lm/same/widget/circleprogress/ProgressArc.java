/*
 * Draws a dial with a white ring and a green-yellow-red gradient arc whose length follows progress
 * over maxProgress. It also draws a fixed dot at the bottom of the ring, a dot at the end of the
 * arc, and progress plus start as centred °C text. The ring radius is the given radius less
 * MySeekBar.dpToPx(40), fixed at construction. Callers change the value through setProgress and
 * must redraw themselves. enabled is only stored and read back.
 */
package com.lm.same.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import androidx.core.content.ContextCompat;

import com.cytetor.widget.MySeekBar;

import app.build.same.R;

public class ProgressArc implements Layer {

    private Context context;
    private float centerX, centerY;
	private float radius;
	private Paint paint;
	private int progress;
	private int maxProgress;
    private int startRotate;
    private int offsetAngle;
	private int start;
    private int step;
    private ArcPointCalculator pointer;
    private boolean enabled;

	public ProgressArc(Context context, float mCenterX, float mCenterY, float mRadius, int mProgress, int mMaxProgress, int mColor1, int mColor2, int mColor3,
        int mStartRotate, int mOffsetAngle, int mStart, int mStep){
		this.context = context;
		this.centerX = mCenterX;
		this.centerY = mCenterY;
		this.radius = mRadius - MySeekBar.dpToPx(40);
		this.progress = mProgress;
		this.maxProgress = mMaxProgress;
		this.startRotate = mStartRotate;
		this.offsetAngle = mOffsetAngle;
		this.start = mStart;
		this.step = mStep;
		this.enabled = false;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setAntiAlias(true);
		pointer = new ArcPointCalculator();
	}

	/**
	 * 获取当前位置
	 * @return int
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * 是否启用
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 设置启用状态
	 */
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}
	/**
	 * 设置进度位置
	 */
	public void setProgress(int mProgress) {
		this.progress = mProgress;
	}
	@Override
	public void draw(Canvas canvas) {
		float wd = MySeekBar.dpToPx(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(wd);
		paint.setAntiAlias(true);

		// The shader is cleared at the end of draw, so on later draws this ring comes out white
		// and not in the gradient.
		paint.setColor(Color.WHITE);
		canvas.drawCircle(centerX, centerY, radius, paint);

		paint.setStrokeWidth(wd);
		int colorsa[] = new int[3];    //颜色数据
		float[] PositionsColors = new float[3];   //每个颜色的比例位置
		colorsa[0] = Color.GREEN;
		PositionsColors[0] = 0;
		colorsa[1] = Color.YELLOW;
		PositionsColors[1] = 0.5f;
		colorsa[2] = Color.RED;
		PositionsColors[2] = 1f;
		SweepGradient mSweepGradient = new SweepGradient(centerX, centerY, colorsa, PositionsColors);//绘制扫描渲染对象
		Matrix matrix = new Matrix();
		// Rotating 90 degrees about the centre moves the gradient's green start from the right
		// side of the ring to its bottom.
		matrix.setRotate(90f, centerX, centerY);
		mSweepGradient.setLocalMatrix(matrix);
		paint.setShader(mSweepGradient);//为画笔添加渲染
		RectF mRectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		paint.setStyle(Paint.Style.STROKE);

		// Multiplying before dividing keeps integer precision: offsetAngle 45, progress 15 and
		// maxProgress 30 give 270 * 15 / 30 = 135. A maxProgress of 0 throws ArithmeticException.
		int arcSweepAngle = (360 - offsetAngle * 2) * progress / maxProgress;
		canvas.drawArc(mRectF, startRotate, arcSweepAngle, false, paint);

		Paint circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(ContextCompat.getColor(context, R.color.txtColor_bar));
		int j = MySeekBar.dpToPx(5);
		circlePaint.setStyle(Paint.Style.FILL);
		// This dot always sits at the bottom of the ring, whatever startRotate is.
		canvas.drawCircle(centerX, centerY + radius, j, circlePaint);

		int curIndex = arcSweepAngle;
		pointer.calculatePoint(centerX, centerY, radius, curIndex + startRotate);
		circlePaint.setStrokeWidth(3);
		canvas.drawCircle(pointer.getPointX(), pointer.getPointY(), j, circlePaint);

		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		// The radius is cast to int before halving, so 121.5 gives a text size of 60.
		int mTextSize = (int) this.radius / 2;
		paint.setTextSize(mTextSize);
		String text = (progress + start) + "°C";

		paint.setStyle(Paint.Style.FILL);
		paint.setShader(null);
		float textLen = this.paint.measureText(text);
		// Measuring the text centres it horizontally. Adding a third of the text size lowers the
		// baseline so the digits sit near the vertical centre.
		canvas.drawText(text, centerX - textLen/2, centerY + mTextSize / 3, this.paint);
	}
}
