/*
 * Runs the registration screen: the user enters a phone number or email, requests a verification
 * code, then submits a password, the code and a confirmation. sendSmsCode posts to app/login, and
 * when the server answers code 11 it starts a countdown thread that drives the code button through
 * the main-thread handler. submitRegister checks the form locally and verifies the code through
 * app/pcode. Only when that succeeds does doRegister post to app/registered and hand over to the
 * login screen. The phone and password fields are shared between these steps, and smsMode, set by
 * language or the radio buttons, decides whether the country code is sent.
 */
package cn.lm.com.scentsystem.ui.main;

import app.help.config.net.ApiClient;
import app.help.config.net.request.ApiRequest;
import app.help.config.net.callback.ApiCallback;
import app.log.ClickDebouncer;
import app.log.LanguageUtils;
import app.log.PrefUtil;
import app.log.ToastUtil;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lm.com.scentsystem.R;

import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.net.beanbase.DataBean;

import okhttp3.Request;

import org.json.JSONArray;

/**
 * Also acts as the checked-change listener for the email and SMS radio buttons, which initMode
 * registers.
 */
public class ActivityRegister extends BaseBarActivity implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.txt_tag_phone)
    TextView phoneNumberTv;
    @BindView(R.id.txt_phone_country)
    TextView countryTv;
    @BindView(R.id.rgt_phone)
    EditText rgtPhone;
    @BindView(R.id.rgt_psw)
    EditText rgtPsw;
    @BindView(R.id.rgt_auth)
    EditText rgtAuth;
    @BindView(R.id.rgt_txt_auth)
    TextView rgtTxtAuth;
    @BindView(R.id.rgt_rephone)
    EditText rgtRephone;
    @BindView(R.id.rgt_register)
    TextView rgtRegister;
    @BindView(R.id.email_rb)
    RadioButton emailRb;
    @BindView(R.id.sms_rb)
    RadioButton smsRb;
    @BindView(R.id.reg_rg)
    RadioGroup regRg;
    @BindView(R.id.privacy_cb)
    CheckBox privacyCb;
    /**
     * Dial prefix sent as the code parameter in SMS mode; it starts as 86 and is replaced by the
     * country picker result in onActivityResult.
     */
    private String countryCode = "86";
    /**
     * When true, countryCode is added to both the app/login and app/registered requests.
     */
    private boolean smsMode;
    /**
     * Holds the single countdown worker so that a new countdown or onDestroy can interrupt the
     * running one.
     */
    private Thread countdownThread;
    /**
     * phone is captured only when a code is requested, so submitRegister and doRegister use the
     * number the code was sent to, not whatever the field holds at submit time; password is
     * captured in submitRegister.
     */
    private String phone,password;
    /**
     * Request code for the privacy page; a RESULT_OK reply ticks the privacy box.
     */
    private final int privacyRequestCode = 101;

    @Override
    public int getLayoutId() {
        return R.layout.scent_layout_login_register;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getResources().getString(R.string.register));
        initMode();
        rgtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The register button stays disabled until the password has at least six
                // characters: five typed characters keep it off and the sixth turns it on.
                // submitRegister repeats the same check.
                rgtRegister.setEnabled(s.length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        privacyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change to the box is persisted under privacy, so the choice survives
                // reopening the screen.
                PrefUtil.putBoolean("privacy", isChecked);
            }
        });
        // The listener is attached before the saved value is applied, so restoring the value
        // writes the same value back.
        boolean isChecked = PrefUtil.getBoolean("privacy", false);
        privacyCb.setChecked(isChecked);
    }

    /**
     * Runs on the main looper so the countdown thread can update the code button. what 1 shows the
     * remaining seconds from arg1, 2 re-enables the button with its default text, and 3 disables
     * it and shows the starting 90 seconds.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    rgtTxtAuth.setText(msg.arg1+ getResources().getString(R.string.second));
                    break;
                case 2:
                    rgtTxtAuth.setEnabled(true);
                    rgtTxtAuth.setText(getResources().getString(R.string.auth_get));
                    break;
                case 3:
                    rgtTxtAuth.setEnabled(false);
                    rgtTxtAuth.setText(90 + getResources().getString(R.string.second));
                    break;
            }
        }
    };

    private void startCountdown() {
        // Interrupting the previous worker makes it post message 2 and exit before the new one
        // starts.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }

        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(3);
                // Counts from 90 down to 0 inclusive, so 91 ticks are posted one second apart and
                // the button is re-enabled about 91 seconds after the start.
                for (int i = 90; i >= 0; --i) {
                    try {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = i;
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the button before exiting, so an interrupted countdown does not
                        // leave it disabled.
                        handler.sendEmptyMessage(2);
                        // an interrupted countdown stops here
                        return;
                    }
                }

                handler.sendEmptyMessage(2);
            }
        });
        countdownThread.start();
    }

    private void sendSmsCode() {
        // Stores the number for the later verify and register calls; an empty field stops here
        // without sending a request.
        phone = rgtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getResources().getString(R.string.err_null_user));
            return;
        }

        // The request is tagged with this activity, and the country code is added only in SMS
        // mode.
        ApiRequest apiRequest = ApiClient.post().url("app/login").tag(this);
        if (smsMode) {
            apiRequest.addParam("code", countryCode);
        }
        apiRequest.addParam("phone", phone).build()
                .execute(new ApiCallback<DataBean<JSONArray>>(true) {
                    // onBefore shows the loading dialog and disables the code button for the
                    // duration of the request; onAfter dismisses the dialog and re-enables the
                    // button.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismissLoading();
                        rgtTxtAuth.setEnabled(true);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LoadingDialog.showLoading(ActivityRegister.this);
                        rgtTxtAuth.setEnabled(false);
                    }

                    @Override
                    public void onResponse(DataBean<JSONArray> response, int id) {
                        super.onResponse(response, id);
                        // A null response ends without any message.
                        if (response == null) {
                            return;
                        }
                        // Only code 11 starts the countdown. Any other code shows user_is_exist
                        // when the server message contains the fixed marker text, shows send_fail
                        // otherwise, and re-enables the button.
                        if (response.getCode() == 11) {
                            startCountdown();
                        } else {
                            if (response.getMsg().contains("已注册")){
                                ToastUtil.show(getString(R.string.user_is_exist));
                            }else {
                                ToastUtil.show(getString(R.string.send_fail));
                            }
                            rgtTxtAuth.setEnabled(true);
                        }
                    }
                });
    }

    private void submitRegister() {
        // phone stays null until a code has been requested, so trying to register without one
        // stops here with hint_mobile.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getResources().getString(R.string.hint_mobile));
            return;
        }

        // The checks run in order and stop at the first failure: password present, at least six
        // characters, code present, confirmation equal, privacy accepted.
        password = rgtPsw.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getResources().getString(R.string.err_null_psw));
            return;
        }

        if (password.length() < 6) {
            // err_psw is formatted with the minimum and the actual length, for example 6 and 4 for
            // a four-character password.
            ToastUtil.show(String.format(getResources().getString(R.string.err_psw), 6, password.length()));
            return;
        }

        String authCode = rgtAuth.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(getResources().getString(R.string.hint_auth));
            return;
        }

        // The confirmation is read from rgtRephone and compared with TextUtils.equals, which also
        // handles null on either side.
        String rePwd = rgtRephone.getText().toString();
        if (!TextUtils.equals(rePwd, password)) {
            ToastUtil.show(getString(R.string.err_psw_sure));
            return;
        }

        if (!privacyCb.isChecked()) {
            ToastUtil.show(getString(R.string.privacy_all));
            return;
        }

        // The code is verified against the same phone first. doRegister runs only when this call
        // answers code 1; any other code ends silently here.
        ApiClient.post().url("app/pcode").tag(this)
                .addParam("phone", phone).addParam("phone_code", authCode)
                .build().execute(new ApiCallback<DataBean>(true) {
            @Override
            public void onResponse(DataBean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() == 1) {
                    doRegister();
                }
            }
        });
    }

    /**
     * Creates the account with the phone and password kept from the earlier steps.
     */
    private void doRegister() {
        ApiRequest apiRequest = ApiClient.post().url("app/registered")
                .tag(this)
                .addParam("phone", phone)
                .addParam("password", password);
        if (smsMode) {
            apiRequest.addParam("code", countryCode);
        }

        apiRequest.build()
                .execute(new ApiCallback<DataBean>(true) {
                    @Override
                    public void onResponse(DataBean response, int id) {
                        super.onResponse(response, id);
                        // On success, the login flag is cleared, the phone is stored as the saved
                        // user and the saved password is emptied, then the login screen replaces
                        // this one.
                        if (response.getCode() == 1) {
                            PrefUtil.putBoolean("KEY_is_login", false);
                            PrefUtil.putString("USER_user", phone);
                            PrefUtil.putString("USER_psw", "");

                            startActivity(new Intent(ActivityRegister.this, ActivityLogin.class));
                            finish();
                        }
                    }
                });
    }

    /**
     * Any language other than zh gets the email/SMS choice with email mode as the default. zh
     * hides the choice and forces SMS mode with the country prefix shown.
     */
    private void initMode() {
        emailRb.setOnCheckedChangeListener(this);
        smsRb.setOnCheckedChangeListener(this);
        String lan = LanguageUtils.getLanguage();
        if (!TextUtils.equals(lan, "zh")) {
            regRg.setVisibility(View.VISIBLE);
            smsMode = false;
            rgtPhone.setHint(getString(R.string.register_hint1));
        } else {
            smsMode = true;
            regRg.setVisibility(View.GONE);
            phoneNumberTv.setVisibility(View.INVISIBLE);
            countryTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 matches the request code used when opening the country picker; a RESULT_OK reply with
        // data sets the prefix both in countryCode and on screen.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK && data != null) {
                countryCode = data.getStringExtra("country");
                countryTv.setText("+" + countryCode);
            }
        } else if (requestCode == privacyRequestCode) {
            if (resultCode == RESULT_OK) {
                privacyCb.setChecked(true);
            }
        }
    }

    /**
     * The two buttons are switched by hand: checking one sets smsMode, swaps which label is
     * visible, unchecks the other and changes the input hint. Unchecked events do nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.sms_rb) {
            if (isChecked) {
                smsMode = true;
                phoneNumberTv.setVisibility(View.INVISIBLE);
                countryTv.setVisibility(View.VISIBLE);
                emailRb.setChecked(false);
                rgtPhone.setHint(getString(R.string.register_hint2));
            }
        } else if (id == R.id.email_rb) {
            if (isChecked) {
                smsMode = false;
                phoneNumberTv.setVisibility(View.VISIBLE);
                countryTv.setVisibility(View.INVISIBLE);
                smsRb.setChecked(false);
                rgtPhone.setHint(getString(R.string.register_hint1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the worker makes it send its final message and exit instead of ticking on
        // after the screen is gone.
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
    }

    /**
     * All four clickable views route here, and a click inside the debounce window of the previous
     * one is dropped. Results from the country picker and the privacy page come back in
     * onActivityResult.
     */
    @OnClick({R.id.rgt_txt_auth, R.id.rgt_register, R.id.txt_phone_country, R.id.txt_protocol})
    public void onViewClicked(View view) {
        if (ClickDebouncer.isFastClick()) {//防抖，防快速连续点击
            return;
        }

        int id = view.getId();
        if (id == R.id.rgt_txt_auth) {
            sendSmsCode();
        } else if (id == R.id.rgt_register) {
            submitRegister();
        } else if (id == R.id.txt_phone_country) {
            startActivityForResult(new Intent(this, ActivityCountry.class), 17);
        } else if (id == R.id.txt_protocol) {
            startActivityForResult(new Intent(this, PrivacyPolicyActivity.class), privacyRequestCode);
        }
    }
}
