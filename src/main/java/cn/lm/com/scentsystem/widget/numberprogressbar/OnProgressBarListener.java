/*
 * Callback given the current progress and the max after incrementProgress.
 */
package cn.lm.com.scentsystem.widget.numberprogressbar;

public interface OnProgressBarListener {
    void onProgressChanged(int current, int max);
}
