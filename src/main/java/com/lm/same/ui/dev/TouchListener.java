/*
 * Callback that takes a MotionEvent and returns a boolean.
 */
package com.lm.same.ui.dev;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouch(MotionEvent event);
}
