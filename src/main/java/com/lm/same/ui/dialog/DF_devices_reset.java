/*
 * Asks the user to confirm resetting a device: the given name fills the message view, the left
 * button only closes the dialog, and the right one calls ResetListener.onReset and then closes it.
 * The name and listener live only in fields set by the two-argument constructor.
 */
package com.lm.same.ui.dialog;

import app.build.same.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

@SuppressLint("ValidFragment")
public class DF_devices_reset extends DialogFragment {

    public interface ResetListener {
        void onReset();
    }

    public DF_devices_reset() {
    }

    /**
     * Both values are used only when the view is built; nothing writes them to the saved state.
     */
    public DF_devices_reset(String devName, ResetListener listener) {
        this.devName = devName;
        resetListener = listener;
    }

    private String TAG = "DF_devices_reset";
    ResetListener resetListener;

    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvLeft;
    private TextView tvRight;

    private View rootView;

    private String devName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside does not close the dialog, so the user must choose one of the two buttons
        // or press back.
        getDialog().setCanceledOnTouchOutside(false);

        rootView = inflater.inflate(R.layout.layout_df_device_reset, container);

        tvTitle = rootView.findViewById(R.id.title);
        tvMsg = rootView.findViewById(R.id.txt_msg);
        tvLeft = rootView.findViewById(R.id.txt_left);
        tvRight = rootView.findViewById(R.id.txt_right);

        // A null name shows as empty text.
        tvMsg.setText(devName);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset is reported before the dialog closes; with no listener the button just
                // closes it.
                if (resetListener != null) {
                    resetListener.onReset();
                }
                dismiss();
            }
        });
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
