/*
 * Binds the settings screen's views from R.id lookups onto ActivityMySetting's fields and sends
 * clicks on six views to its single onViewClicked handler. The constructor must run after the
 * layout is set, because each required lookup fails when its id is absent. unbind undoes both the
 * field assignments and the listeners. It may run only once, since the first call clears target.
 */
package cn.lm.com.scentsystem.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

public class ActivityMySetting_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as released.
   */
  private ActivityMySetting target;

  /**
   * Clickable views are kept here so unbind can detach their listeners, including views that never
   * get an activity field.
   */
  private View layoutVersionView;

  private View txtIdeaView;

  private View layoutLanguageView;

  private View txtQuitView;

  private View txtHelpView;

  private View txtChangePwdView;

  @UiThread
  public ActivityMySetting_ViewBinding(ActivityMySetting target) {
    // With no explicit root, lookups search the whole window, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMySetting_ViewBinding(final ActivityMySetting target, View source) {
    this.target = target;

    View view;
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
    // One lookup serves both a field and a click listener, and the description names both uses so
    // an error for a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.layout_version, "field 'layoutVersion' and method 'onViewClicked'");
    target.layoutVersion = Utils.castView(view, R.id.layout_version, "field 'layoutVersion'", LinearLayout.class);
    layoutVersionView = view;
    // Every listener forwards to the same onViewClicked, so the activity tells the sources apart
    // by view id; the debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_idea, "field 'txtIdea' and method 'onViewClicked'");
    target.txtIdea = Utils.castView(view, R.id.txt_idea, "field 'txtIdea'", TextView.class);
    txtIdeaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_quit, "field 'txtQuit' and method 'onViewClicked'");
    target.txtQuit = Utils.castView(view, R.id.txt_quit, "field 'txtQuit'", TextView.class);
    txtQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtLanguage = Utils.findRequiredViewAsType(source, R.id.txt_language, "field 'txtLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_language, "field 'layoutLanguage' and method 'onViewClicked'");
    target.layoutLanguage = Utils.castView(view, R.id.layout_language, "field 'layoutLanguage'", LinearLayout.class);
    layoutLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch is bound as a field only; this binding attaches no listener to it.
    target.useOldSW = Utils.findRequiredViewAsType(source, R.id.use_oldSW, "field 'useOldSW'", Switch.class);
    // The change-password and help rows get a click listener but no activity field, so the stored
    // view reference is the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.txt_change_pwd, "method 'onViewClicked'");
    txtChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_help, "method 'onViewClicked'");
    txtHelpView = view;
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
    ActivityMySetting target = this.target;
    // A second unbind fails fast instead of working on an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners drops the references in both directions, so the
    // binding and the activity no longer keep each other alive.
    target.txtVersion = null;
    target.layoutVersion = null;
    target.txtIdea = null;
    target.txtQuit = null;
    target.txtLanguage = null;
    target.layoutLanguage = null;
    target.useOldSW = null;

    layoutVersionView.setOnClickListener(null);
    layoutVersionView = null;
    txtIdeaView.setOnClickListener(null);
    txtIdeaView = null;
    txtQuitView.setOnClickListener(null);
    txtQuitView = null;
    layoutLanguageView.setOnClickListener(null);
    layoutLanguageView = null;
    txtChangePwdView.setOnClickListener(null);
    txtChangePwdView = null;
    txtHelpView.setOnClickListener(null);
    txtHelpView = null;
  }
}
