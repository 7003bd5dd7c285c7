/*
 * Dialog for binding a phone number to the account through an SMS code, or for replacing a bound
 * number. The number stored under User_phone picks the mode in initViews. If it is empty, an input
 * is shown for binding; otherwise the bound number is shown, and a first OK with a code switches
 * to entering the new number. sendAuthCode asks app/login to send a code and, when the server
 * answers 11, runs a 60-second countdown thread that posts ticks to countdownHandler, which
 * updates the send button. submitBind posts the number and code to app/upmember, saves the
 * returned user into PrefUtil, notifies BindResultListener and closes.
 */
package com.lm.same.ui.dialog;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ActivityCallback;
import app.help.config.net.callback.ApiCallback;
import app.help.config.net.request.ApiRequest;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.same.core.R;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cytetor.base.BaseApplication;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.DataBean;
import com.lm.same.bean.BeanUser;

import okhttp3.Request;

@SuppressLint("ValidFragment")
public class DF_bind_phone extends DialogFragment  {

    /**
     * Set only by the one-argument constructor. A fragment recreated through the empty constructor
     * has none, so the callback is skipped.
     */
    BindResultListener resultListener; //绑定手机结果监听器
    private View rootView;
    private EditText phoneInput;
    private TextView phoneTextView;
    private TextView sendCodeButton;
    private EditText codeInput;
    private TextView okButton;
    private Resources resources;
    /**
     * Starts as the stored User_phone. In bind mode it is replaced with the typed number when a
     * code is sent or the number is bound.
     */
    private String phone;
    String authCode = "";
    /**
     * Volatile because the countdown thread reads it while submitBind sets it on the UI thread.
     */
    volatile boolean cancelCountdown = false;// 是否取消了倒计时
    /**
     * True from the code-11 response until the handler receives the last tick. onAfter reads it to
     * decide whether to enable the button.
     */
    boolean countdownRunning = false;// 倒计时是否在进行
    /**
     * Built with the default constructor, so ticks are handled on the looper of the thread that
     * creates the fragment. This lets the countdown thread change the button text through
     * messages.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 3 is the only message the countdown sends.
            if (msg.what == 3) {
                int time = msg.arg1;
                // The last tick (1, or 0 after a cancel) restores the "get code" text and enables
                // the button instead of showing a number.
                if (time <= 1) {
                    countdownRunning = false;
                    sendCodeButton.setText(R.string.auth_get);
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setText("" + time);
                }
            }
        }
    };
    boolean isModifying = false;// 是否处于修改已绑定手机号的状态

    /**
     * Needed for the system to recreate the fragment. It leaves resultListener null.
     */
    public DF_bind_phone() {
    }

    @SuppressLint("ValidFragment")
    public DF_bind_phone(BindResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 发送授权码
     **/
    private void sendAuthCode() {
        // 检查用户是否做了“修改绑定的手机号，输入按钮被复用”的情况，并准备好手机号。
        if (isModifying) {
            // 如果处于修改状态，直接使用原始的手机号码进行发送。
        } else {
            // In bind mode the typed number is used and must be non-empty. In modify mode, phone
            // still holds the stored number.
            phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(getString(R.string.please_bind_phone));
                return;
            }
        }
        // The button stays disabled until onAfter or the countdown's last tick enables it again,
        // so repeated taps do not send extra codes.
        sendCodeButton.setEnabled(false);
        cancelCountdown = false; // a countdown cancelled for the old number must not stop the new one
        //发送验证码
        ApiRequest request = ApiClient.post().url("app/login").tag(this);
        // A stored User_code is sent along when present; an empty one is left out.
        String code = PrefUtil.getString("User_code", "");
        if (!TextUtils.isEmpty(code)) {
            request.addParam("code", code);
        }
        request.addParam("phone", phone).addParam("send", "sendcode")
                .build().enqueue(new ActivityCallback(getActivity()) {

                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            // Only code 11 starts the countdown. Any other non-null answer leaves
                            // the button to onAfter.
                            if (response.getCode() == 11) {
                                countdownRunning = true;
                                // The countdown sleeps, so it runs on its own thread and reports
                                // through countdownHandler.
                                new Thread(() -> countdown ()).start();
                            }
                        } else {
                            ToastUtil.show(getString(R.string.send_fail));
                        }
                    }

                    // Posts 60, 59 and so on down to 1, one per second. The handler shows 60 to 2
                    // and restores the button at 1. If cancelCountdown is seen, for example at 42,
                    // it posts 0 instead; the handler restores the button, and time drops to -1,
                    // ending the loop.
                    private void countdown() {
                        int time = 60;
                        while (time > 0){
                            if (cancelCountdown){ // 检查是否取消了倒计时
                                time = 0;
                            }
                            // 创建消息。
                            Message message = countdownHandler.obtainMessage();
                            message.what = 3;
                            message.arg1 = time;
                            countdownHandler.sendMessage(message);
                            // 延迟1s。
                            try{
                                Thread.sleep(1*1000);
                            }catch (InterruptedException ex){
                                // An interrupt only shortens that tick, and the countdown goes on.
                                ex.printStackTrace();
                            }
                            time --;
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The button is enabled again when the request finishes, unless a
                        // countdown is running; then the countdown's last tick enables it.
                        if (!countdownRunning) {
                            sendCodeButton.setEnabled(true);
                        }
                    }


                });
    }

    private void initViews() {
        phoneInput = (EditText) rootView.findViewById(R.id.input_phone);
        phoneTextView = (TextView) rootView.findViewById(R.id.txt_phone);
        codeInput = (EditText) rootView.findViewById(R.id.input_code);
        sendCodeButton = (TextView) rootView.findViewById(R.id.txt_send_code);
        okButton = (TextView) rootView.findViewById(R.id.txt_ok);

        // Both views receive phone. Which one is visible depends on whether it is empty.
        phoneTextView.setText(phone);
        phoneInput.setText(phone);

        if (TextUtils.isEmpty(phone)) { // 绑定状态
            isModifying = false;
            phoneTextView.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
            okButton.setText(resources.getString(R.string.bind));
        } else {//修改状态
            phoneTextView.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
            isModifying = true;
            okButton.setText(resources.getString(R.string.modify_phone_next));
        }

        sendCodeButton.setOnClickListener(v -> onSendCodeClick(v)); // 发送授权码

        okButton.setOnClickListener(v -> onOkClick(v));  // 绑定新手机，或进入修改手机号状态。

    }

    private void onSendCodeClick(View view) {
        sendAuthCode();
    }

    private void onOkClick(View view) {
        submitBind();
    }

    /**
     * Only code 1 writes anything. Then login state, login count, password, uid, user type, name,
     * sex and picture are copied into PrefUtil and BaseApplication.
     */
    private void saveUserInfo(DataBean<BeanUser> response) {
        if (response.getCode() == 1) {
            BeanUser user = response.getData();
            PrefUtil.putBoolean("KEY_is_login", response.getCode() == 1);
            PrefUtil.putInt("KEY_login_third_type", user.getLogin_count());
            PrefUtil.putString("USER_psw", user.getPassword());
            BaseApplication.setUid(user.getId() + "");
            PrefUtil.putInt("User_Type", user.getUser_type());
            // User_phone takes the phone, else the email, else an empty string. An empty string
            // puts initViews in bind mode the next time.
            if (!TextUtils.isEmpty(user.getPhone())) {
                PrefUtil.putString("User_phone", user.getPhone());
            } else if (!TextUtils.isEmpty(user.getEmail())) {
                PrefUtil.putString("User_phone", user.getEmail());
            } else {
                PrefUtil.putString("User_phone", "");
            }
            PrefUtil.putString("User_name", user.getNickname());
            PrefUtil.putInt("User_sex", user.getSex());
            PrefUtil.putString("User_pic", user.getPic() + "");
        }
    }

    /**
     * 提交绑定请求
     */
    private void submitBind() {
        // The code must be non-empty in both modes. In modify mode it is only checked, not sent.
        authCode = codeInput.getText().toString();// 授权码
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(getString(R.string.err_auth));
            return;
        }
        // 修改状态：切换到输入新手机号。
        if (isModifying) {
            isModifying = false;
            codeInput.setText("");
            phoneInput.setText("");
            phoneTextView.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
            phoneInput.setHint(getString(R.string.modify_phone));
            okButton.setText(getString(R.string.modify_phone));
            cancelCountdown = true;// 取消自动倒数。
            return;
        }
        // 到这里，是准备绑定新手机的操作。
        phone = phoneInput.getText().toString();// 手机号码
        //发送请求
        ApiClient.post().url("app/upmember").tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("phone", phone)
                .addParam("phone_code", authCode)
                .build().enqueue(new ApiCallback<DataBean<BeanUser>>(true) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(DataBean<BeanUser> response, int id) {
                super.onResponse(response, id);
                if (response != null) {
                    // Codes other than 1 neither close the dialog nor show bind_fail here; only a
                    // null response shows that toast.
                    if (response.getCode() == 1) {
                        // 一方面，记录本地信息。
                        saveUserInfo(response);
                        // 另一方面，如果需要回调，发起回调通知。
                        if (resultListener != null) resultListener.onBound(phone);
                        // 并且，关闭对话框。
                        DF_bind_phone.this.dismiss();
                    }
                } else {
                    ToastUtil.show(getString(R.string.bind_fail));
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // OK is enabled after every request, whatever the result.
                okButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The stored number is read in onCreate, before onCreateView, because initViews uses it to
        // choose between bind mode and modify mode.
        super.onCreate(savedInstanceState);
        // 获取资源对象

        resources = getResources();
        // 获取登录手机号码
        phone = PrefUtil.getString("User_phone", "");

        // The style is set here, before the dialog is created, so it applies to that dialog.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.stytle_t50);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container. initViews then needs rootView and the resources
        // read in onCreate.
        rootView = inflater.inflate(R.layout.layout_pop_bindphone, container, false);

        initViews();
        return rootView;
    }

    public interface BindResultListener {
        /**
         * Receives the number that was just bound.
         */
        void onBound(String newPhone);
    }
}
