/*
 * Binds the scan screen's list, search box and clear button onto ActivityBluetoothScan and sends
 * clear-button clicks to its onViewClicked. The window-root constructor needs the layout already
 * set, since a missing id makes a required lookup fail. unbind may run only once, and it clears
 * both the fields and the listener.
 */
package com.lm.same.ui.dev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import common.device.core.R;

public class ActivityBluetoothScan_ViewBinding implements Unbinder {
  private ActivityBluetoothScan target;

  private View cleanBtnView;

  @UiThread
  public ActivityBluetoothScan_ViewBinding(ActivityBluetoothScan target) {
    // Searches the whole window because no root view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBluetoothScan_ViewBinding(final ActivityBluetoothScan target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clean_btn, "field 'cleanBtn' and method 'onViewClicked'");
    target.cleanBtn = Utils.castView(view, R.id.clean_btn, "field 'cleanBtn'", ImageView.class);
    // Kept so unbind can still remove the listener after the activity field is cleared.
    cleanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBluetoothScan target = this.target;
    // A second unbind fails here rather than touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchEt = null;
    target.cleanBtn = null;

    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
