/*
 * Draws a filled dot at the bottom of a ring and short tangential tick marks around it, 10 degrees
 * apart, in the resource bar colour.
 */
package com.lm.same.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.cytetor.widget.MySeekBar;

import app.build.same.R;

public class TickRing implements Layer{
	private Context context;
	float centerX;
	float centerY;
	float radius;
	Paint paint;

	public TickRing(Context context, float mCenterX,float mCenterY,float mRadius){
		this.context = context;
		paint = new Paint();
		this.centerX = mCenterX;
		this.centerY = mCenterY;
		this.radius = mRadius;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(ContextCompat.getColor(context, R.color.txtColor_bar));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(centerX , centerY);
		int j = MySeekBar.dpToPx(5);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(0, radius , j , paint);
		paint.setStyle(Paint.Style.STROKE);
		// i runs 0, 2, ... 72, so 37 ticks are drawn over 370 degrees and the last falls on the
		// first. restore undoes the accumulated rotation.
		for (int i = 0; i <= 72; i+=2) {
			// Each tick is a 20-pixel line across the ring at its bottom, turned into place by the
			// rotations before it.
			canvas.drawLine(-10, radius, 10, radius, paint);
			canvas.rotate(10, 0, 0);
		}
		canvas.restore();
	}
}
