/*
 * Image view that can spin endlessly around its centre at a chosen speed. The animator is created
 * lazily by any start, stop or toggle call and discarded when the view leaves the window.
 * rotateDuration sets the time for one full turn.
 */
package com.lm.same.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RotateImgView extends AppCompatImageView {
	
	private ObjectAnimator rotateAnimator;
	private long rotateDuration = 2000;
	public RotateImgView(Context context) {
		super(context);
	}
	
	public RotateImgView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RotateImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private void initAnimator() {
		// Linear timing with infinite repeats gives a steady spin, with no easing between turns.
		rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotateAnimator.setDuration(rotateDuration);
	}
	
	public void stopRotate() {
		if (rotateAnimator == null) {
			initAnimator();
		}
		if (rotateAnimator.isRunning()) {
			rotateAnimator.end();
		}
	}
	
	public void startRotate() {
		if (rotateAnimator == null) {
			initAnimator();
		}
		// Ending first means a restart takes the current rotateDuration and begins again from
		// zero.
		if (rotateAnimator.isRunning()) {
			rotateAnimator.end();
		}
		rotateAnimator.setDuration(rotateDuration);
		rotateAnimator.start();
	}
	
	/**
	 * Gear 0 gives 2000 ms per turn, gear 2 gives 1200 ms, and gears 1 and 3 give 1600 ms. Any
	 * other value keeps the previous duration, and the spin restarts in every case.
	 */
	public void setRotateGear(int velocityGear){
		switch (velocityGear) {
		case 1:
			rotateDuration = 1600;
			break;
		case 2:
			rotateDuration = 1200;
			break;
		case 3:
			rotateDuration = 1600;
			break;
		case 0:
			rotateDuration = 2000;
			break;
		}
		startRotate();
	}
	
	public void toggleRotate() {
		if (rotateAnimator == null) {
			initAnimator();
		}
		if (rotateAnimator.isRunning()) {
			rotateAnimator.end();
		} else {
			rotateAnimator.start();
		}
	}
	
	public void setRotating(boolean isRotating) {
		if (isRotating) {
			startRotate();
		} else {
			stopRotate();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The animator is dropped here, so the next start creates a fresh one.
		if (rotateAnimator != null) {
			rotateAnimator.end();
			rotateAnimator = null;
		}
	}
}
