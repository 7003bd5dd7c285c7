/*
 * Callback that receives a raw touch event from a page.
 */
package com.cytetor.widget.banner.tools;

import android.view.MotionEvent;

/**
 * 描述:触摸事件监听.
 * 
 */
public interface OnSeekTouchListener {
	public void onTouch(MotionEvent event);
}
