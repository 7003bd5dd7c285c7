/*
 * Callback that receives the position of a selected item.
 */
package com.cytetor.widget.banner.tools;

/**
 * 描述:Item选择监听.
 * 
 */
public interface OnItemSelectedListener {
	public void onItemSelected(int position);
}
