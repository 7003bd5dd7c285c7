/*
 * Callbacks for page selection, drag start, drag end and animation end.
 */
package com.cytetor.widget.banner.tools;

/**
 * 描述:监听轮播事件.
 * 
 */
public interface OnPageEventListener {
	public void onPageSelected(int position);
	
	public void onDragStart();
	
	public void onDragEnd();
	
	public void onAnimationEnd();
}
