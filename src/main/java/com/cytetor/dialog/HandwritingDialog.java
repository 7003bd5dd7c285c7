/*
 * Bottom-anchored dialog fragment that wraps a HandwritingView. The confirm button hands the drawn
 * bitmap to the optional listener, clears the canvas and dismisses. Any other registered click,
 * the reset button here, only clears the canvas. The content view is inflated once per fragment
 * instance and reused on later showings, and the drawing view keeps its reference across them.
 */
package com.cytetor.dialog;

import com.cytetor.config.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cytetor.widget.HandwritingView;

/**
 * Description：手写弹框
 */
public class HandwritingDialog extends DialogFragment implements View.OnClickListener {

    private View contentView;
    private HandwritingView handwritingView;
    private OnSignedListener listener;

    public void setListener(OnSignedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Only the confirm and reset buttons have this listener, so the else branch is the reset
        // action.
        if (v.getId() == R.id.confirm) {
            if (listener != null) {
                // The bitmap is taken before clear() runs, so the listener receives the signature
                // rather than an empty canvas.
                listener.onSigned(handwritingView.getBitmap());
            }
            handwritingView.clear();
            dismiss();
        } else {
            handwritingView.clear();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and listener wiring happen only on the first onCreateView, so repeated
        // showings reuse the same views and listeners.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_handwriting, container, false);
            contentView.findViewById(R.id.confirm).setOnClickListener(this);
            contentView.findViewById(R.id.reset).setOnClickListener(this);
            handwritingView = contentView.findViewById(R.id.handwriting);
        }
        // A view can have only one parent. The cached view is detached from the previous dialog's
        // container so it can be attached again without an IllegalStateException.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gravity and animation are applied on every resume, because the window exists only once
        // the dialog has been created.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnim);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;//显示在底部
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public interface OnSignedListener {
        void onSigned(Bitmap bitmap);
    }
}
