/*
 * Connects FragmentMyMsg to its layout. The constructor looks up each required view in the root
 * view, casts it, stores it in the fragment's field, and attaches a debouncing click listener that
 * forwards to onViewClicked. The clickable views are also kept here so unbind can detach their
 * listeners and clear both the fragment fields and these references. Binding must happen once per
 * view hierarchy, and unbind only once after that.
 */
package com.lm.same.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.same.module.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentMyMsg_ViewBinding implements Unbinder {
  private FragmentMyMsg target;

  private View viewImgHead;

  private View viewImgInfo;

  private View viewTxtInfo;

  private View viewTxtPsw;

  private View viewTxtSetting;

  private View viewBackIv;

  @UiThread
  public FragmentMyMsg_ViewBinding(final FragmentMyMsg target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    viewImgHead = view;
    // The debouncing listener keeps rapid repeat taps from reaching onViewClicked more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The name text has no click handler, so no view reference is kept for it.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_info, "field 'imgInfo' and method 'onViewClicked'");
    target.imgInfo = Utils.castView(view, R.id.img_info, "field 'imgInfo'", ImageView.class);
    viewImgInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_info, "field 'txtInfo' and method 'onViewClicked'");
    target.txtInfo = Utils.castView(view, R.id.txt_info, "field 'txtInfo'", TextView.class);
    viewTxtInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_psw, "field 'txtPsw' and method 'onViewClicked'");
    target.txtPsw = Utils.castView(view, R.id.txt_psw, "field 'txtPsw'", TextView.class);
    viewTxtPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_setting, "field 'txtSetting' and method 'onViewClicked'");
    target.txtSetting = Utils.castView(view, R.id.txt_setting, "field 'txtSetting'", TextView.class);
    viewTxtSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no fragment field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    viewBackIv = view;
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
    FragmentMyMsg target = this.target;
    // A second unbind call fails here, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.txtName = null;
    target.imgInfo = null;
    target.txtInfo = null;
    target.txtPsw = null;
    target.txtSetting = null;

    // Detaching the listeners drops their references to the fragment before the views are
    // released.
    viewImgHead.setOnClickListener(null);
    viewImgHead = null;
    viewImgInfo.setOnClickListener(null);
    viewImgInfo = null;
    viewTxtInfo.setOnClickListener(null);
    viewTxtInfo = null;
    viewTxtPsw.setOnClickListener(null);
    viewTxtPsw = null;
    viewTxtSetting.setOnClickListener(null);
    viewTxtSetting = null;
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
