/*
 * A ViewPager for use inside a ScrollView or ListView passed in through the setters. A gesture
 * detector classifies each scroll during interception. Horizontal-dominant scrolls tell the
 * registered parents not to intercept. Vertical-dominant scrolls let them intercept again. Fading
 * edges are turned off in both constructors.
 */
package com.cytetor.widget.banner.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager使用在横向的ScrollView中滑动出现抖动
 * Viewpager使用在横向ListView里滑动时，ListView会出现乱滚动的情况
 * 解决方法，请给该自定义ViewPager添加上对应的ParentScrollView后，
 * 就可以顺滑的滑动内容了
 */
public class AbInnerViewPager extends ViewPager {
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Ties count as horizontal; returning true lets the pager intercept.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                setParentScrollAble(false);
                return true;
            } else {
                setParentScrollAble(true);
                return false;
            }
        }
    }

    private GestureDetector gestureDetector;
    private ScrollView parentScrollView;
    private ListView parentListView;

    public AbInnerViewPager(Context context) {
        super(context);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public AbInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    private void setParentScrollAble(boolean flag) {
        if (null != parentScrollView) {
            // A false flag asks the parent not to intercept; null parents are skipped.
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }

        if (null != parentListView) {
            parentListView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager intercepts only when ViewPager's own logic and the detector both agree;
        // because of the short circuit, the detector only sees events ViewPager already wants to
        // intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    public void setParentListView(ListView parentListView) {
        this.parentListView = parentListView;
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }
}
