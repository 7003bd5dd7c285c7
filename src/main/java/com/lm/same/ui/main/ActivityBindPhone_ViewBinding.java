/*
 * Connects ActivityBindPhone's views to its fields and sends clicks on refer_btn and rgt_txt_auth
 * to onViewClicked; unbind removes both the fields and the listeners. The one-argument constructor
 * searches the window's decor view, so the activity's content must already be set.
 */
package com.lm.same.ui.main;

import app.build.same.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityBindPhone_ViewBinding implements Unbinder {
    private ActivityBindPhone target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View referBtnView;
    private View authView;

    @UiThread
    public ActivityBindPhone_ViewBinding(ActivityBindPhone target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityBindPhone_ViewBinding(final ActivityBindPhone target, View source) {
        this.target = target;

        // Throws IllegalStateException, naming the field, when the id is missing or the view has
        // another type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.rgt_phone, "field 'etPhone'", EditText.class);
        target.etAuth = Utils.findRequiredViewAsType(source, R.id.rgt_auth, "field 'etAuth'", EditText.class);
        // refer_btn is looked up once and used both as the referBtn field and as a click target.
        View view = Utils.findRequiredView(source, R.id.refer_btn, "field 'referBtn' and method 'onViewClicked'");
        target.referBtn = Utils.castView(view, R.id.refer_btn, "field 'referBtn'", TextView.class);
        referBtnView = view;
        // ButterKnife's debouncing listener ignores further clicks on any view that uses it until
        // the main thread has run its posted re-enable step.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rgt_txt_auth has a click binding only and no field.
        view = Utils.findRequiredView(source, R.id.rgt_txt_auth, "method 'onViewClicked'");
        authView = view;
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
        ActivityBindPhone target = this.target;
        // The target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etAuth = null;
        target.referBtn = null;

        // Removing the listeners stops the views from keeping a reference to the activity.
        referBtnView.setOnClickListener(null);
        referBtnView = null;
        authView.setOnClickListener(null);
        authView = null;
    }
}
