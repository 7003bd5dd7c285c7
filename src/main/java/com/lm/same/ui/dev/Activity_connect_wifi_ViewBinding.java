/*
 * Binds the activity's view fields to layout views by resource id and sends clicks on refer,
 * set_Tv and input_img to onViewClicked through DebouncingOnClickListener. unbind clears the
 * fields and the listeners, and a second call throws IllegalStateException.
 */
package com.lm.same.ui.dev;

import app.build.same.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytetor.widget.MyInputEdit;

public class Activity_connect_wifi_ViewBinding implements Unbinder {
  private Activity_connect_wifi target;

  private View referView;

  private View setTvView;

  private View inputImgView;

  @UiThread
  public Activity_connect_wifi_ViewBinding(Activity_connect_wifi target) {
    // Uses the window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_connect_wifi_ViewBinding(final Activity_connect_wifi target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type, and the
    // description string names the field in that error.
    target.inputWifi = Utils.findRequiredViewAsType(source, R.id.input_wifi, "field 'inputWifi'", MyInputEdit.class);
    target.inputWifiPsw = Utils.findRequiredViewAsType(source, R.id.input_wifi_psw, "field 'inputWifiPsw'", MyInputEdit.class);
    // refer is both a field and a click source; the view is kept in referView so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.refer, "field 'refer' and method 'onViewClicked'");
    target.refer = Utils.castView(view, R.id.refer, "field 'refer'", TextView.class);
    referView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.connect_tips_tv, "field 'tipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_Tv, "field 'setTv' and method 'onViewClicked'");
    target.setTv = Utils.castView(view, R.id.set_Tv, "field 'setTv'", TextView.class);
    setTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputWifiIp = Utils.findRequiredViewAsType(source, R.id.input_wifi_ip, "field 'inputWifiIp'", MyInputEdit.class);
    target.inputWifiSubnet = Utils.findRequiredViewAsType(source, R.id.input_wifi_subnet, "field 'inputWifiSubnet'", MyInputEdit.class);
    target.inputWifiRouter = Utils.findRequiredViewAsType(source, R.id.input_wifi_router, "field 'inputWifiRouter'", MyInputEdit.class);
    target.mManualLL = Utils.findRequiredViewAsType(source, R.id.manual_ll, "field 'mManualLL'", LinearLayout.class);
    target.seeImage = Utils.findRequiredViewAsType(source, R.id.see_image, "field 'seeImage'", ImageView.class);
    // input_img has no field, only a click handler, so it is kept just in inputImgView.
    view = Utils.findRequiredView(source, R.id.input_img, "method 'onViewClicked'");
    inputImgView = view;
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
    Activity_connect_wifi target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputWifi = null;
    target.inputWifiPsw = null;
    target.refer = null;
    target.txtInfo = null;
    target.tipsTv = null;
    target.setTv = null;
    target.inputWifiIp = null;
    target.inputWifiSubnet = null;
    target.inputWifiRouter = null;
    target.mManualLL = null;
    target.seeImage = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    referView.setOnClickListener(null);
    referView = null;
    setTvView.setOnClickListener(null);
    setTvView = null;
    inputImgView.setOnClickListener(null);
    inputImgView = null;
  }
}
