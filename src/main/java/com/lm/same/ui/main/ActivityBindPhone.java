/*
 * Binds a phone number to the logged-in account. The user enters a number and a code requested
 * through the base class's requestAuthCode; the submit button is enabled only while both fields
 * have text. Submitting first verifies the code with app/pcode, and only on code 1 sends
 * app/upmember with the current uid; a success saves the returned user to preferences, opens the
 * device list route and finishes. The back-bar action instead marks the user logged out and goes
 * to a login screen chosen by app type.
 */
package com.lm.same.ui.main;

import app.build.same.R;
import app.log.ClickDebouncer;
import app.log.PrefUtil;
import app.log.ToastUtil;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.BaseApplication;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.DataBean;
import com.lm.same.bean.BeanUser;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

public class ActivityBindPhone extends BaseGetAuthActivity {

    @BindView(R.id.rgt_phone)
    EditText etPhone;
    @BindView(R.id.rgt_auth)
    EditText etAuth;
    @BindView(R.id.refer_btn)
    TextView referBtn;

    /**
     * Kept current by the text watchers set up in initView; updateSubmitState enables referBtn
     * only while both are true.
     */
    private boolean phoneFilled;
    private boolean authFilled;

    @OnClick({R.id.rgt_txt_auth, R.id.refer_btn})
    public void onViewClicked(View view) {
        // ClickDebouncer.isFastClick drops quick repeat taps before either request is sent.
        if (ClickDebouncer.isFastClick()) return;

        int id = view.getId();
        if (id == R.id.rgt_txt_auth) {
            String phone = etPhone.getText().toString();
            // The tapped view is passed on so the base class can show the countdown in it; an
            // empty number is rejected there.
            requestAuthCode(view, phone);
        } else if (id == R.id.refer_btn) {
            verifyPhoneCode();
        }
    }

    /**
     * A two-step flow: this call only checks the code, and bindPhone runs only when the server
     * answers code 1; any other code shows the server's message and stops.
     */
    private void verifyPhoneCode() {
        final String phone = etPhone.getText().toString();
        final String auth = etAuth.getText().toString();
        ApiClient.getInstance()
                .url("app/pcode")
                .tag(this)
                .addParam("phone", phone)
                .addParam("phone_code", auth)
                .build().execute(new ApiCallback<Bean>() {
            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() == 1) {
                    bindPhone(phone, auth);
                } else {
                    ToastUtil.show(response.getMsg());
                }
            }
        });
    }

    /**
     * Sends the same number and code again, together with the uid held by BaseApplication.
     */
    private void bindPhone(String phone, String auth) {
        String id = BaseApplication.getUid();
        ApiClient.getInstance()
                .url("app/upmember")
                .tag(this)
                .addParam("uid", id)
                .addParam("phone", phone)
                .addParam("phone_code", auth)
                .build()
                .execute(new ApiCallback<DataBean<BeanUser>>() {
                    @Override
                    public void onResponse(DataBean<BeanUser> response, int id) {
                        super.onResponse(response, id);
                        // A null response gets a fixed failure message, since there is no server
                        // message to show.
                        if (response == null) {
                            ToastUtil.show(getString(R.string.bind_fail));
                            return;
                        }
                        // The server message is shown for success and failure alike.
                        ToastUtil.show(response.getMsg());
                        if (response.getCode() == 1) {
                            // The session is saved before navigating so the next screen reads the
                            // new user; finish removes this screen from the back stack.
                            saveUserSession(response.getData());
                            ARouter.getInstance().build("/same/ActivityDevice").navigation();
                            finish();
                        }
                    }
                });
    }

    private void updateSubmitState() {
        referBtn.setEnabled(phoneFilled && authFilled);
    }

    /**
     * Writes the uid to BaseApplication and the user fields to shared preferences in one editor,
     * marking the login type as 1.
     */
    private void saveUserSession(BeanUser baseUser) {
        BaseApplication.setUid(baseUser.getId() + "");
        int userType = baseUser.getUser_type();
        SharedPreferences.Editor editor = PrefUtil.getEditor();
        editor.putBoolean("KEY_is_login", true)
                .putInt("KEY_login_third_type", 1)
                .putInt("User_Type", userType)
                .putString("User_code", baseUser.getCode())
                .putString("User_name", baseUser.getNickname())
                .putInt("User_sex", baseUser.getSex())
                .putString("User_pic", baseUser.getPic() + "");
        // User_phone falls back to the email, then to an empty string; for example, an empty phone
        // and email "a@b" stores "a@b" under User_phone.
        if (!TextUtils.isEmpty(baseUser.getPhone())) {
            editor.putString("User_phone", baseUser.getPhone());
        } else if (!TextUtils.isEmpty(baseUser.getEmail())) {
            editor.putString("User_phone", baseUser.getEmail());
        } else {
            editor.putString("User_phone", "");
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    @Override
    public void onBarLeftClick(ImageView imgBarLeft) {
        super.onBarLeftClick(imgBarLeft);
        PrefUtil.putInt("User_Type", 1);
        PrefUtil.putBoolean("KEY_is_login", false);
        // The login route depends on which app build is running.
        if (BaseApplication.isScentSystem()) {
            ARouter.getInstance().build("/scentsystem/login").navigation();
        } else {
            ARouter.getInstance().build("/hotwater/login").navigation();
        }
    }

    @Override
    public void initView() {
        super.initView();
        txtTitle.setText(R.string.modify_phone_bind);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character, including a space, counts as filled.
                phoneFilled = editable.length() > 0;
                updateSubmitState();
            }
        });
        etAuth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                authFilled = editable.length() > 0;
                updateSubmitState();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
