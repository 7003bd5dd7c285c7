/*
 * ButterKnife binding for F_device_list. The constructor finds each required view in the inflated
 * layout, stores it in the fragment's field, and adds debounced click listeners to the back,
 * select and clear views, all of which call onViewClicked. unbind sets those fields to null,
 * removes the listeners, and throws if it is called a second time.
 */
package com.lm.same.ui.dev;

import app.module.same.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class F_device_list_ViewBinding implements Unbinder {
  private F_device_list target;

  /**
   * These references are kept only so unbind can remove their click listeners later.
   */
  private View imgBackView;
  private View imgSelectView;
  private View cleanBtnView;

  @UiThread
  public F_device_list_ViewBinding(final F_device_list target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // becomes part of that error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so fast repeated taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.txtBarTitle = Utils.findRequiredViewAsType(source, R.id.txt_bar_title, "field 'txtBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_select, "field 'imgSelect' and method 'onViewClicked'");
    target.imgSelect = Utils.castView(view, R.id.img_select, "field 'imgSelect'", ImageView.class);
    imgSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clean_btn, "field 'cleanBtn' and method 'onViewClicked'");
    target.cleanBtn = Utils.castView(view, R.id.clean_btn, "field 'cleanBtn'", ImageView.class);
    cleanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final F_device_list target = this.target;
    // target is set to null below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtBarTitle = null;
    target.imgSelect = null;
    target.toolbar = null;
    target.searchEt = null;
    target.cleanBtn = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from holding references to the fragment after unbind.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgSelectView.setOnClickListener(null);
    imgSelectView = null;
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
