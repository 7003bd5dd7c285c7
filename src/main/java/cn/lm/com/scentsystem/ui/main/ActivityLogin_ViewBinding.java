/*
 * Connects ActivityLogin to its layout. The constructor looks up each required view by id and
 * casts it into the activity's fields. For the six clickable views it also installs a debouncing
 * listener that forwards to onViewClicked. The one-argument constructor searches from the
 * activity's decor view. unbind reverses all of this once: it nulls the activity's fields, removes
 * the click listeners through views kept in its own fields, and throws if called a second time.
 */
package cn.lm.com.scentsystem.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

public class ActivityLogin_ViewBinding implements Unbinder {
  private ActivityLogin target;

  /**
   * The binding keeps its own references to the clickable views, so unbind can still clear their
   * listeners after the activity's fields are set to null.
   */
  private View viewLoginLogin;

  private View viewDirectBluetooth;

  private View viewLoginRegister;

  private View viewLoginForget;

  private View viewLoginQq;

  private View viewLoginWx;

  @UiThread
  public ActivityLogin_ViewBinding(ActivityLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    target.inputUser = Utils.findRequiredViewAsType(source, R.id.input_user, "field 'inputUser'", EditText.class);
    target.inputPsw = Utils.findRequiredViewAsType(source, R.id.input_psw, "field 'inputPsw'", EditText.class);
    // The lookup and the cast are separate steps here because the same view is both stored in a
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.login_login, "field 'loginLogin' and method 'onViewClicked'");
    target.loginLogin = Utils.castView(view, R.id.login_login, "field 'loginLogin'", TextView.class);
    viewLoginLogin = view;
    // Every clickable view forwards to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.direct_bluetooth_tv, "field 'directBluetoothTv' and method 'onViewClicked'");
    target.directBluetoothTv = Utils.castView(view, R.id.direct_bluetooth_tv, "field 'directBluetoothTv'", TextView.class);
    viewDirectBluetooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onViewClicked'");
    target.loginRegister = Utils.castView(view, R.id.login_register, "field 'loginRegister'", TextView.class);
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget, "field 'loginForget' and method 'onViewClicked'");
    target.loginForget = Utils.castView(view, R.id.login_forget, "field 'loginForget'", TextView.class);
    viewLoginForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onViewClicked'");
    target.loginQq = Utils.castView(view, R.id.login_qq, "field 'loginQq'", ImageView.class);
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "field 'loginWx' and method 'onViewClicked'");
    target.loginWx = Utils.castView(view, R.id.login_wx, "field 'loginWx'", ImageView.class);
    viewLoginWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLogin target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputUser = null;
    target.inputPsw = null;
    target.loginLogin = null;
    target.directBluetoothTv = null;
    target.loginRegister = null;
    target.loginForget = null;
    target.loginQq = null;
    target.loginWx = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // the activity.
    viewLoginLogin.setOnClickListener(null);
    viewLoginLogin = null;
    viewDirectBluetooth.setOnClickListener(null);
    viewDirectBluetooth = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
    viewLoginForget.setOnClickListener(null);
    viewLoginForget = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
    viewLoginWx.setOnClickListener(null);
    viewLoginWx = null;
  }
}
