/*
 * Makes each row of a vertical list slide left to reveal a strip as wide as the row's child with
 * id scrollable, by scrolling the row content horizontally. dispatchTouchEvent drives the gesture
 * with the shared fields wipedView, downPoint, maxWipeDistance and the flags. A mostly horizontal
 * first move past the touch slop picks the row, and later moves scroll it. UP and CANCEL call
 * settleWipe to animate the row open or closed. Touch events are swallowed while that animation
 * runs, and requestLayout and detaching close any open row.
 */
package com.cytetor.widget;

import help.config.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 左滑组件
 */
public class LeftWipeRecyclerView extends RecyclerView {

    /**
     * One animator is reused for every snap; its listeners are removed when it ends so they do not
     * pile up.
     */
    ValueAnimator scrollAnimator = new ValueAnimator();
    int touchSlop = 0;
    /**
     * Multiplies the snap duration computed in settleWipe.
     */
    int durationScale = 1;


    /**
     * 手指滑动的标记
     */
    boolean isSwiping = false;

    /**
     * 滑动的View
     */
    View wipedView = null;
    /**
     * Once true, the row target is not chosen again for the rest of the gesture.
     */
    boolean gestureStarted = false;


    /**
     * 可滑动标记
     */
    boolean canWipe = true;

    /**
     * Index 0 is x and index 1 is y. It is updated on each handled move, so later deltas are
     * measured from the previous event, not from DOWN.
     */
    float[] downPoint = new float[2];

    //可滑动的最大距离
    int maxWipeDistance = 0;

    //拦截事件
    boolean interceptWipe = false;

    public LeftWipeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LeftWipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftWipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param ev 滑动处理
     */
    private boolean handleWipeMove(MotionEvent ev) {
        // Moves the row by the finger's change in x since the last event and clamps the scroll to
        // the range 0 to maxWipeDistance.
        if (ev == null) return false;
        if (wipedView != null) {
            if (isHorizontalSwipe(ev.getX(), ev.getY())) {
                // Example: the finger moves 30 px left, so absdx is -30 and scrollX grows by 30.
                // With maxWipeDistance 200, a row at 190 would reach 220 and is clamped to 200.
                int absdx = (int) (ev.getX() - downPoint[0]);
                int scrollX = wipedView.getScrollX() - absdx;
                if (scrollX >= maxWipeDistance) {
                    scrollX = maxWipeDistance;
                } else if (scrollX < 0) {
                    scrollX = 0;
                }
                wipedView.scrollTo(scrollX, 0);
            }
            // The reference point moves even when the step was not horizontal, so each step is
            // judged on its own.
            downPoint[0] = ev.getX();
            downPoint[1] = ev.getY();
        }
        // Returns true for any non-null event, even with no row, so callers consume the move.
        return true;
    }

    boolean isHorizontalSwipe(float x, float y) {
        // Horizontal means |dx| is more than twice |dy|. For example, dx 30 with dy 10 passes (20
        // < 30), while dy 20 fails (40 < 30).
        return Math.abs(y - downPoint[1]) * 2 < Math.abs(x - downPoint[0]);
    }

    /**
     * Hit-tests the visible children in this view's coordinates and returns the first one
     * containing the point. It also sets maxWipeDistance from that row's scrollable child.
     */
    View findWipeTarget(int x, int y) {
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        if (lm == null) return null;
        // No visible item, for example an empty adapter, means no target.
        if (lm.findFirstVisibleItemPosition() < 0) return null;
        int count = getChildCount();
        Rect r = new Rect();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(r);
                if (r.contains(x, y)) {
                    View vi = child.findViewById(R.id.scrollable);
                    maxWipeDistance = vi.getWidth();
                    Rect rect = new Rect();
                    vi.getHitRect(rect);
                    return child;
                }
            }
        }
        return null;
    }

    private boolean animating = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the snap animation runs, events are consumed and reach neither this list nor its
        // children.
        if (animating) return true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptWipe = false;
                isSwiping = false;
                gestureStarted = false;
                downPoint[0] = ev.getX();
                downPoint[1] = ev.getY();
                if (wipedView != null) {
                    Rect rect = new Rect();
                    wipedView.getHitRect(rect);
                    // Narrows the row bounds to the revealed strip at its right edge. For example,
                    // right 1080 with max 200 gives 880 to 1080, and a touch outside it closes the
                    // row.
                    rect.left = rect.right - maxWipeDistance;
                    if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                        settleWipe(true);
                        gestureStarted = false;
                        canWipe = true;
                        // Makes onInterceptTouchEvent take this gesture from the children while
                        // the open row closes.
                        interceptWipe = true;
                    }
                    // With a row open, DOWN goes straight to the normal dispatch and skips the
                    // break below.
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After a gesture started with no row found, the rest of it is left to normal list
                // scrolling.
                if (!canWipe) break;
                double distance = Math.hypot((double) ev.getX() - downPoint[0], (double) ev.getY() - downPoint[1]);
                if (distance > touchSlop) {
                    if (!gestureStarted) {
                        // A row is chosen only when the first move past the slop is horizontal and
                        // no row is already open.
                        if (isHorizontalSwipe(ev.getX(), ev.getY()) && wipedView == null) {
                            wipedView = findWipeTarget((int) downPoint[0], (int) downPoint[1]);
                        }
                        gestureStarted = true;
                    }
                    if (wipedView != null) {
                        // Marks a real horizontal drag, so that UP is consumed and the row's click
                        // is not delivered.
                        if (Math.abs((double) ev.getX() - downPoint[0]) > touchSlop) {
                            isSwiping = true;
                        }
                        // Consuming the move keeps the list from scrolling vertically while a row
                        // is dragged.
                        if (handleWipeMove(ev)) return true;
                    } else {
                        // No row found: canWipe goes false and the gesture falls through to normal
                        // scrolling.
                        downPoint[0] = ev.getX();
                        downPoint[1] = ev.getY();
                        canWipe = false;
                    }
                } else {
                    // Moves within the slop are always consumed here, with or without a row.
                    return handleWipeMove(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                canWipe = true;
                isSwiping = false;
                settleWipe(false);
                break;
            case MotionEvent.ACTION_UP:
                canWipe = true;
                if (wipedView != null) {
                    settleWipe(false);
                    // After a drag the UP is swallowed; after a plain tap on an open row it is
                    // passed on.
                    if (isSwiping) {
                        isSwiping = false;
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    void settleWipe(boolean reset) {
        if (wipedView == null) return;
        int scrollX;
        // The row closes unless it is scrolled at least halfway. With max 200, a scroll of 120
        // opens fully to 200, while 80 closes to 0 because 200 > 160.
        if (reset || maxWipeDistance > wipedView.getScrollX() * 2) {
            scrollX = 0;
        } else {
            scrollX = maxWipeDistance;
        }
        // Already at the target, no animation is run; a closed row is released.
        if (wipedView.getScrollX() == scrollX) {
            if (scrollX == 0) wipedView = null;
            return;
        }
        scrollAnimator.setIntValues(wipedView.getScrollX(), scrollX);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (wipedView != null) {
                    wipedView.scrollTo((int) animation.getAnimatedValue(), 0);
                }
            }
        });
        // Final copy so the end listener can read the target.
        final int endX = scrollX;
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (wipedView != null) {
                    wipedView.scrollTo(endX, 0);
                }
                // Clearing the row when closed lets the next gesture pick a new one.
                if (endX == 0) wipedView = null;
                scrollAnimator.removeAllUpdateListeners();
                scrollAnimator.removeAllListeners();
                animating = false;
            }
        });
        // The duration in ms is half the full strip width times the scale, for example 200 gives
        // 100. It does not depend on the distance left to travel.
        scrollAnimator.setDuration((long) (Math.abs(maxWipeDistance) / 2) * durationScale);
        scrollAnimator.start();
        animating = true;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Drops the row reference and stops the animator so no callback scrolls a detached row.
        wipedView = null;
        scrollAnimator.cancel();
        scrollAnimator.removeAllUpdateListeners();
        scrollAnimator.removeAllListeners();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting takes later events from the children of a gesture that began outside an
        // open row.
        return super.onInterceptTouchEvent(e) || interceptWipe;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Any layout request snaps the open row closed without animation and resets the gesture
        // flags.
        if (wipedView != null) {
            wipedView.scrollTo(0, 0);
            wipedView = null;
            gestureStarted = false;
            canWipe = true;
        }
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        // findWipeTarget casts to LinearLayoutManager, so any other manager, or null, is replaced
        // by a vertical LinearLayoutManager.
        if (layout instanceof LinearLayoutManager) {
            super.setLayoutManager(layout);
        } else {
            super.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }
}
