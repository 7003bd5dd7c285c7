/*
 * Shows a dialog with one text field for a name, prefilled from the "name" argument when that is
 * non-empty. On confirm, a non-empty entry is passed to the registered listener together with this
 * dialog, then the keyboard is hidden and the dialog dismissed. An empty entry only shows an error
 * toast and leaves the dialog open. Cancel hides the keyboard after the base class has handled the
 * click.
 */
package com.lm.same.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.log.ViewUtil;
import app.log.ToastUtil;
import app.same.res.R;

import com.cytetor.base.BaseDialogFragment;

/**
 * <p>Package com.lm.same.ui.dialog</p>
 * <p>Class: BleChangeDialog</p>
 */
public class BleChangeDialog extends BaseDialogFragment {
    private EditText nameEdit;
    private BindDevPwdDialog.PwdListener listener;

    @Override
    protected void initView() {
        super.initView();

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // With attachToRoot true, inflate returns contentContainer itself, so this cast holds only
        // while that container is a FrameLayout.
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(R.layout.item_change_ble, contentContainer, true);

        nameEdit =frameLayout.findViewById(R.id.name_et);
        // Left, top and right get 40 dp converted to pixels; the bottom stays zero.
        contentLayout.setPadding(ViewUtil.dpToPx(getActivity(), 40.0F), ViewUtil.dpToPx(getActivity(), 40.0F), ViewUtil.dpToPx(getActivity(), 40.0F), 0);
        Bundle bundle = getArguments();
        if (null != bundle) {
            String defaultName = bundle.getString("name", "");
            if (!TextUtils.isEmpty(defaultName)) {
                nameEdit.setText(defaultName);
            }
        }

    }

    @Override
    protected void onCancelClick() {
        super.onCancelClick();
        ViewUtil.hideKeyboard(getActivity(), nameEdit);
    }

    @Override
    protected void onConfirmClick() {
        super.onConfirmClick();
        String name = nameEdit.getText().toString();
        // TextUtils.isEmpty checks only for null or zero length, so whitespace-only names pass.
        if (!TextUtils.isEmpty(name)) {
            if (null != listener) {
                listener.onPasswordSet(this, name);
            }
            ViewUtil.hideKeyboard(getActivity(), nameEdit);
            dismiss();
        } else {
            ToastUtil.show(getString(R.string.error_ble_name));
        }
    }

    public void setListener(BindDevPwdDialog.PwdListener listener) {
        this.listener = listener;
    }

    public interface NameEntryListener {
        void onNameEntered(BaseDialogFragment baseDialogFragment, String pwd);
    }
}
