/*
 * An image view that spins itself with a lazily created, endlessly repeating rotation animator.
 * start, stop and toggle each create the animator on first use, and startWithGear picks a duration
 * before restarting.
 */
package com.lm.devlist.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MyRotateImgView extends AppCompatImageView {
    private ObjectAnimator animator;
    /**
     * Time in ms for one 720-degree pass, so the default 2000 ms is one turn per second; start()
     * applies it, toggle() keeps whatever duration the animator last had.
     */
    private long duration = 2000;

    public MyRotateImgView(Context context) {
        super(context);
    }

    public MyRotateImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRotateImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void createAnimator() {
        // Two full turns per pass; with infinite repeat the image keeps turning until ended.
        float angle = 360 * 2;
        animator = ObjectAnimator.ofFloat(MyRotateImgView.this, "rotation", 0f, angle);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
    }

    public void stop() {
        if (animator == null) {
            createAnimator();
        }
        if (animator.isRunning()) {
            // end() jumps to 720 degrees, which looks the same as 0, so the image stops upright.
            animator.end();
        }
    }

    public void start() {
        if (animator == null) {
            createAnimator();
        }
        if (animator.isRunning()) {
            animator.end();
        }
        animator.setDuration(duration);
        animator.start();
    }

    public void startWithGear(int gear) {
        // Example: gear 2 gives 2400 ms per pass, 1.2 s per turn; any value outside 0 to 3 keeps
        // the previous duration.
        switch (gear) {
            case 0:
                duration = 4000;
                break;
            case 1:
                duration = 3200;
                break;
            case 2:
                duration = 2400;
                break;
            case 3:
                duration = 3200;
                break;
        }
        start();
    }

    public void toggle() {
        if (animator == null) {
            createAnimator();
        }
        if (animator.isRunning()) {
            animator.end();
        } else {
            animator.start();
        }
    }

    public void setRotating(boolean open) {
        if (open) {
            start();
        } else {
            stop();
        }
    }
}
