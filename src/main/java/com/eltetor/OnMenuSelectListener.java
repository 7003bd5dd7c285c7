/*
 * Callback receiving the three areas passed up when a menu entry is selected.
 */
package com.eltetor;

public interface OnMenuSelectListener {
	public void onSelect(Area area1, Area area2, Area area3);
}
