/*
 * Base for screens that ask the server to text a verification code and then show a 60-second
 * countdown on the tapped view. requestAuthCode blocks repeats with requesting, while a request is
 * out, and sending, while a countdown runs. A reply with code 11 starts the countdown, and
 * CountdownHandler calls tickCountdown about once a second until it resets the view. Subclasses
 * must call super.initView so the handler exists, and onDestroy drops any pending ticks.
 */
package com.lm.same.ui.main;

import app.build.same.R;
import app.log.ToastUtil;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytetor.base.BaseBarActivity;
import com.cytetor.net.beanbase.Bean;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import java.lang.ref.WeakReference;

public abstract class BaseGetAuthActivity extends BaseBarActivity {
    // 发送验证码 Handler 消息代码
    private static int MSG_COUNTDOWN = 101;
    /**
     * Created in initView and set to null in onDestroy.
     */
    private CountdownHandler handler;
    /**
     * Seconds left in the countdown; 0 when no countdown is running.
     */
    private int countdown;
    private boolean sending;
    private boolean requesting; // a code request is on its way
    private TextView timeTextView;

    protected void requestAuthCode(View txtRightAuth, String phone) {
        // Later ticks write to this stored view, so the most recently tapped view shows the
        // countdown.
        timeTextView = (TextView) txtRightAuth;
        // During a request or a countdown, a tap only shows the wait message.
        if (!sending && !requesting) {
            // Only emptiness is checked here; the number's format is left to the server.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(getString(R.string.error_phone_number));
                return;
            }
            requesting = true;
            ApiClient.getInstance()
                    .url("app/login")
                    .tag(this)
                    .addParam("phone",phone )
                    .addParam("send","sendcode" )
                    .build().execute(new ApiCallback<Bean>() {
                @Override
                public void onResponse(Bean response, int id) {
                    super.onResponse(response, id);
                    // A null response leaves the flags alone; requesting is reset only in onAfter.
                    if (response == null) return;

                    ToastUtil.show(response.getMsg());
                    // Code 11 starts the countdown at 60. The first message is sent at once, so
                    // the view shows "59s" right away.
                    if (response.getCode() == 11) {
                        sending = true;
                        countdown = 60;
                        timeTextView.setSelected(true);
                        handler.sendEmptyMessage(MSG_COUNTDOWN);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    requesting = false;
                }
            });
        } else {
            ToastUtil.show(getString(R.string.auth_sending_please_wait));
        }
    }

    /**
     * Trace from 60: each tick shows the decremented value and schedules the next one, so "59s"
     * down to "0s" takes 60 ticks. The next tick finds 0, clears sending and restores the label
     * and selected state, which lets a new code be requested.
     */
    public void tickCountdown() {
        if (countdown > 0) {
            timeTextView.setText((--countdown) + "s");
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        } else {
            sending = false;
            countdown = 0;
            timeTextView.setSelected(false);
            timeTextView.setText(getString(R.string.auth_get));
        }
    }

    // 注意:退出时清空
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message and callback, so no tick reaches the view
            // after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void initView() {
        handler = new CountdownHandler(this);
    }

    // Handler定义
    private static class CountdownHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity in memory.
         */
        private WeakReference<BaseGetAuthActivity> activityRef;

        CountdownHandler(BaseGetAuthActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                // A tick that arrives after the activity has been collected is simply dropped.
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().tickCountdown();
                }
            }
        }
    }

}
