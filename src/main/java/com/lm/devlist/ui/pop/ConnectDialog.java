/*
 * Dialog asking for a connection password, prefilled with the app variant's default and handed to
 * OnConfirmListener on confirm. An eye icon, shown only while the field has text, toggles between
 * visible text and a hidden numeric password. A handler dismisses the dialog on its own after 20
 * seconds. The dialog is not cancelable, so back presses and outside taps don't close it. Both
 * dismiss and onDestroyView clear the handler's pending messages, so the timeout can't fire after
 * the dialog is gone.
 */
package com.lm.devlist.ui.pop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.log.ViewUtil;
import com.lm.devlist.AppVariant;
import com.lm.devlist.R;

public class ConnectDialog extends DialogFragment implements View.OnClickListener {
    private ImageView seeImg;
    private EditText txtContent;
    /**
     * Starts false, so the first tap on the eye icon shows the password.
     */
    private boolean isShowPassword;
    private OnConfirmListener listener;
    /**
     * Created in onCreateView, so it is still null if dismiss runs before the view exists; this is
     * why the null checks are needed.
     */
    private TimeoutHandler mHandler;

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ViewUtil.onViewClick(v);
        if (id == R.id.txt_sure) {
            // The text is read before dismiss, so the listener gets exactly what was typed; the
            // dialog dismisses even when no listener is set.
            String password = txtContent.getText().toString();
            if (listener != null) {
                listener.onConfirm(password);
            }
            dismiss();
        } else if (id == R.id.txt_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_connect_pwd, container, false);
        txtContent = view.findViewById(R.id.txt_content);
        View sureView = view.findViewById(R.id.txt_sure);
        sureView.setOnClickListener(this);
        View cancelView = view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(this);

        seeImg = view.findViewById(R.id.see_image);

        txtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    seeImg.setVisibility(View.GONE);
                } else {
                    seeImg.setVisibility(View.VISIBLE);
                }
            }
        });

        // Set after the watcher is attached, so the watcher runs on the default text and the eye
        // icon starts visible whenever that text is non-empty.
        txtContent.setText(AppVariant.getDefaultPassword(context));

        seeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPassword = !isShowPassword; //密码是否显示 密码是否可见
                if (isShowPassword) { //设置密码可见和不可见的图片
                    seeImg.setImageResource(R.drawable.icon_pwd_hide);
                    // Visible mode accepts any text, while hidden mode switches to numeric
                    // password input, so the keyboard type changes with each toggle.
                    txtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    seeImg.setImageResource(R.drawable.icon_pwd_show);
                    txtContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
            }
        });

        mHandler = new TimeoutHandler();
        // Message 214 is the one TimeoutHandler matches; 20000 ms gives the 20-second
        // auto-dismiss.
        mHandler.sendEmptyMessageDelayed(214, 20000L);

        setCancelable(false);
        return view;
    }

    public interface OnConfirmListener {
        void onConfirm(String password);
    }

    private class TimeoutHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages with any other code reach the base handler and are otherwise ignored.
            if (msg.what == 214) {
                dismiss();
            }
        }
    }
}
