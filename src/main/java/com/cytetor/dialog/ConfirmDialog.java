/*
 * BaseDialogFragment variant that, after the base hides its extra views, also hides the cancel
 * view and its divider.
 */
package com.cytetor.dialog;

import android.view.View;

import com.cytetor.base.BaseDialogFragment;

public class ConfirmDialog extends BaseDialogFragment {


    @Override
    protected void hideExtraViews() {
        super.hideExtraViews();

        cancelView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }
}
