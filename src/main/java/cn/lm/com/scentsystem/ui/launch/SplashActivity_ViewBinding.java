package cn.lm.com.scentsystem.ui.launch;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

/**
 * Butter Knife binding for SplashActivity. It looks up the required sp_ll view from the window's
 * decor view or a given root and assigns it to spLl. unbind clears the field and throws if called
 * twice.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.spLl = Utils.findRequiredViewAsType(source, R.id.sp_ll, "field 'spLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spLl = null;
  }
}
