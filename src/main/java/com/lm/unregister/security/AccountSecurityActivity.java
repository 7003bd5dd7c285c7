/*
 * Unregisters the signed-in account after a confirmation dialog, then clears the local login state
 * and opens the login screen in a new task. A tap on the unregister entry shows the dialog, its
 * confirm button sends the request, and only a successful answer leads on to the login screen.
 */
package com.lm.unregister.security;

import android.content.Intent;
import android.view.View;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.PrefUtil;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.main.ActivityLogin;

import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.Bean;

/**
 * Account security: unregisters the account after a confirmation (app/logout), then logs out and
 * opens the login screen, which tells that the account is unregistered (isUrg 1).
 */
public class AccountSecurityActivity extends BaseBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.layout_account_security;
    }

    @Override
    public void initView() {
        super.initView();
        setBarTitle(getString(R.string.account_security));
        // The method reference hands the tapped view to confirmUnregister, which only shows the
        // dialog; nothing is sent until the user confirms.
        findViewById(R.id.unregister_tv).setOnClickListener(this::confirmUnregister);
    }

    private void confirmUnregister(View view) {
        SureDialogFragment dialog = new SureDialogFragment.Builder()
                .setContent(getString(R.string.tips_unregister_confirm)).setCancelShow(true).build();
        // Sending is tied to the dialog's confirm button, so cancelling the dialog leaves the
        // account untouched.
        dialog.setSureListener(this::unregister);
        dialog.show(getSupportFragmentManager(), "unregister");
    }

    private void unregister() {
        // The request carries the current uid from BaseApplication and is tagged with this
        // activity.
        ApiClient.post().url("app/logout").tag(this).addParam("uid", BaseApplication.getUid())
                .build().execute(new ApiCallback<Bean>(true) {
                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                        // Only a non-null answer with code 1 counts as success; any other answer,
                        // or a failed request, leaves the user on this screen with the login state
                        // unchanged.
                        if (response != null && response.getCode() == 1) {
                            PrefUtil.putInt("User_Type", 1);
                            PrefUtil.putBoolean("KEY_is_login", false);
                            Intent intent = new Intent(AccountSecurityActivity.this, ActivityLogin.class);
                            // Clearing the task removes this activity and everything below it, so
                            // Back from the login screen cannot return to a signed-in screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("isUrg", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }
}
