/*
 * Butter Knife binding for LaunchActivity. It finds the pager, button and three dot views by id
 * and assigns them to the activity's fields. It routes button clicks to onViewClicked through a
 * debouncing listener. unbind nulls those fields and removes the listener.
 */
package cn.lm.com.scentsystem.ui.launch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View viewClickBtn;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted field description if the id is missing or has the
    // wrong type.
    target.launchVp = Utils.findRequiredViewAsType(source, R.id.launch_vp, "field 'launchVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.click_btn, "field 'clickBtn' and method 'onViewClicked'");
    target.clickBtn = Utils.castView(view, R.id.click_btn, "field 'clickBtn'", TextView.class);
    // Kept so unbind can detach the click listener.
    viewClickBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot_1, "field 'dot1'", ImageView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot_2, "field 'dot2'", ImageView.class);
    target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot_3, "field 'dot3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.launchVp = null;
    target.clickBtn = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;

    viewClickBtn.setOnClickListener(null);
    viewClickBtn = null;
  }
}
