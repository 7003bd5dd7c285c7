/*
 * Binds F_my_device's view fields and click handling to its inflated layout through ButterKnife.
 * The constructor looks up each view by id and casts it into the fragment's field. For the twelve
 * clickable views it also keeps the view in its own field and installs a debouncing listener that
 * forwards to target.onViewClicked. unbind reverses this once: it drops the target, nulls every
 * bound fragment field and detaches all twelve listeners. A second call throws
 * IllegalStateException.
 */
package cn.lm.com.scentsystem.ui.dev;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.widget.MyBatteryView;
import cn.lm.com.scentsystem.widget.ShaderView;

import com.lm.same.widget.RotateImgView;

public class F_my_device_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private F_my_device target;

  /**
   * Clickable views are kept here only so that unbind can detach their listeners after the
   * fragment's fields are nulled.
   */
  private View backView;

  private View titleView;

  private View settingView;

  private View errorLayoutView;

  private View onOffView;

  private View deviceNameView;

  private View deviceTypeView;

  private View fanSwitchView;

  private View wifiModelView;

  private View gearSetView;

  private View ledView;

  private View bleWifiView;

  @UiThread
  public F_my_device_ViewBinding(final F_my_device target, View source) {
    this.target = target;

    // A missing id or wrong view class fails at once with an exception whose message uses the
    // quoted description.
    target.devMainLL = Utils.findRequiredViewAsType(source, R.id.dev_main_ll, "field 'devMainLL'", LinearLayout.class);
    // Reused for each clickable lookup; its current value is copied into the matching
    // listener-holder field before the next lookup.
    View view;
    // Lookup and cast are split so that the same view can be stored both in the fragment field and
    // in backView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread has processed a posted reset, so rapid taps on two controls trigger only the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onViewClicked, which has to tell controls apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_bar_title, "field 'txtBarTitle' and method 'onViewClicked'");
    target.txtBarTitle = Utils.castView(view, R.id.txt_bar_title, "field 'txtBarTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_menu, "field 'imgSetting' and method 'onViewClicked'");
    target.imgSetting = Utils.castView(view, R.id.img_menu, "field 'imgSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_err, "field 'layoutErr' and method 'onViewClicked'");
    target.layoutErr = Utils.castView(view, R.id.layout_err, "field 'layoutErr'", RelativeLayout.class);
    errorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_on_off, "field 'deviceOnOff' and method 'onViewClicked'");
    target.deviceOnOff = Utils.castView(view, R.id.device_on_off, "field 'deviceOnOff'", ImageView.class);
    onOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name, "field 'txtDeviceName' and method 'onViewClicked'");
    target.txtDeviceName = Utils.castView(view, R.id.device_name, "field 'txtDeviceName'", TextView.class);
    deviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener and so no holder field.
    target.imgDeviceState = Utils.findRequiredViewAsType(source, R.id.device_state, "field 'imgDeviceState'", ImageView.class);
    target.deviceTypeIv = Utils.findRequiredViewAsType(source, R.id.device_type_iv, "field 'deviceTypeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.device_type_Tv, "field 'deviceTypeTv' and method 'onViewClicked'");
    target.deviceTypeTv = Utils.castView(view, R.id.device_type_Tv, "field 'deviceTypeTv'", TextView.class);
    deviceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pump = Utils.findRequiredViewAsType(source, R.id.pump, "field 'pump'", TextView.class);
    target.pump2 = Utils.findRequiredViewAsType(source, R.id.pump2, "field 'pump2'", ImageView.class);
    target.pumpStartTimeTv = Utils.findRequiredViewAsType(source, R.id.pump_start_timeTv, "field 'pumpStartTimeTv'", TextView.class);
    target.pumpRunTimeTv = Utils.findRequiredViewAsType(source, R.id.pump_run_timeTv, "field 'pumpRunTimeTv'", TextView.class);
    target.pumpStopTimeTv = Utils.findRequiredViewAsType(source, R.id.pump_stop_timeTv, "field 'pumpStopTimeTv'", TextView.class);
    target.index6 = Utils.findRequiredViewAsType(source, R.id.index_6, "field 'index6'", ImageView.class);
    // The cast is checked against the custom RotateImgView class, so the layout must use that
    // widget at this id.
    target.imgFanSwitch = Utils.findRequiredViewAsType(source, R.id.img_fan_switch, "field 'imgFanSwitch'", RotateImgView.class);
    view = Utils.findRequiredView(source, R.id.layout_fan_switch, "field 'layoutFanSwitch' and method 'onViewClicked'");
    target.layoutFanSwitch = Utils.castView(view, R.id.layout_fan_switch, "field 'layoutFanSwitch'", LinearLayout.class);
    fanSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgWifiModel = Utils.findRequiredViewAsType(source, R.id.img_wifi_model, "field 'imgWifiModel'", ImageView.class);
    target.deviceStateTv = Utils.findRequiredViewAsType(source, R.id.device_state_tv, "field 'deviceStateTv'", TextView.class);
    // ShaderView here and MyBatteryView below are custom widgets checked the same way.
    target.shaderView = Utils.findRequiredViewAsType(source, R.id.shader_view, "field 'shaderView'", ShaderView.class);
    target.txtWifiModel = Utils.findRequiredViewAsType(source, R.id.txt_wifi_model, "field 'txtWifiModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_wifi_model, "field 'layoutWifiModel' and method 'onViewClicked'");
    target.layoutWifiModel = Utils.castView(view, R.id.layout_wifi_model, "field 'layoutWifiModel'", LinearLayout.class);
    wifiModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gear_set_tv, "field 'gearSetTxt' and method 'onViewClicked'");
    target.gearSetTxt = Utils.castView(view, R.id.gear_set_tv, "field 'gearSetTxt'", TextView.class);
    gearSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gearSetLL = Utils.findRequiredViewAsType(source, R.id.gear_set_ll, "field 'gearSetLL'", LinearLayout.class);
    target.powerTitleTv = Utils.findRequiredViewAsType(source, R.id.power_title_tv, "field 'powerTitleTv'", TextView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.myBatteryView, "field 'batteryView'", MyBatteryView.class);
    target.oilNameTv = Utils.findRequiredViewAsType(source, R.id.oil_name_tv, "field 'oilNameTv'", TextView.class);
    target.oilCapacityTv = Utils.findRequiredViewAsType(source, R.id.oil_capacity_tv, "field 'oilCapacityTv'", TextView.class);
    target.dcIv = Utils.findRequiredViewAsType(source, R.id.dc_iv, "field 'dcIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_led, "field 'ledTv' and method 'onViewClicked'");
    target.ledTv = Utils.castView(view, R.id.txt_led, "field 'ledTv'", TextView.class);
    ledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ble_wifi_tv, "field 'bleWifiTv' and method 'onViewClicked'");
    target.bleWifiTv = Utils.castView(view, R.id.ble_wifi_tv, "field 'bleWifiTv'", TextView.class);
    bleWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only presence is checked here; no class check is made, so the field takes the view as
    // returned.
    target.bleLedTv = Utils.findRequiredView(source, R.id.ble_led_center_view, "field 'bleLedTv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first, so a repeated call finds null and throws.
    F_my_device target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after its view hierarchy is
    // released.
    target.devMainLL = null;
    target.mImgBack = null;
    target.txtBarTitle = null;
    target.imgSetting = null;
    target.layoutErr = null;
    target.deviceOnOff = null;
    target.txtDeviceName = null;
    target.imgDeviceState = null;
    target.deviceTypeIv = null;
    target.deviceTypeTv = null;
    target.pump = null;
    target.pump2 = null;
    target.pumpStartTimeTv = null;
    target.pumpRunTimeTv = null;
    target.pumpStopTimeTv = null;
    target.index6 = null;
    target.imgFanSwitch = null;
    target.layoutFanSwitch = null;
    target.imgWifiModel = null;
    target.deviceStateTv = null;
    target.shaderView = null;
    target.txtWifiModel = null;
    target.layoutWifiModel = null;
    target.gearSetTxt = null;
    target.gearSetLL = null;
    target.powerTitleTv = null;
    target.batteryView = null;
    target.oilNameTv = null;
    target.oilCapacityTv = null;
    target.dcIv = null;
    target.ledTv = null;
    target.bleWifiTv = null;
    target.bleLedTv = null;

    // Each listener is removed before its holder field is nulled, because the holder is the only
    // reference unbind keeps to that view.
    backView.setOnClickListener(null);
    backView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    errorLayoutView.setOnClickListener(null);
    errorLayoutView = null;
    onOffView.setOnClickListener(null);
    onOffView = null;
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    deviceTypeView.setOnClickListener(null);
    deviceTypeView = null;
    fanSwitchView.setOnClickListener(null);
    fanSwitchView = null;
    wifiModelView.setOnClickListener(null);
    wifiModelView = null;
    gearSetView.setOnClickListener(null);
    gearSetView = null;
    ledView.setOnClickListener(null);
    ledView = null;
    bleWifiView.setOnClickListener(null);
    bleWifiView = null;
  }
}
