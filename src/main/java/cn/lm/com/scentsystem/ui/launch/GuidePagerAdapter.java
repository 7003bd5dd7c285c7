/*
 * Feeds a fixed list of ready-made page views to a ViewPager. Each page view is added to the
 * container when it is instantiated and removed when it is destroyed, and the view itself serves
 * as the page's key. The last page gets a click listener that reports the end of the guide.
 */
package cn.lm.com.scentsystem.ui.launch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Pages of the old guide; a tap on the last page finishes the guide. */
public class GuidePagerAdapter extends PagerAdapter {

    public interface OnGuideFinishListener {
        void onGuideFinish();
    }

    private final List<View> views;
    private final OnGuideFinishListener listener;

    /**
     * The context is not kept.
     */
    public GuidePagerAdapter(List<View> views, Context context, OnGuideFinishListener listener) {
        this.views = views;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so identity comparison matches a page to its
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        if (position == views.size() - 1) {
            // The listener is set again each time the last page is instantiated, replacing the
            // earlier one on the same view.
            view.setOnClickListener(v -> listener.onGuideFinish());
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
