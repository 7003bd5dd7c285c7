/*
 * Labels the inherited confirm and cancel buttons with localized text and can hide the cancel
 * button.
 */
package cn.lm.com.scentsystem.ui.dialog;

import android.view.View;

import cn.lm.com.scentsystem.R;

import com.cytetor.base.BaseDialogFragment;

public class ConfirmDialog extends BaseDialogFragment {
    @Override
    protected void initView() {
        super.initView();
        confirmButton.setText(getString(R.string.confirm));
        cancelButton.setText(getString(R.string.cancel));
    }

    public void hideCancelButton(){
        // This does nothing while the inherited button is still null.
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }
}
