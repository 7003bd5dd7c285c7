/*
 * Shows one device's details in a dialog, then either opens a device that is already bound or
 * connects to one that is not. onCreateView builds the message from the static maps on
 * ActivityDevice and an optional saved engine name, then wires the positive and "next" text views.
 * A positive tap on an unbound device runs the DeviceConnector made in onViewCreated; its callback
 * marks the device bound, posts refresh events and reports the device to the listener. The
 * connector is released in onDestroyView, and the listener's cancel runs in onDestroy.
 */
package com.lm.same.ui.dialog;

import app.build.same.R;
import app.same.connect.DeviceConnector;
import app.holder.ModeHolder;
import app.holder.PositionHolder;
import app.holder.SpareHolderB;
import com.lm.devlist.event.DeviceListRefreshEvent;
import app.log.PrefUtil;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cytetor.base.BaseApplication;
import com.cytetor.dialog.LoadingDialog;
import com.lm.same.bean.BeanDevice;
import com.lm.same.ui.dev.ActivityDevice;

import org.greenrobot.eventbus.EventBus;

/**
 * The lint suppression covers the constructor with arguments. The device and bound flag live in
 * fields set there, kept in the saved state for a dialog the system re-creates.
 */
@SuppressLint("ValidFragment")
public class DF_devices extends DialogFragment {

    /**
     * Set only through setScanListener and not kept in the saved state, so a re-created dialog has
     * no listener until it is set again; every call through it is null-checked.
     */
    ScanListener listener;
    /**
     * Chooses both the message prefix (Bind or Unbound) and what the positive tap does;
     * onConnected sets it once a connection succeeds.
     */
    private boolean bound;
    private BeanDevice device;
    private DeviceConnector connector;
    /**
     * Read only in onCreateView, so setShowNext must be called before the view is built to have
     * any effect.
     */
    private boolean showNext = true;

    /**
     * onDeviceSelected follows a successful connect, onNextClicked a "next" tap and close a
     * positive tap on a bound device; each of these paths dismisses the dialog, so cancel from
     * onDestroy follows them too.
     */
    public interface ScanListener {
        void onDeviceSelected(BeanDevice device);
        void onNextClicked();
        void cancel();
        void close();
    }

    public DF_devices() {
    }

    public DF_devices(BeanDevice device,boolean isBindDev) {
        this.device = device;
        this.bound = isBindDev;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the fragment is re-created, and the keys must match
        // those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            device = (BeanDevice) savedInstanceState.getSerializable("device");
            bound = savedInstanceState.getBoolean("bound");
            showNext = savedInstanceState.getBoolean("showNext");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("device", device);
        outState.putBoolean("bound", bound);
        outState.putBoolean("showNext", showNext);
    }

    /**
     * Needs the connector created in onViewCreated, so this runs only while the view exists; the
     * numeric device type is turned into a string by concatenation, and the connection is made by
     * device id.
     */
    private void connectDevice() {
        String deviceNo = device.getDevice_id();

        connector.setDeviceType(""+device.getDevice_type())
                .setPassword(device.getPassword())
                .setDeviceListener(device -> onConnected(device));
        connector.connectDevice(deviceNo);

    }

    /**
     * Clears the loading dialog and posts both events before notifying the listener, then closes
     * this dialog.
     */
    private void onConnected(BeanDevice device) {
        bound = true;
        LoadingDialog.dismiss();
        EventBus.getDefault().post(new SpareHolderB());
        EventBus.getDefault().post(new DeviceListRefreshEvent()); // the lists show the new device
        if(listener!=null){
            listener.onDeviceSelected(device);
        }
        dismiss();
    }

    /**
     * ModeHolder(1) and PositionHolder(1) are posted before the branch, so both the close path and
     * the connect path send them.
     */
    private void onPositiveClick(View view) {
        EventBus.getDefault().post(new ModeHolder(1));
        EventBus.getDefault().post(new PositionHolder(1));
        if(bound) {
            if(listener!=null){
                listener.close();
            }
            dismiss();
        }else {
            connectDevice();
        }
    }

    private void onNextClick(View view) {
        if(listener!=null){
            listener.onNextClicked();
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A window feature has to be requested before content is added, hence before the inflate
        // below.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.layout_dialog_scandev, container);

        TextView msgv1 = (TextView) view.findViewById(R.id.txt_msg);
        TextView msgv2 = (TextView) view.findViewById(R.id.txt_next);
        msgv2.setVisibility(showNext?View.VISIBLE:View.GONE);

        // Example: a bound device found in devicesByNo gives Bind + name label + name + type label
        // + type name + mark label + device id; an unknown number falls back to a type name looked
        // up by the type as a string, or to no type at all.
        String msg = getString(bound?R.string.Bind:R.string.Unbound);
        if(ActivityDevice.devicesByNo.containsKey(device.getDevice_no())) {
            BeanDevice mine = ActivityDevice.devicesByNo.get(device.getDevice_no());
            msg += getString(R.string.dev_name) + mine.getDevice_name();
            msg += getString(R.string.dev_type) + mine.getDevice_type_name();
        } else if(ActivityDevice.deviceTypeNames.containsKey(""+device.getDevice_type()))
            msg += getString(R.string.dev_type) + ActivityDevice.deviceTypeNames.get(""+device.getDevice_type());
        msg += getString(R.string.dev_mark) + device.getDevice_id();
        // In the engine app build, a non-empty saved "enginName" is added on its own line after
        // the device id.
        if(BaseApplication.isEngineApp()){
            String engin_sn = PrefUtil.getString("enginName", "");
            if(!TextUtils.isEmpty(engin_sn)){
                msg += "\n"+getString(R.string.dev_name) + engin_sn;
            }
        }

        msgv1.setText(msg);

        TextView positive = (TextView) view.findViewById(R.id.txt_positive);

        // Only a bound device relabels the button; an unbound one keeps the layout's own text.
        if(bound) positive.setText(getString(R.string.txt_operate));
        positive.setOnClickListener(view1 -> onPositiveClick(view1));
        msgv2.setOnClickListener(view12 -> onNextClick(view12));


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.cancel();
        }
    }

    public void setScanListener(ScanListener dfScanListener) {
        listener = dfScanListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view was never created, since the connector is made in onViewCreated.
        if(connector!=null){
            connector.release();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new connector is made for each view, tied to the hosting activity.
        connector = new DeviceConnector(requireActivity());
    }

    public void setShowNext(boolean showNext) {
        this.showNext = showNext;
    }
}
