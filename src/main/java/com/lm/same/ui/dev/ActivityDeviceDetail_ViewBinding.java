/*
 * Connects ActivityDeviceDetail's annotated fields to views found by id under a root view, and
 * sends clicks on three of them to onViewClicked. The one-argument constructor uses the activity
 * window's decor view as the root. Each required lookup throws, naming the field, when the id is
 * missing or the view has the wrong type. unbind undoes all of this and refuses a second call.
 */
package com.lm.same.ui.dev;

import app.build.same.R;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityDeviceDetail_ViewBinding implements Unbinder {
  private ActivityDeviceDetail target;

  /**
   * These three are kept so unbind can remove the click listeners set on them.
   */
  private View txtDeviceSubView;
  private View renewTvView;
  private View deviceGroupView;

  @UiThread
  public ActivityDeviceDetail_ViewBinding(ActivityDeviceDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDeviceDetail_ViewBinding(final ActivityDeviceDetail target, View source) {
    this.target = target;

    // Reused for each clickable view, which is both cast into its field and given a listener.
    View view;
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", EditText.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'deviceType'", TextView.class);
    target.deviceId = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceId'", TextView.class);
    target.macId = Utils.findRequiredViewAsType(source, R.id.mac_id, "field 'macId'", TextView.class);
    target.deviceAddtime = Utils.findRequiredViewAsType(source, R.id.device_addtime, "field 'deviceAddtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_device_sub, "field 'txtDeviceSub' and method 'onViewClicked'");
    target.txtDeviceSub = Utils.castView(view, R.id.txt_device_sub, "field 'txtDeviceSub'", TextView.class);
    txtDeviceSubView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // current one, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.deviceNettype = Utils.findRequiredViewAsType(source, R.id.device_nettype, "field 'deviceNettype'", TextView.class);
    target.deviceVersion = Utils.findRequiredViewAsType(source, R.id.device_version, "field 'deviceVersion'", TextView.class);
    target.txtTimeReg = Utils.findRequiredViewAsType(source, R.id.txt_time_reg, "field 'txtTimeReg'", TextView.class);
    target.layoutTimeReg = Utils.findRequiredViewAsType(source, R.id.layout_time_reg, "field 'layoutTimeReg'", LinearLayout.class);
    // Divider lines are plain Views, so no cast is needed.
    target.lineTimeReg = Utils.findRequiredView(source, R.id.line_time_reg, "field 'lineTimeReg'");
    target.txtTimeValid = Utils.findRequiredViewAsType(source, R.id.txt_time_valid, "field 'txtTimeValid'", TextView.class);
    target.layoutTimeValid = Utils.findRequiredViewAsType(source, R.id.layout_time_valid, "field 'layoutTimeValid'", LinearLayout.class);
    target.lineTimeValid = Utils.findRequiredView(source, R.id.line_time_valid, "field 'lineTimeValid'");
    view = Utils.findRequiredView(source, R.id.renew_tv, "field 'renewTv' and method 'onViewClicked'");
    target.renewTv = Utils.castView(view, R.id.renew_tv, "field 'renewTv'", TextView.class);
    renewTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deviceModel = Utils.findRequiredViewAsType(source, R.id.device_model, "field 'deviceModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_group, "field 'deviceGroup' and method 'onViewClicked'");
    target.deviceGroup = Utils.castView(view, R.id.device_group, "field 'deviceGroup'", TextView.class);
    deviceGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, so a second call finds it null and throws instead of touching released
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityDeviceDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.deviceType = null;
    target.deviceId = null;
    target.macId = null;
    target.deviceAddtime = null;
    target.txtDeviceSub = null;
    target.recyclerView = null;
    target.deviceNettype = null;
    target.deviceVersion = null;
    target.txtTimeReg = null;
    target.layoutTimeReg = null;
    target.lineTimeReg = null;
    target.txtTimeValid = null;
    target.layoutTimeValid = null;
    target.lineTimeValid = null;
    target.renewTv = null;
    target.deviceModel = null;
    target.deviceGroup = null;

    // Removing the listeners stops the views from holding a reference to the activity through
    // their anonymous click handlers.
    txtDeviceSubView.setOnClickListener(null);
    txtDeviceSubView = null;
    renewTvView.setOnClickListener(null);
    renewTvView = null;
    deviceGroupView.setOnClickListener(null);
    deviceGroupView = null;

  }
}
