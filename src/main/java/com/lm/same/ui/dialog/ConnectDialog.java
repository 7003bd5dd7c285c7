/*
 * Shows a password-entry dialog that calls E0() on its own after 20 seconds if no button is
 * pressed. Building the view wires the sure and cancel buttons, starts a TimeoutHandler that posts
 * message 214 after 20000 ms, and calls p(false). Sure hands the typed text to the listener and
 * then calls E0(); cancel calls E0() alone; the timeout also ends in E0(). The E0() override
 * clears all pending handler messages first, so once E0() has run the timeout cannot trigger it
 * again.
 */
package com.lm.same.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.log.ViewUtil;
import app.same.res.R;

/**
 * <p>Package com.lm.same.ui.dialog</p>
 * <p>Class: ConnectDialog</p>
 */
public class ConnectDialog extends DialogFragment implements View.OnClickListener {

    private EditText contentEdit;
    private PasswordListener listener;

    /**
     * Created anew each time a(...) builds the view and null before that, which is why E0() checks
     * it.
     */
    private TimeoutHandler timeoutHandler;

    @Override
    public void E0() {
        if (null != timeoutHandler) {
            // Passing null removes every pending callback and message, including the 214 timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        super.E0();
    }

    @Override//创建对话框的View
    @Nullable
    public View a(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(p()).inflate(R.layout.dialog_connect_pwd, container, false);
        contentEdit = (EditText) rootView.findViewById(R.id.txt_content);
        rootView.findViewById(R.id.txt_sure).setOnClickListener(this);
        rootView.findViewById(R.id.txt_cancel).setOnClickListener(this);

        timeoutHandler = new TimeoutHandler();
        // Code 214 is the only what value TimeoutHandler acts on; 20000 ms is 20 seconds.
        timeoutHandler.sendEmptyMessageDelayed(214, 20000);
        //加上，设置点击外部无响应
        p(false);
        return rootView;
    }

    @Override//设置对话框
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        //setStyle：给Dialog设置主题
        b(0, R.style.dialog_style);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The keyboard is hidden for either button before the id is checked.
        ViewUtil.hideKeyboard(v);
        if (viewId == R.id.txt_sure) {
            // No emptiness check here, so an empty string still reaches the listener.
            String content = contentEdit.getText().toString();
            if (null != listener) {
                listener.onPasswordEntered(content);
            }
            E0();
        } else if (viewId == R.id.txt_cancel) {//取消按钮
            E0();
        }
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public interface PasswordListener {
        void onPasswordEntered(String pwd);
    }

    /**
     * Inner class so it can call this dialog's E0(); built without a Looper argument, it uses the
     * Looper of the thread that runs a(...).
     */
    private class TimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 214) {
                E0();
            }
        }
    }
}
