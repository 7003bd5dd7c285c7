/*
 * Runs the settings page, where views are looked up by hand and all clickable rows share
 * onViewClicked. The rows open account security or help, or they confirm cache clearing, show the
 * language popup, request storage permission before an update check, or log out. Choosing a
 * language stores the locale and restarts the app at the splash screen in a fresh task. Logout
 * reports to app/upmember, clears the in-memory user and the login flag, and opens the login
 * screen with the saved credentials as extras. The old-mode switch mirrors the KEY_use_old
 * preference.
 */
package cn.lm.com.scentsystem.ui.main;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.ClickDebouncer;
import app.log.LanguageUtils;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.log.ViewUtil;
import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lm.com.scentsystem.MyApplication;
import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.tools.CacheUtil;
import cn.lm.com.scentsystem.ui.dialog.DialogSure;
import cn.lm.com.scentsystem.ui.launch.SplashActivity;
import cn.lm.com.scentsystem.popup.PressurePopWindow;
import cn.lm.com.scentsystem.popup.PressurePopup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarFragment;
import com.lm.unregister.security.AccountSecurityActivity;

import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import lib.update.core.manager.UpdateManager;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.util.Locale;

/**
 * Registered under a router path, and annotated so that checkUpdate goes through runtime
 * permission handling.
 */
@Route(path = "/scentsystem/F_MySetting")
@RuntimePermissions
public class MyFragment extends BaseBarFragment {

    TextView versionTv;

    TextView accountTv;

    LinearLayout versionLayout;

    TextView ideaTv;

    TextView quitTv;
    TextView languageTv;
    LinearLayout languageLayout;
    Switch oldSwitch;


    /**
     * Created on first use and reused afterwards; dismissed in onPause.
     */
    private PressurePopup languagePopup;
    /**
     * Read in initSettings and passed to the popup each time it opens, so the popup can mark the
     * current choice.
     */
    private String currentLanguage;

    @Override
    public int getLayoutId() {
        return R.layout.scent_layout_setting;
    }

    @Override
    protected void initView() {
        // findViews must run first, because the following lines use the fields it fills.
        findViews();
        setTitleText(getString(R.string.my_setting));
        versionTv.setText(ViewUtil.getVersionName(requireActivity()));

        initSettings();
        // Language switching is hidden when the app is Chinese-only. When accounts are disabled,
        // both the account row and the title bar's right view are hidden.
        if (MyApplication.isChineseOnly()) {
            languageLayout.setVisibility(View.GONE);
        }

        if (!BaseApplication.getInstance().isAccountEnabled()) {
            accountTv.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        versionTv = (TextView) rootView.findViewById(R.id.txt_version);
        accountTv = (TextView) rootView.findViewById(R.id.account_tv);
        versionLayout = (LinearLayout) rootView.findViewById(R.id.layout_version);
        ideaTv = (TextView) rootView.findViewById(R.id.txt_idea);
        quitTv = (TextView) rootView.findViewById(R.id.txt_quit);
        languageTv = (TextView) rootView.findViewById(R.id.txt_language);
        languageLayout = (LinearLayout) rootView.findViewById(R.id.layout_language);
        oldSwitch = (Switch) rootView.findViewById(R.id.use_oldSW);
        // The help row is only needed for its listener, so it stays a local variable.
        TextView helpTv = (TextView) rootView.findViewById(R.id.txt_help);
        accountTv.setOnClickListener(this::onViewClicked);
        versionLayout.setOnClickListener(this::onViewClicked);
        ideaTv.setOnClickListener(this::onViewClicked);
        quitTv.setOnClickListener(this::onViewClicked);
        languageLayout.setOnClickListener(this::onViewClicked);
        helpTv.setOnClickListener(this::onViewClicked);
    }

    private void changeLanguage(Locale locale) {
        // Before Android N the application resources are also updated directly; on every version
        // the locale is stored and the app restarts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtils.updateResources(BaseApplication.getInstance(), locale.getLanguage());
        }

        LanguageUtils.setLocale(locale);
        Intent intent = new Intent(requireActivity(), SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so every screen is rebuilt
        // in the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        requireActivity().finish();
    }

    private void initSettings() {
        currentLanguage = LanguageUtils.getLanguage();

        // The saved value is applied before the listener is attached, so restoring it does not
        // write the preference again.
        boolean useOld = PrefUtil.getBoolean("KEY_use_old", false);
        oldSwitch.setChecked(useOld);
        oldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.putBoolean("KEY_use_old", isChecked);
            }
        });
    }

    private void logout() {
        // The server call is made before the user info is cleared.
        upMemberInfo();
        MyApplication.setUserInfo(null);
        PrefUtil.putInt("User_Type", 1);
        PrefUtil.putBoolean("KEY_is_login", false);
        Intent intent = new Intent(requireActivity(), ActivityLogin.class);
        // The login screen starts in a new task over a cleared stack and receives the saved phone
        // and password under the extras n and p; both default to empty strings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String userName = PrefUtil.getString("User_phone", "");
        String psw = PrefUtil.getString("USER_psw", "");
        intent.putExtra("n", userName);
        intent.putExtra("p", psw);
        startActivity(intent);
    }

    private void upMemberInfo() {
        String uid = MyApplication.getUid();
        // Without a uid, nothing is sent.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // Fire-and-forget post: jpush_regid is sent as 0, the callback is created with false, and
        // the result is never examined.
        ApiClient.post()
                .url("app/upmember")
                .tag(this)
                .addParam("uid", uid)
                .addParam("jpush_regid", 0)
                .build().execute(new ApiCallback<>(false));
    }


    private void showLanguagePopup() {

        if (languagePopup == null) {
            languagePopup = new PressurePopup(requireActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            languagePopup.setOnSelectListener(new PressurePopWindow.OnPressureSelectListener() {
                @Override
                public void onSelect(int position) {
                    // Position 0 selects English; any other position selects Simplified Chinese.
                    if (position == 0) {
                        changeLanguage(Locale.ENGLISH);
                    } else {
                        changeLanguage(Locale.SIMPLIFIED_CHINESE);
                    }
                }
            });
        }

        languagePopup.setLanguage(currentLanguage);
        // Anchored to the bottom of the window, with a y offset equal to the navigation bar height
        // negated.
        languagePopup.showAtLocation(languageLayout, Gravity.BOTTOM, 0, -ViewUtil.getNavBarHeight(requireActivity()));
    }

    /**
     * The update check runs only once the storage write permission is held; denial and
     * never-ask-again both show the same please_open_permission toast.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void checkUpdate() {
        UpdateManager.getInstance().checkUpdate();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        ToastUtil.show(getString(R.string.please_open_permission));
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAsk() {
        ToastUtil.show(getString(R.string.please_open_permission));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is dismissed whenever the page pauses, so it is not left showing.
        if (languagePopup != null) {
            languagePopup.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to StoragePermissionHelper together with this fragment and the
        // request code.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    public void onViewClicked(View view) {
        if (ClickDebouncer.isFastClick()) {//防抖，防快速连续点击
            return;
        }

        int id = view.getId();
        if (id == R.id.account_tv) {
            startActivity(new Intent(requireActivity(), AccountSecurityActivity.class));
        } else if (id == R.id.layout_version) {
            // The version row does not call checkUpdate directly; it goes through the storage
            // permission request.
            StoragePermissionHelper.requestStoragePermission(this);
        } else if (id == R.id.txt_idea) {
            new DialogSure.DialogSureBuilder()
                    .setTitle("")
                    .setInfo(getString(R.string.Whether_to_clear_the_cache))
                    .setOnSureListener(new DialogSure.DialogSureListener() {
                        @Override
                        public void onSure() {
                            // The cache is cleared only after the user confirms in the dialog.
                            CacheUtil.clearAllCache(requireActivity());
                        }
                    })
                    .show(requireActivity().getSupportFragmentManager());
        } else if (id == R.id.txt_quit) {
            logout();
        } else if (id == R.id.layout_language) {
            showLanguagePopup();
        } else if (id == R.id.txt_help) {
            startActivity(new Intent(requireActivity(), ActivityHtml.class));
        }
    }
}
