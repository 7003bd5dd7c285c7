/*
 * Dialog that adds another user, given by the typed account, as a manager of the device whose id
 * was passed to the constructor. submitAddManager posts the account, uid and device id to
 * app/device. In project mode it posts instead to app/deviceroject, adding the stored enginId as
 * pid. The OK button is disabled while the request runs, and only a response code of 1 notifies
 * AddManagerListener with true and closes the dialog.
 */
package com.lm.same.ui.dialog;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.help.config.net.request.ApiRequest;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.log.ViewUtil;
import app.same.core.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytetor.base.BaseApplication;
import com.cytetor.net.beanbase.Bean;

import okhttp3.Request;

@SuppressLint("ValidFragment")
public class DF_device_add_manager extends DialogFragment {

    /**
     * Set only by the one-argument constructor. The empty constructor used on recreation leaves it
     * null.
     */
    private String deviceId;
    private View rootView;
    private EditText userInput;
    private TextView okButton;
    String account = "";
    private AddManagerListener listener;

    public DF_device_add_manager() {
    }

    @SuppressLint("ValidFragment")
    public DF_device_add_manager(String deviceId) {
        this.deviceId = deviceId;
    }

    private void submitAddManager() {
        // 获取要添加为管理员的用户账号
        account = userInput.getText().toString();
        // An empty account stops before any request is made.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(getString(R.string.please_input_account));
            return;
        }
        // 发送添加管理员的网络请求
        ApiRequest request = ApiClient.post().url(BaseApplication.isProjectMode() ? "app/deviceroject" : "app/device")
                .tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("phone", account)
                .addParam("id", deviceId);
        // The endpoint and the pid parameter both follow isProjectMode, so they stay in step.
        if(BaseApplication.isProjectMode())request.addParam("pid", PrefUtil.getString("enginId", ""));
        request.build()
                .enqueue(new ApiCallback<Bean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        okButton.setEnabled(true);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The button is disabled between onBefore and onAfter, so a second tap
                        // cannot post while one request runs.
                        okButton.setEnabled(false);
                    }

                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                        // Other codes keep the dialog open and do not call the listener, so the
                        // listener is only ever told true.
                        if (response.getCode() == 1) {
                            if (listener != null) listener.onAddResult(true);
                            dismiss();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        rootView = inflater.inflate(R.layout.layout_df_device_add_manager, container);
        userInput = (EditText) rootView.findViewById(R.id.input_user);
        okButton = (TextView) rootView.findViewById(R.id.txt_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddManager();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is sized to 300 by 200 dp on every resume.
        getDialog().getWindow().setLayout(ViewUtil.dip2px(getActivity(), 300),ViewUtil.dip2px(getActivity(), 200));
    }

    public interface AddManagerListener {
        void onAddResult(boolean isAdded);
    }

    public void setListener(AddManagerListener addManagerLisenter) {
        // Optional. Without a listener, a successful add only dismisses the dialog.
        this.listener = addManagerLisenter;
    }

}
