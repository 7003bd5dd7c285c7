/*
 * Callback that receives the position of a clicked item.
 */
package com.cytetor.widget.banner.tools;

/**
 * 描述:item单击事件
 * 
 */
public interface OnItemClickListener {
	public void onItemClick(int position);
}
