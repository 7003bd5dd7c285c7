/*
 * Binds ActivityDevAdd's fields to its layout views and routes taps on the scan icon, the type
 * row, the network type row and the engin row to onViewClicked. Each of those four views gets a
 * DebouncingOnClickListener and is kept in its own field here, since the activity has no field for
 * the network type row. unbind nulls every bound field, detaches the four listeners and drops the
 * kept views. It throws if called a second time.
 */
package com.lm.same.ui.dev;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.build.same.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityDevAdd_ViewBinding implements Unbinder {
  private ActivityDevAdd target;

  private View imgScanView;

  private View layoutDevTypeView;

  private View devNetTypeView;

  private View enginLayoutView;

  @UiThread
  public ActivityDevAdd_ViewBinding(ActivityDevAdd target) {
    // Searches under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDevAdd_ViewBinding(final ActivityDevAdd target, View source) {
    this.target = target;

    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    target.inDevNo = Utils.findRequiredViewAsType(source, R.id.in_dev_no, "field 'inDevNo'", EditText.class);
    // Reused for each clickable view: the view is found once, cast to the field type where a field
    // exists, then kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'imgScan' and method 'onViewClicked'");
    target.imgScan = Utils.castView(view, R.id.img_scan, "field 'imgScan'", ImageView.class);
    imgScanView = view;
    // Passes the tapped view on, so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtDevType = Utils.findRequiredViewAsType(source, R.id.txt_dev_type, "field 'txtDevType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_dev_type, "field 'layoutDevType' and method 'onViewClicked'");
    target.layoutDevType = Utils.castView(view, R.id.layout_dev_type, "field 'layoutDevType'", LinearLayout.class);
    layoutDevTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtDevNetType = Utils.findRequiredViewAsType(source, R.id.txt_dev_nettype, "field 'txtDevNetType'", TextView.class);
    target.enginView = Utils.findRequiredView(source, R.id.engin_view, "field 'enginView'");
    target.txtEngin = Utils.findRequiredViewAsType(source, R.id.txt_engin, "field 'txtEngin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.engin_layout, "field 'enginLayout' and method 'onViewClicked'");
    target.enginLayout = Utils.castView(view, R.id.engin_layout, "field 'enginLayout'", LinearLayout.class);
    enginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    // The network type row is bound only for its click; the activity reads nothing else from it.
    view = Utils.findRequiredView(source, R.id.layout_dev_nettype, "method 'onViewClicked'");
    devNetTypeView = view;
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
    ActivityDevAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind fails the check above.
    this.target = null;

    target.tipsTv = null;
    target.inDevNo = null;
    target.imgScan = null;
    target.txtDevType = null;
    target.layoutDevType = null;
    target.txtDevNetType = null;
    target.enginView = null;
    target.txtEngin = null;
    target.enginLayout = null;
    target.addressEt = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    imgScanView.setOnClickListener(null);
    imgScanView = null;
    layoutDevTypeView.setOnClickListener(null);
    layoutDevTypeView = null;
    enginLayoutView.setOnClickListener(null);
    enginLayoutView = null;
    devNetTypeView.setOnClickListener(null);
    devNetTypeView = null;
  }
}
