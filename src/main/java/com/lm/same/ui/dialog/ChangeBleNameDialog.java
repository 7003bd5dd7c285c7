/*
 * Dialog for entering a Bluetooth name. The field is prefilled from the "name" argument, typed
 * text passes through BleNameFilter, and a non-empty name goes to NameListener before the dialog
 * closes.
 */
package com.lm.same.ui.dialog;

import app.log.BleNameFilter;
import app.log.ViewUtil;
import app.log.ToastUtil;
import app.same.core.R;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cytetor.base.BaseDialogFragment;

public class ChangeBleNameDialog extends BaseDialogFragment {

    private NameListener listener;
    private EditText nameEditText;

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FrameLayout contentFL = (FrameLayout) inflater.inflate(R.layout.item_ble_name_et,contentFrame,true);
        nameEditText = contentFL.findViewById(R.id.name_et);
        // setFilters replaces any filters set on the field before, so BleNameFilter is the only
        // one applied.
        nameEditText.setFilters(new InputFilter[]{
                new BleNameFilter()
        });
        contentPanel.setPadding(
                ViewUtil.dpToPx(requireActivity(),40.0f),
                ViewUtil.dpToPx(requireActivity(),40.0f),
                ViewUtil.dpToPx(requireActivity(),40.0f),
                0
        );
        Bundle bundle = getArguments();
        if(bundle != null){
            // An absent or empty "name" leaves the field blank.
            String name = bundle.getString("name","");
            if(!TextUtils.isEmpty(name)){
                nameEditText.setText(name);
            }
        }
    }

    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
        // The keyboard is hidden after the base class handles the cancel.
        ViewUtil.hideSoftInput(requireActivity(),nameEditText);
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        String name = nameEditText.getText().toString();
        // Only emptiness is checked here. Which characters are allowed is left to BleNameFilter.
        if(!TextUtils.isEmpty(name)){
            if(listener != null){
               listener.onNameChanged(this,name);
            }
            ViewUtil.hideSoftInput(requireActivity(),nameEditText);
            dismiss();
        }else {
            ToastUtil.show(getString(R.string.please_input_ble_name));
        }
    }

    /**
     * Without a listener, a non-empty name still dismisses the dialog without being delivered.
     */
    public void setListener(NameListener lisenter) {
        this.listener = lisenter;
    }

    public interface NameListener{
        void onNameChanged(BaseDialogFragment dialog,String name);
    }
}
