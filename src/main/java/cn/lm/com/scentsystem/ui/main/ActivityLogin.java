/*
 * Runs the login screen: account login with a name and a password of at least 6 characters, WeChat
 * login through an authorization code, and links to register, password recovery and, in test mode,
 * a direct Bluetooth screen. Text watchers and two flags keep the login button enabled only while
 * both fields look valid, and each request callback disables the button while a request runs and
 * re-enables it after. Both login paths end in handleLoginResult. It either saves the user and
 * opens ActivityDevice, or, when logout_state is 1, asks the user to confirm through
 * app/cancel_logout first. loginType must be set before a request starts, because
 * saveLoginAndEnter stores it.
 */
package cn.lm.com.scentsystem.ui.main;

import app.log.ClickDebouncer;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.log.ViewUtil;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lm.com.scentsystem.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.DataBean;
import com.cytetor.wx.WXApiManager;
import com.cytetor.wx.WXLoginListener;
import com.lm.same.bean.BeanUser;
import com.lm.same.ui.dev.ActivityDevice;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 登录界面
 */
@Route(path = "/scentsystem/login")
public class ActivityLogin extends BaseBarActivity {
    @BindView(R.id.input_user)
    EditText inputUser;
    @BindView(R.id.input_psw)
    EditText inputPsw;
    @BindView(R.id.login_login)
    TextView loginLogin;
    @BindView(R.id.direct_bluetooth_tv)
    TextView directBluetoothTv;
    @BindView(R.id.login_register)
    TextView loginRegister;
    @BindView(R.id.login_forget)
    TextView loginForget;
    @BindView(R.id.login_qq)
    ImageView loginQq;
    @BindView(R.id.login_wx)
    ImageView loginWx;
    private String userName;
    private String password;
    /**
     * Both flags start true, so typing in only one field cannot enable the login button; each
     * watcher recomputes the button from both flags.
     */
    private boolean userInputEmpty = true;  //用户名输入为空
    private boolean passwordTooShort = true; //密码太短
    /**
     * Set by onViewClicked before each login path; saved under KEY_login_third_type and sent as
     * open_type by the WeChat request.
     */
    private int loginType;  // 0:账号登录 1:微信 2:qq

    @Override
    public int getLayoutId() {
        return R.layout.scent_layout_login;
    }

    /**
     * 添加输入框文本变化监听器
     */
    private void bindInputWatchers() {
        inputUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty name sets the flag, and the button is enabled only when neither flag is
                // set. For example, name "bob" with password "12345" stays disabled until a sixth
                // password character is typed.
                userInputEmpty = editable.length() <= 0;
                loginLogin.setEnabled(!(userInputEmpty || passwordTooShort));
            }
        });
        inputPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The minimum of 6 matches the length check in attemptLogin, so the button state
                // and the validation agree.
                passwordTooShort = editable.length() < 6;
                loginLogin.setEnabled(!(userInputEmpty || passwordTooShort));
            }
        });
    }

    private void requestCancelLogout(@NonNull BeanUser beanUser) {
        // Asks the server to lift the pending cancellation for this user id. Only a response code
        // of 1 continues into saveLoginAndEnter; any other code shows the server's message and
        // stays on this screen.
        ApiClient.builder().with(this).path("app/cancel_logout").param("uid", beanUser.getId()).build().execute(new ApiCallback<Bean>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onBefore showed the loading dialog and disabled login; this undoes both once the
                // request finishes.
                LoadingDialog.dismiss();
                loginLogin.setEnabled(true);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialog.showLoading(ActivityLogin.this);
                loginLogin.setEnabled(false);
            }

            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() == 1) {
                    saveLoginAndEnter(beanUser);
                } else {
                    ToastUtil.show(response.getMsg());
                }
            }

        });
    }

    /**
     * 确认账号取消注销，通知服务器
     */
    private void confirmCancelLogout(@NonNull BeanUser beanUser) {
        // Sure-button handler from showUnregisterCancelDialog; it only forwards to the request.
        requestCancelLogout(beanUser);
    }

    /**
     * 账号登陆
     */
    private void attemptLogin() {
        // Reads both fields into userName and password, which saveLoginAndEnter later stores. The
        // checks run in order, so only the first failing rule is reported.
        ViewUtil.hideKeyboard(this, loginLogin);

        // Store values at the time of the login attempt.
        userName = inputUser.getText().toString();
        password = inputPsw.getText().toString();
        // 如果用户名为空
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(getResources().getString(R.string.err_null_user));
            return;
        }
        // 密码为空
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getResources().getString(R.string.err_null_psw));
            return;
        }
        // 密码太短
        if (password.length() < 6) {
            // err_psw is formatted with the minimum and the actual length; for example, "abc"
            // gives the arguments 6 and 3.
            ToastUtil.show(String.format(getResources().getString(R.string.err_psw), 6, password.length()));
            return;
        }
        // 直接登录
        requestLogin();
    }

    /**
     * 打开直接蓝牙设置界面
     */
    private void openDirectBluetooth() {
        // finish() removes the login screen, so back navigation from the Bluetooth screen does not
        // return here.
        ARouter.getInstance().build("/direct/DirectMainActivity").navigation();
        finish();
    }

    /**
     * 保存登录和页面跳转
     */
    private void saveLoginAndEnter(@NonNull BeanUser bUser) {
        // The uid is set as a string before anything is persisted.
        BaseApplication.setUid(bUser.getId() + "");
        //保存登录
        int userType = bUser.getUser_type();
        SharedPreferences.Editor editor = PrefUtil.getEditor();
        // KEY_is_login and the login type record how the session was opened; userName and password
        // are the values last read by attemptLogin.
        editor.putBoolean("KEY_is_login", true).putInt("KEY_login_third_type", loginType);
        editor.putString("USER_user", userName)
                .putString("USER_psw", password)
                .putInt("User_Type", userType)
                .putString("User_code", bUser.getCode())
                .putString("User_name", bUser.getNickname())
                .putInt("User_sex", bUser.getSex())
                .putString("User_pic", "" + bUser.getPic());
        // User_phone falls back from phone to email to an empty string, so a user with no phone
        // but with an email stores the email under that key.
        if (!TextUtils.isEmpty(bUser.getPhone())) {
            editor.putString("User_phone", bUser.getPhone());
        } else if (!TextUtils.isEmpty(bUser.getEmail())) {
            editor.putString("User_phone", bUser.getEmail());
        } else {
            editor.putString("User_phone", "");
        }
        // apply() commits to the in-memory preferences at once and writes to disk in the
        // background, so ActivityDevice can read the values right away.
        editor.apply();
        loginLogin.setEnabled(true);
        //保存当前模块类型
        BaseApplication.setModuleType(1);
        Intent intent = new Intent(ActivityLogin.this, ActivityDevice.class);
        startActivity(intent);
        // Finishing after startActivity keeps the login screen off the back stack once the user is
        // in.
        finish();
    }

    /**
     * Sends the account login request; it expects userName and password to be set already, as
     * attemptLogin does.
     */
    public void requestLogin() {
        // 初始化sessionKey
        ApiClient.sessionKey = ViewUtil.getSessionKey(this);
        ViewUtil.hideKeyboard(this, loginLogin);
        ApiClient.builder().with(this).path("app/enter").param("phone", userName)
                .param("password", password).build()
                .execute(new ApiCallback<DataBean<BeanUser>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loginLogin.setEnabled(true);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Disabling the button here blocks a second tap from sending a duplicate
                        // request; onAfter re-enables it.
                        loginLogin.setEnabled(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors reported here show the same login_fail message as a login the
                        // server rejects.
                        ToastUtil.show(getString(R.string.login_fail));
                    }

                    @Override
                    public void onResponse(DataBean<BeanUser> response, int id) {
                        super.onResponse(response, id);
                        // A null body is ignored without a message, which leaves the screen as it
                        // was.
                        if (response == null) {
                            return;
                        }
                        if (response.getCode() == 1) {
                            // Code 1 means the login was accepted, and handleLoginResult then
                            // routes the user data.
                            handleLoginResult(response);
                        } else {
                            ToastUtil.show(getString(R.string.login_fail));
                        }
                    }

                });
    }

    @OnClick({R.id.login_login, R.id.login_register, R.id.direct_bluetooth_tv, R.id.login_forget, R.id.login_qq, R.id.login_wx})
    public void onViewClicked(View view) {
        // Clicks arrive through the binding's debouncing listeners and are filtered again by
        // ClickDebouncer, so rapid repeats are dropped before any request starts.
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.login_login) {
            // loginType is set before each path, because saveLoginAndEnter persists it and the
            // WeChat request sends it.
            loginType = 0;
            attemptLogin();
        } else if (id == R.id.direct_bluetooth_tv) {  // 直接蓝牙设置
            openDirectBluetooth();
        } else if (id == R.id.login_register) {
            startActivity(new Intent(this, ActivityRegister.class));
        } else if (id == R.id.login_forget) {
            startActivity(new Intent(this, ActivityFindPsw.class));
        } else if (id == R.id.login_qq) {
            loginType = 2;
        } else if (id == R.id.login_wx) {
            loginType = 1;
            startWxLogin();
        }
    }

    private void startWxLogin() {
        // Only success continues, passing the authorization code to loginWithWxCode; a failure
        // leaves the screen unchanged.
        WXApiManager.getInstance().login(new WXLoginListener() {
            @Override
            public void onSuccess(@NonNull String code) {
                loginWithWxCode(code);
            }

            @Override
            public void onFailure(@Nullable String error) {
            }
        });
    }

    private void loginWithWxCode(String code) {
        // Exchanges the code at app/newwxlogin, with open_type taken from loginType (1 after a
        // WeChat click). The result then takes the same route as an account login.
        ApiClient.builder().with(this).path("app/newwxlogin").param("code", code).param("open_type", loginType + "").build()
                .execute(new ApiCallback<DataBean<BeanUser>>(true) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loginLogin.setEnabled(true);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loginLogin.setEnabled(false);
                    }

                    @Override
                    public void onResponse(DataBean<BeanUser> response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() == 1) {
                            handleLoginResult(response);
                        } else {
                            ToastUtil.show(getString(R.string.login_fail));
                        }
                    }

                });
    }

    /**
     * 按登录结果流程处理
     */
    private void handleLoginResult(DataBean<BeanUser> result) {
        // Re-checks code 1, so a failed result does nothing here even if a caller skips that
        // check.
        if (result.getCode() == 1) {
            BeanUser bUser = result.getData();
            // logout_state 1 holds the login behind a confirmation dialog; any other value saves
            // the user and enters at once.
            if (bUser.getLogout_state() == 1) {
                showUnregisterCancelDialog(bUser);  //账号处于注销状态，显示确认对话框
            } else {
                saveLoginAndEnter(bUser);
            }
        }
    }

    /**
     * 显示取消注销对话框
     *
     * @param bUser 用户对象
     */
    private void showUnregisterCancelDialog(@NonNull BeanUser bUser) {
        // Only the sure button is wired, to confirmCancelLogout; declining saves nothing and
        // leaves the user on this screen.
        SureDialogFragment cancelFragment = new SureDialogFragment.Builder().setContent(getString(R.string.tips_unregister_cancel)).setCancelShow(true).build();
        cancelFragment.setSureListener(() -> confirmCancelLogout(bUser));
        cancelFragment.show(getSupportFragmentManager(), "unregister");
    }

    /**
     * 按启动参数显示注销提示
     */
    private void showUrgentUnregisterTip() {
        // isUrg defaults to 0 when the launching intent has none; only 1 shows the notice, and
        // that notice has no cancel button.
        int isUrg = getIntent().getIntExtra("isUrg", 0);
        if (1 == isUrg) {
            new SureDialogFragment.Builder().setContent(getString(R.string.tips_unregister)).setCancelShow(false).build().show(getSupportFragmentManager(), "unregister");
        }
    }

    @Override
    public void initData() {
        super.initData();
        //设置标题
        setBarTitle(getResources().getString(R.string.login));
        // 绑定用户名和密码框文本变化事件
        bindInputWatchers();
        // Prefills from the "n" and "p" extras only when both are non-empty.
        Intent intent = getIntent();
        if (intent != null) {
            String stringName = intent.getStringExtra("n");
            String stringPsw = intent.getStringExtra("p");
            if (!TextUtils.isEmpty(stringPsw) && !TextUtils.isEmpty(stringName)) {
                inputUser.setText(stringName);
                inputPsw.setText(stringPsw);
                // setText has already fired both watchers, and this explicit enable overrides
                // their result. A prefilled password shorter than 6 still leaves the button
                // enabled, and attemptLogin's length check catches it.
                loginLogin.setEnabled(true);
            }
        }

        // The direct Bluetooth entry is made visible only in test mode; otherwise it keeps the
        // visibility set in the layout.
        if (BaseApplication.getInstance().isTestMode()) {
            directBluetoothTv.setVisibility(View.VISIBLE);
        }
        // Whether the notice shows depends only on the launching intent's extras.
        showUrgentUnregisterTip();
    }

    /**
     * 右边Text点击事件
     */
    @Override
    public void onRightTextClick(TextView txtBarRight) {
        super.onRightTextClick(txtBarRight);
        // The bar's right text opens registration, the same target as the register link.
        startActivity(new Intent(this, ActivityRegister.class));
    }
}
