/*
 * Dialog that unbinds the device whose id was passed to the constructor, after confirming an SMS
 * code sent to the stored User_phone number. sendCode asks app/login to send the code and, on
 * response code 11, starts a countdown that countdownHandler drives by posting itself a message
 * every second; onDestroy removes those messages. submitUnbind posts uid, del=1, the code and the
 * device id to app/device. A response code of 1 notifies DelBindDeviceListener and closes the
 * dialog.
 */
package com.lm.same.ui.dialog;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.LogUtil;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.log.ViewUtil;
import app.same.core.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cytetor.net.beanbase.DataBean;

import okhttp3.Request;

@SuppressLint("ValidFragment")
public class DF_device_del extends DialogFragment {

    /**
     * Set only by the one-argument constructor. The empty constructor used on recreation leaves it
     * null.
     */
    private String deviceId;
    private View rootView;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView okButton;
    private DelBindDeviceListener listener;

    /**
     * Each message carries the previous value; the handler shows one less and posts that value
     * again a second later. Started with 60, it shows 59 at once, then 58, and so on down to 2.
     * The message carrying 2 gives 1, which restores the button text and enables it.
     */
    private Handler countdownHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                int count = msg.arg1 -1;
                if(count<=1){
                    sendCodeButton.setText(getString(R.string.auth_get));
                    sendCodeButton.setEnabled(true);
                }else {
                    Message m = countdownHandler.obtainMessage();
                    sendCodeButton.setText(""+count);
                    m.what = msg.what;
                    m.arg1 = count;
                    countdownHandler.sendMessageDelayed(m,1000);
                }
            }
        }
    };
    public DF_device_del() {
    }

    @SuppressLint("ValidFragment")
    public DF_device_del(String deviceId) {
        this.deviceId = deviceId;
    }

    // 校验验证码并解绑设备
    private void submitUnbind() {
        String authCode = codeInput.getText().toString();
        // An empty code stops before any request is made.
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(getString(R.string.err_auth));
            return;
        }
        // 发送解绑请求
        ApiClient.post().url("app/device")
                .tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("del", 1)
                .addParam("phone_code", authCode)
                .addParam("id", deviceId)
                .build()
                .enqueue(new ApiCallback<Bean>(true) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        okButton.setEnabled(true);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        okButton.setEnabled(false);
                    }

                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                        LogUtil.debug("解绑：", "getCode:" + response.getCode());
                        // Other codes leave the dialog open without calling the listener.
                        if (response.getCode() == 1) {
                            if (listener != null) listener.onDelResult(true);
                            dismiss();
                        }
                    }
                });
    }

    private void sendCode(){
        // The code goes to the number stored under User_phone. The dialog has no phone field of
        // its own.
        ApiClient.post().url("app/login")
                .tag(this)
                .addParam("phone",PrefUtil.getString("User_phone","")+"")
                .addParam("send","sendcode")
                .build()
                .enqueue(new ApiCallback<DataBean>(true) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // While a countdown message is queued, the button stays disabled, and the
                        // countdown's last tick enables it.
                        if (!countdownHandler.hasMessages(1)) {
                            sendCodeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        sendCodeButton.setEnabled(false);
                    }

                    @Override
                    public void onResponse(DataBean response, int id) {
                        super.onResponse(response,id);
                        // Code 11 starts the countdown at 60. Any other code enables the button
                        // again at once.
                        if(response.getCode() == 11){
                            sendCodeButton.setEnabled(false);
                            Message msg = countdownHandler.obtainMessage();
                            msg.what = 1;
                            msg.arg1 = 60;
                            countdownHandler.sendMessage(msg);
                        }else {
                            sendCodeButton.setEnabled(true);
                        }
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        rootView = inflater.inflate(R.layout.layout_df_device_del,container);
        codeInput = (EditText) rootView.findViewById(R.id.input_code);
        sendCodeButton = (TextView) rootView.findViewById(R.id.txt_send_code);
        okButton = (TextView) rootView.findViewById(R.id.txt_ok);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUnbind();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending countdown messages are dropped so that no tick touches the views after the
        // fragment is gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is sized to 300 by 220 dp on every resume.
        getDialog().getWindow().setLayout(ViewUtil.dip2px(getActivity(),300),ViewUtil.dip2px(getActivity(),220));
    }

    public interface DelBindDeviceListener{
        void onDelResult(boolean isDeleted);
    }



    public void setListener(DelBindDeviceListener delBindDeviceLisenter) {
        // Optional. Without a listener, a successful unbind only dismisses the dialog.
        this.listener = delBindDeviceLisenter;
    }
}
