/*
 * Dialog that lets the user enter a device password, prefilled from the "pwd" argument. A value of
 * 4 to 8 characters goes to the PwdListener and the dialog closes; any other input only shows a
 * hint toast.
 */
package com.lm.same.ui.dialog;

import app.log.ViewUtil;
import app.log.ToastUtil;
import app.same.core.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cytetor.base.BaseDialogFragment;

public class BindDevPwdDialog extends BaseDialogFragment {

    private PwdListener listener;
    private EditText pwdEditText;

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The field is inflated straight into the base dialog's contentFrame. The panel gets 40dp
        // padding on every side except the bottom.
        FrameLayout contentFL = (FrameLayout) inflater.inflate(R.layout.item_dev_pwd_et,contentFrame,true);
        pwdEditText = contentFL.findViewById(R.id.pwd_et);
        contentPanel.setPadding(
                ViewUtil.dpToPx(requireActivity(),40.0f),
                ViewUtil.dpToPx(requireActivity(),40.0f),
                ViewUtil.dpToPx(requireActivity(),40.0f),
                0
        );
        Bundle bundle = getArguments();
        if(bundle != null){
            String pwd = bundle.getString("pwd","");
            if(!TextUtils.isEmpty(pwd)){
                pwdEditText.setText(pwd);
            }
        }
    }

    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
        ViewUtil.hideSoftInput(requireActivity(),pwdEditText);
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        String pwd = pwdEditText.getText().toString();
        // Length is checked inclusively. For example, "123" and "123456789" are rejected, while
        // "1234" passes.
        if(!TextUtils.isEmpty(pwd)  && (pwd.length()>=4 && pwd.length()<=8)){
            if(listener != null){
                listener.onPasswordSet(this,pwd);
            }
            ViewUtil.hideSoftInput(requireActivity(),pwdEditText);
            dismiss();
        }else {
            // The dialog stays open so the user can correct the value.
            ToastUtil.show(getString(R.string.hint_psw_rgt8));
        }
    }

    /**
     * Optional. Without a listener, a valid password just closes the dialog.
     */
    public void setListener(PwdListener listener) {
        this.listener = listener;
    }

    public interface PwdListener{
        void onPasswordSet(BaseDialogFragment dialog,String pwd);
    }
}
