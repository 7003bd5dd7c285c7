/*
 * Callback that receives the zero-based position of a clicked image.
 */
package cn.lm.com.scentsystem.widget.htmltext;

public interface OnImageClickListener {
    void onImageClick(int position);
}
