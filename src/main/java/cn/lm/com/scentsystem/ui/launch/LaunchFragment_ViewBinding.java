/*
 * Butter Knife binding for LaunchFragment: it assigns the required imgView to iv, and unbind
 * clears it. A second unbind throws.
 */
package cn.lm.com.scentsystem.ui.launch;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

public class LaunchFragment_ViewBinding implements Unbinder {
  private LaunchFragment target;

  @UiThread
  public LaunchFragment_ViewBinding(LaunchFragment target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
