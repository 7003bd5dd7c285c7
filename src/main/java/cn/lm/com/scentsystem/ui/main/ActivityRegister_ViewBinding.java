/*
 * Connects ActivityRegister to its layout. The constructor looks up each required view by id and
 * casts it into the activity's field. For the four clickable views it attaches a debouncing
 * listener that forwards to onViewClicked. Those four views are also held here so that unbind can
 * detach their listeners after clearing the activity's fields; unbind works only once.
 */
package cn.lm.com.scentsystem.ui.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

public class ActivityRegister_ViewBinding implements Unbinder {
  private ActivityRegister target;

  private View countryView;
  private View authView;
  private View registerView;
  private View protocolView;

  @UiThread
  public ActivityRegister_ViewBinding(ActivityRegister target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRegister_ViewBinding(final ActivityRegister target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has another type.
    target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.txt_tag_phone, "field 'phoneNumberTv'", TextView.class);
    View view;
    // The country label is both a field and a click target, so the view is found once, cast
    // separately and kept in countryView for unbind.
    view = Utils.findRequiredView(source, R.id.txt_phone_country, "field 'countryTv' and method 'onViewClicked'");
    target.countryTv = Utils.castView(view, R.id.txt_phone_country, "field 'countryTv'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgtPhone = Utils.findRequiredViewAsType(source, R.id.rgt_phone, "field 'rgtPhone'", EditText.class);
    target.rgtPsw = Utils.findRequiredViewAsType(source, R.id.rgt_psw, "field 'rgtPsw'", EditText.class);
    target.rgtAuth = Utils.findRequiredViewAsType(source, R.id.rgt_auth, "field 'rgtAuth'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rgt_txt_auth, "field 'rgtTxtAuth' and method 'onViewClicked'");
    target.rgtTxtAuth = Utils.castView(view, R.id.rgt_txt_auth, "field 'rgtTxtAuth'", TextView.class);
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgtRephone = Utils.findRequiredViewAsType(source, R.id.rgt_rephone, "field 'rgtRephone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rgt_register, "field 'rgtRegister' and method 'onViewClicked'");
    target.rgtRegister = Utils.castView(view, R.id.rgt_register, "field 'rgtRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emailRb = Utils.findRequiredViewAsType(source, R.id.email_rb, "field 'emailRb'", RadioButton.class);
    target.smsRb = Utils.findRequiredViewAsType(source, R.id.sms_rb, "field 'smsRb'", RadioButton.class);
    target.regRg = Utils.findRequiredViewAsType(source, R.id.reg_rg, "field 'regRg'", RadioGroup.class);
    target.privacyCb = Utils.findRequiredViewAsType(source, R.id.privacy_cb, "field 'privacyCb'", CheckBox.class);
    // The protocol link has no field in the activity; only its listener is attached.
    view = Utils.findRequiredView(source, R.id.txt_protocol, "method 'onViewClicked'");
    protocolView = view;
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
    ActivityRegister target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberTv = null;
    target.countryTv = null;
    target.rgtPhone = null;
    target.rgtPsw = null;
    target.rgtAuth = null;
    target.rgtTxtAuth = null;
    target.rgtRephone = null;
    target.rgtRegister = null;
    target.emailRb = null;
    target.smsRb = null;
    target.regRg = null;
    target.privacyCb = null;

    // Listeners are removed so the detached views no longer call back into the activity.
    countryView.setOnClickListener(null);
    countryView = null;
    authView.setOnClickListener(null);
    authView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
