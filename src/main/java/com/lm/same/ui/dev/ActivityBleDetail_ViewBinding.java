/*
 * Connects ActivityBleDetail's ButterKnife fields to the views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, while the other searches
 * any root it is given. Either way it assigns every annotated field and fails if a view is missing
 * or has the wrong type. unbind sets all those fields to null and may run only once per binding.
 */
package com.lm.same.ui.dev;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.build.same.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityBleDetail_ViewBinding implements Unbinder {
  private ActivityBleDetail target;

  @UiThread
  public ActivityBleDetail_ViewBinding(ActivityBleDetail target) {
    // Uses the decor view as the search root, so the content view must already be set or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBleDetail_ViewBinding(ActivityBleDetail target, View source) {
    // Kept so that unbind can reach the activity; unbind nulls it to mark the binding as cleared.
    this.target = target;

    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", EditText.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'deviceType'", TextView.class);
    target.deviceId = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceId'", TextView.class);
    target.deviceAddtime = Utils.findRequiredViewAsType(source, R.id.device_addtime, "field 'deviceAddtime'", TextView.class);
    target.deviceNettype = Utils.findRequiredViewAsType(source, R.id.device_nettype, "field 'deviceNettype'", TextView.class);
    target.bluetoothName = Utils.findRequiredViewAsType(source, R.id.bluetooth_name, "field 'bluetoothName'", TextView.class);
    target.deviceModelTv = Utils.findRequiredViewAsType(source, R.id.device_model, "field 'deviceModelTv'", TextView.class);
    target.deviceVersion = Utils.findRequiredViewAsType(source, R.id.device_version, "field 'deviceVersion'", TextView.class);
    target.copyTv = Utils.findRequiredViewAsType(source, R.id.copy_tv, "field 'copyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBleDetail target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.deviceType = null;
    target.deviceId = null;
    target.deviceAddtime = null;
    target.deviceNettype = null;
    target.bluetoothName = null;
    target.deviceModelTv = null;
    target.deviceVersion = null;
    target.copyTv = null;
  }
}
