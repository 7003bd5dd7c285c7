/*
 * Base confirm/cancel dialog. onCreate inflates a shared layout holding a title, confirm and
 * cancel views, wires both buttons to this dialog, then calls initViews so subclasses can fill it
 * in. A click runs the matching subclass hook, notifies the optional listener on confirm only, and
 * dismisses the dialog.
 */
package com.cytetor.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.R;

import butterknife.Unbinder;

public abstract class BaseConfirmDialog extends Dialog implements View.OnClickListener {
    public interface OnConfirmListener {
        void onConfirm(BaseConfirmDialog d);
    }

    /**
     * These views stay null until onCreate has run, so subclasses should use them in initViews or
     * later.
     */
    protected View lineView;
    protected TextView confirmView, cancelView, titleView;
    protected Unbinder unbinder;
    private OnConfirmListener listener;
    protected Context context;
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
    public BaseConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        // On confirm the subclass hook runs first, then the listener, and only then is the dialog
        // dismissed.
        if (v.getId() == R.id.confirm) {
            onConfirmClick();
            if (listener != null) {
                listener.onConfirm(this);
            }
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            // Cancel runs its hook and dismisses without calling the listener.
            onCancelClick();
            dismiss();
        }
    }

    /**
     * 页面创建成功
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_dialog);
        confirmView = (TextView) findViewById(R.id.confirm);
        cancelView = (TextView) findViewById(R.id.cancel);
        lineView = (View) findViewById(R.id.line);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        // Runs after every view is found and both click listeners are set, so overrides can use
        // them.
        initViews();
    }
    protected void initViews() {
    }
    /**
     * 点击取消按钮
     */
    protected void onCancelClick() {
    }
    /**
     * 点击确认按钮
     */
    protected void onConfirmClick() {
    }
}
