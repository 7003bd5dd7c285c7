/*
 * Lets a user reset a forgotten password: they request a verification code, type it with a new
 * password twice, and submit. initView sets the title and calls initLoginMode, which picks phone
 * or e-mail mode from the app language and loads the stored country code; onCheckedChanged
 * switches modes later when the radio group is shown. Tapping auth_timer sends the code through
 * sendAuthCode and, once it is sent, runs a 90-second countdown that keeps the view disabled.
 * b_refer runs submitResetPassword, and the country text opens ActivityCountry, whose result
 * updates countryCode.
 */
package cn.lm.com.scentsystem.ui.main;

import app.help.config.net.ApiClient;
import app.help.config.net.request.ApiRequest;
import app.help.config.net.callback.ActivityCallback;
import app.log.LanguageUtils;
import app.log.PrefUtil;
import app.log.ToastUtil;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lm.com.scentsystem.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.net.beanbase.Bean;

import okhttp3.Request;

@Route(path = "/scentsystem/FindPwd")
public class ActivityFindPsw extends BaseBarActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shown in e-mail mode and hidden in phone mode, always opposite countryTv.
     */
    @BindView(R.id.img) ImageView  phoneNumberTv;
    @BindView(R.id.txt_phone_country) TextView countryTv;
    @BindView(R.id.e_user) EditText  eUser;
    @BindView(R.id.e_psw) EditText  ePsw;
    @BindView(R.id.e_psw_sure) EditText  ePswSure;
    @BindView(R.id.e_auth) EditText  eAuth;
    @BindView(R.id.auth_timer) TextView  authTimer;
    @BindView(R.id.b_refer) Button  bRefer;
    @BindView(R.id.email_rb) RadioButton  emailRb;
    @BindView(R.id.sms_rb) RadioButton  smsRb;
    @BindView(R.id.reg_rg) RadioGroup  regRg;

    private String phoneNumber;
    private String  password;
    /**
     * True when eUser holds a phone number; it decides which empty-field hint appears and whether
     * sendAuthCode adds the country code.
     */
    private boolean isPhoneMode    = true;
    /**
     * Dialing code without the plus sign; it is replaced from preferences in initLoginMode and
     * from ActivityCountry's result.
     */
    private String  countryCode    = "86";

    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private AsyncTask<Void, Integer, Boolean> authCountdownTask;

    /**
     * The background loop publishes 90, 89, … 1 one second apart, so the view counts down from 90
     * seconds. onPostExecute re-enables it with the get-code text after about 90 s, and clicks
     * cannot resend while the view is disabled.
     */
    private void startAuthCountdown() {
        authCountdownTask = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                int time = 90;
                while (time > 0) {
                    publishProgress(time);
                    try {
                        Thread.sleep(1000);
                        time--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                authTimer.setEnabled(true);
                authTimer.setText(getResources().getString(R.string.auth_get));
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                authTimer.setEnabled(false);
                authTimer.setText("90" + getResources().getString(R.string.second));
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                authTimer.setText(values[0] + getResources().getString(R.string.second));
            }
        }.execute();
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem with a toast: user, auth
     * code, password present, password at least 6 characters, confirmation present, confirmation
     * equal to the password. A 5-character password such as abc12 gives err_psw formatted with 6
     * and 5.
     */
    private void submitResetPassword() {
        phoneNumber = eUser.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            if (isPhoneMode) {
                ToastUtil.show(getResources().getString(R.string.register_hint1));
            } else {
                ToastUtil.show(getResources().getString(R.string.register_hint2));
            }
            return;
        }

        String auth = eAuth.getText().toString();
        if (TextUtils.isEmpty(auth)) {
            ToastUtil.show(getString(R.string.hint_auth));
            return;
        }

        password = ePsw.getText().toString();
        Resources resources = getResources();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(resources.getString(R.string.err_null_psw));
            return;
        }
        if (password.length() < 6) {
            ToastUtil.show(String.format(resources.getString(R.string.err_psw), 6, password.length()));
            return;
        }

        String psw = ePswSure.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.show(resources.getString(R.string.hint_psw_sure));
            return;
        }
        if (!psw.equals(password)) {
            ToastUtil.show(resources.getString(R.string.err_psw_sure));
            return;
        }

        // Sends phone, the new password and the entered code as phone_code to app/forgot_pwd;
        // unlike sendAuthCode, countryCode is not included here.
        ApiClient.getInstance().url("app/forgot_pwd").tag(this)
                .addParam("phone", phoneNumber)
                .addParam("password", password)
                .addParam("phone_code", auth)
                .build().execute(new ActivityCallback(this) {
            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                // Only code 1 closes the page; any other code leaves the form open for another
                // try.
                if (response.getCode() == 1) {
                    closePage();
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // bRefer stays disabled from onBefore until onAfter, so a second tap cannot send a
                // duplicate request while one is pending.
                bRefer.setEnabled(false);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                bRefer.setEnabled(true);
            }
        });
    }

    /**
     * Needs only a non-empty user field. The request goes to app/login2 with send=sendcode and
     * adds the country code only in phone mode, so e-mail addresses are sent without it.
     */
    private void sendAuthCode() {
        phoneNumber = eUser.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(getResources().getString(R.string.err_null_user));
            return;
        }

        ApiRequest apiRequest = ApiClient.getInstance().url("app/login2")
                .tag(this);
        if (isPhoneMode) {
            apiRequest.addParam("code", countryCode);
        }
        apiRequest.addParam("phone", phoneNumber)
                .addParam("send", "sendcode")
                .build().execute(new ActivityCallback(this) {
            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                // Here code 11 means the code was sent and starts the countdown. Code 1 is shown
                // as the user not existing, and any other code as a send failure.
                if (response.getCode() == 11) {
                    startAuthCountdown();
                } else if (response.getCode() == 1) {
                    ToastUtil.show(getString(R.string.user_not_exist));
                } else {
                    ToastUtil.show(getString(R.string.send_fail));
                }
            }
        });
    }

    /**
     * The saved User_code preference, default 86, seeds countryCode. Chinese forces phone mode and
     * hides the radio group. Any other language shows the group, starts in e-mail mode and only
     * then registers the check listeners, so onCheckedChanged never fires in Chinese mode.
     */
    private void initLoginMode() {
        countryCode = PrefUtil.getString("User_code", "86");
        countryTv.setText("+" + countryCode);

        String lang = LanguageUtils.getLanguage();
        if (TextUtils.equals(lang, "zh")) {
            isPhoneMode = true;
            regRg.setVisibility(View.GONE);
            phoneNumberTv.setVisibility(View.INVISIBLE);
            countryTv.setVisibility(View.VISIBLE);
        } else {
            regRg.setVisibility(View.VISIBLE);
            isPhoneMode = false;
            emailRb.setOnCheckedChangeListener(this);
            smsRb.setOnCheckedChangeListener(this);
            eUser.setHint(getString(R.string.register_model2));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_COUNTRY_CODE that carries data updates countryCode;
        // backing out of ActivityCountry keeps the previous code.
        if (requestCode == ActivityCountry.REQUEST_COUNTRY_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                countryCode = data.getStringExtra(ActivityCountry.KEY_COUNTRY);
                countryTv.setText("+" + countryCode);
            }
        }
    }

    /**
     * Both radio buttons report here, and only a check event acts. Each button unchecks the other,
     * and the isChecked test ignores the unchecked callback that this causes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.email_rb) {
            if (isChecked) {
                isPhoneMode = false;
                phoneNumberTv.setVisibility(View.VISIBLE);
                countryTv.setVisibility(View.INVISIBLE);

                smsRb.setChecked(false);
                eUser.setHint(getString(R.string.register_model2));
            }
        } else if (id == R.id.sms_rb) {
            if (isChecked) {
                isPhoneMode = true;
                phoneNumberTv.setVisibility(View.INVISIBLE);
                countryTv.setVisibility(View.VISIBLE);

                emailRb.setChecked(false);
                eUser.setHint(getString(R.string.register_model1));
            }
        }
    }

    @OnClick({R.id.auth_timer, R.id.b_refer, R.id.txt_phone_country})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.auth_timer) {
            sendAuthCode();

        } else if (i == R.id.b_refer) {
            submitResetPassword();

        } else if (i == R.id.txt_phone_country) {
            startActivityForResult(new Intent(this, ActivityCountry.class), ActivityCountry.REQUEST_COUNTRY_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling with interrupt stops the sleeping background thread instead of letting it
        // count down after the screen is gone.
        if (authCountdownTask != null) {
            authCountdownTask.cancel(true);
            authCountdownTask = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_layout_login_find_psw;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getString(R.string.find_pwd));
        initLoginMode();
    }
}
