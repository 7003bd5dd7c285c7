/*
 * A DialogFragment whose whole view is a padded ProgressBar built in code. It is marked
 * non-cancelable, so back presses and outside taps do not close it, and only the caller's dismiss
 * ends it.
 */
package com.lm.same.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A spinner shown while the app waits on the device; the caller dismisses it.
 */
public class ProgressDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable(false) carries over to the dialog the fragment creates, blocking both back
        // and outside-tap dismissal.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // 24 dp of padding in pixels; for example, density 3 gives 72 px on every side.
        int pad = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(new ProgressBar(inflater.getContext()));
        return frame;
    }
}
