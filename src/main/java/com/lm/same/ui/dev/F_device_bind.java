/*
 * Fragment page that offers the ways to add a device. The Wi-Fi entry opens Activity_connect_wifi,
 * the code number entry opens Activity_device_scan and the add text opens ActivityDevAdd. The back
 * button and any BluetoothHolder event ask the host to navigate to 0. The Bluetooth entry, shown
 * only when the app type is 1, posts ModeHolder(0) and then asks for 1. The host is reached
 * through MainFragmentListener, which is taken from the context in onAttach.
 */
package com.lm.same.ui.dev;

import app.build.same.R;
import app.holder.BluetoothHolder;
import app.holder.ModeHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseCancelFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class F_device_bind extends BaseCancelFragment {

    /**
     * Null when the host does not implement MainFragmentListener, which is why every navigate call
     * checks it first.
     */
    private MainFragmentListener listener;
    /**
     * Set in onCreate and used by bindViews for colors. onCreateView runs after onCreate, so the
     * field is set by the time bindViews needs it.
     */
    private Context hostContext;

    public static F_device_bind newInstance() {
        return new F_device_bind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBluetoothEvent(BluetoothHolder event) {
        if (listener != null) {
            listener.onNavigate(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is of another type, the ClassCastException is only printed. The fragment
            // still works, but its navigation calls do nothing.
            listener = (MainFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // Registered for the fragment's whole life rather than only while it is visible, so
        // Bluetooth events also arrive when its view is gone.
        EventBus.getDefault().register(this);
        hostContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_device_bind, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it, EventBus would keep a reference to
        // the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void bindViews(View view) {
        TextView wifi = view.findViewById(R.id.wifi);
        wifi.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.white));
        wifi.setTextColor(ContextCompat.getColor(hostContext, R.color.txtColor_txt));
        TextView codenum = view.findViewById(R.id.codenum);
        codenum.setBackgroundColor(ContextCompat.getColor(hostContext, R.color.white));
        codenum.setTextColor(ContextCompat.getColor(hostContext, R.color.txtColor_txt));
        TextView txtAdd = view.findViewById(R.id.txt_add);
        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireActivity throws if the fragment is no longer attached when the tap
                // arrives.
                requireActivity().startActivity(new Intent(getActivity(), Activity_connect_wifi.class));
            }
        });
        codenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().startActivity(new Intent(getActivity(), Activity_device_scan.class));
            }
        });
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().startActivity(new Intent(getActivity(), ActivityDevAdd.class));
            }
        });
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavigate(0);
                }
            }
        });
        // 蓝牙
        TextView bluetooth = view.findViewById(R.id.bluetooth);
        // Only app type 1 shows the Bluetooth entry; for any other type it is GONE and takes no
        // space.
        bluetooth.setVisibility(BaseApplication.getAppType() == 1 ? View.VISIBLE : View.GONE);
        bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ModeHolder event is posted before the host is asked for page 1.
                EventBus.getDefault().post(new ModeHolder(0));
                if (listener != null) {
                    listener.onNavigate(1);
                }
            }
        });
    }

}
