/*
 * Binds Activity_modify_phone's info and action text views from the layout and routes taps on the
 * action text to onViewClicked, which takes no view argument. The one-argument constructor uses
 * the window's decor view as the search root. unbind clears the target fields and the click
 * listener and can run only once.
 */
package cn.lm.com.scentsystem.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

public class Activity_modify_phone_ViewBinding implements Unbinder {
    private Activity_modify_phone target;

    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    private View txtModifyPhoneView;

    @UiThread
    public Activity_modify_phone_ViewBinding(Activity_modify_phone target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_modify_phone_ViewBinding(final Activity_modify_phone target, View source) {
        this.target = target;
        View view;
        target.txtModifyInfo = Utils.findRequiredViewAsType(source, R.id.txt_modify_info, "field 'txtModifyInfo'", TextView.class);
        // One lookup serves both the field and the click listener, and the description string
        // names both uses so a missing view reports them in its error message.
        view = Utils.findRequiredView(source, R.id.txt_modify_phone, "field 'txtModifyPhone' and method 'onViewClicked'");
        target.txtModifyPhone = Utils.castView(view, R.id.txt_modify_phone, "field 'txtModifyPhone'", TextView.class);
        txtModifyPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_modify_phone target = this.target;
        // The first unbind nulls target, so any later call fails here instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtModifyInfo = null;
        target.txtModifyPhone = null;

        txtModifyPhoneView.setOnClickListener(null);
        txtModifyPhoneView = null;
    }
}
