/*
 * Single-button variant of BaseDialogFragment: after the base setup labels both buttons, it hides
 * the negative button and the divider so only the confirm button is left.
 */
package com.lm.same.ui.dialog;

import app.build.same.R;

import android.view.View;

import com.cytetor.base.BaseDialogFragment;

public class SingleDialog extends BaseDialogFragment {
    @Override
    protected void initView() {
        super.initView();
        txtPositive.setText(getString(R.string.confirm));
        txtNegative.setText(getString(R.string.cancel));
        txtNegative.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
    }
}
