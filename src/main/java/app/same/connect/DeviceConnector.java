/*
 * Validates a typed device id, asks the server whether the device needs a password, and then binds
 * it to the current user. Callers set optional fields through chained setters, then call
 * connectDevice directly or confirmAndConnect, which first shows a confirm dialog. Both paths run
 * checkAndBindDevice. It normalizes the id, queries check_pwd, and then either opens a password
 * dialog or goes straight to addDevice. addDevice sends the stored type, class, address, password
 * and location together with the id, and passes the matching returned device to
 * DeviceSelectListener. Every request is tagged with this instance, so release can cancel them
 * before it drops the activity and listener.
 */
package app.same.connect;

import app.help.config.net.ApiClient;
import app.help.config.net.request.ApiRequest;
import app.help.config.net.callback.ApiCallback;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.build.same.R;
import app.device.util.RadixUtil;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseDialogFragment;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.DataBean;
import com.cytetor.net.beanbase.ListBean;
import com.cytetor.tools.HexUtil;
import com.lm.same.bean.BeanDevPwd;
import com.lm.same.bean.BeanDevice;
import com.lm.same.ui.dialog.BindDevPwdDialog;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * Device binding helper
 * Checks whether a device needs a password and binds it to the current user
 */
public class DeviceConnector {
    private FragmentActivity activity;
    private DeviceSelectListener deviceListener;
    /**
     * dev_class and deviceType default to "0" and "07" and are always sent; a null or empty
     * deviceAddress or password is simply omitted from the bind request.
     */
    private String dev_class="0" ,deviceType = "07", deviceAddress,password;
    /**
     * Both default to 0.0, and addDevice treats exactly (0, 0) as "no location".
     */
    private double latitude,longitude;
    
    /**
     * Constructor
     * @param activity Current Activity
     */
    public DeviceConnector(FragmentActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Set device listener
     * @param listener Device selection listener
     * @return Current instance
     */
    public DeviceConnector setDeviceListener(DeviceSelectListener listener) {
        this.deviceListener = listener;
        return this;
    }
    /**
     * This value is sent as "password", separate from the "pwd" that the password dialog supplies.
     */
    public DeviceConnector setPassword(String pwd) {
        this.password = pwd;
        return this;
    }
    
    /**
     * Set device class
     * @param classType Device class
     * @return Current instance
     */
    public DeviceConnector setClassType(String classType) {
        this.dev_class = classType;
        return this;
    }

    /**
     * Set device type
     * @param deviceType Device type
     * @return Current instance
     */
    public DeviceConnector setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }
    
    /**
     * Set device address
     * @param deviceAddress Device address
     * @return Current instance
     */
    public DeviceConnector setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        return this;
    }
    
    /**
     * Set location
     */
    public DeviceConnector setLocation(double latitude,double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }
    
    /**
     * Start device connection
     * @param deviceId Device ID
     */
    public void connectDevice(String deviceId) {
        // Skips the confirm dialog and starts validation and binding at once.
        checkAndBindDevice(deviceId);
    }
    
    /**
     * Confirm and connect device
     */
    public void confirmAndConnect(String deviceId) {
        showConfirmDialog(deviceId);
    }
    
    /**
     * Show confirm dialog
     * @param deviceId Device ID
     */
    private void showConfirmDialog(String deviceId) {
        SureDialogFragment fragment = new SureDialogFragment.Builder()
                .setContent(activity.getString(R.string.tips_connect_device))
                .setCancelShow(true)
                .build();
        
        fragment.setSureListener(() -> {
            // Confirming runs the same validation and binding path as connectDevice.
            bindAfterConfirm(deviceId);
        });
        
        fragment.show(activity.getSupportFragmentManager(), "");
    }
    
    /**
     * Bind after confirmation
     * @param deviceId Device ID
     */
    private void bindAfterConfirm(String deviceId) {
        checkAndBindDevice(deviceId);
    }
    
    /**
     * Check device and bind
     * @param deviceId Device ID
     */
    private void checkAndBindDevice(String deviceId) {
        // Checks run in order: empty id, then 10 to 20 letters or digits, then the conversion of
        // non-numeric ids. Each failure shows a toast and stops.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtil.showToast(R.string.please_input_dev);
            return;
        }

        if (!isAlphanumericId(deviceId)) {
            ToastUtil.showToast(R.string.input_dev_error);
            return;
        }

        // Convert non-numeric ids
        if (!isNumericId(deviceId)) {
             deviceId =  RadixUtil.hexToLongString(deviceId);
             if (TextUtils.isEmpty(deviceId)){
                 ToastUtil.showToast(R.string.error_device_id);
                 return;
             }
        }
        // Copies the possibly converted id into an effectively final local, so the callback can
        // capture it.
        String finalDeviceId = deviceId;
        ApiClient.getInstance()
                .url("app/check_pwd")
                .tag(this)
                .addParam("device_id", deviceId)
                .build()
                .enqueue(new ApiCallback<DataBean<BeanDevPwd>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                    }
                    
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // A loading dialog covers the request and is dismissed in onAfter.
                        LoadingDialog.showLoading(activity);
                    }
                    
                    @Override
                    public void onResponse(DataBean<BeanDevPwd> response, int id) {
                        super.onResponse(response, id);
                        if (response == null) return;
                        
                        // A password dialog opens only when the code is 1 and pwd_enable is 1; any
                        // other code or flag binds at once with an empty pwd.
                        if (response.getCode() == 1) {
                            // Ask for the password when the device has one enabled
                            if (response.getData().getPwd_enable() == 1){
                                showPasswordDialog(finalDeviceId);
                                return;
                            }else {
                                addDevice(finalDeviceId,"");
                                return;
                            }
                        } else {
                            addDevice(finalDeviceId,"");
                            return;
                        }
                    }
                });
    }
    
    /**
     * Validate if it's numeric format
     * @param deviceId Device ID
     * @return Whether it's numeric format
     */
    private boolean isNumericId(String deviceId) {
        // Accepts only 10 to 20 ASCII digits, anchored over the whole string.
        Pattern pattern = Pattern.compile("^[0-9]{10,20}$");
        return pattern.matcher(deviceId).matches();
    }
    
    /**
     * Validate if it's alphanumeric format
     * @param deviceId Device ID
     * @return Whether it's alphanumeric format
     */
    private boolean isAlphanumericId(String deviceId) {
        // Accepts only 10 to 20 ASCII letters or digits, so ids with spaces or punctuation fail.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{10,20}$");
        return pattern.matcher(deviceId).matches();
    }
    
    /**
     * Show password input dialog
     * @param deviceId Device ID
     */
    private void showPasswordDialog(String deviceId) {
        BindDevPwdDialog bindDevPwdDialog = new BindDevPwdDialog();
        // The listener receives the dialog and the typed text; onPasswordEntered passes only the
        // text on to addDevice.
        bindDevPwdDialog.setListener((fragment, input) -> {
            onPasswordEntered(deviceId, fragment, input);
        });
        
        Bundle paramBundle = new Bundle();
        // The dialog reads its title from the "title" argument.
        paramBundle.putString("title", activity.getString(R.string.please_input_dev_pwd));
        bindDevPwdDialog.setArguments(paramBundle);
        bindDevPwdDialog.show(activity.getSupportFragmentManager(), "BindDialog");
    }
    
    /**
     * Handle password entered
     * @param deviceId Device ID
     * @param dialog Dialog instance
     * @param password Entered password
     */
    private void onPasswordEntered(String deviceId, BaseDialogFragment dialog, String password) {
        addDevice(deviceId,password);
    }
    
    /**
     * Add device
     * @param deviceId Device ID
     */
    private void addDevice(String deviceId,String pwd) {
        // Project mode selects a different endpoint and, further down, adds a "pid" parameter.
        ApiRequest request = ApiClient.getInstance()
                .url(BaseApplication.isProjectMode()? "app/deviceroject" : "app/device")
                .tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("device_type", deviceType)
                .addParam("device_no", "0x" + HexUtil.toHexString(deviceId))
                .addParam("classtype", dev_class)
                .addParam("device_id", deviceId);
        
        // Add network configuration related parameters
        if (BaseApplication.isProjectMode()) {
            // pid comes from the "enginId" preference and falls back to an empty string.
            request.addParam("pid", PrefUtil.getString("enginId", ""));
        }if (!TextUtils.isEmpty(pwd)){
            request.addParam("pwd",pwd);
        }
        if (!TextUtils.isEmpty(password)){
            request.addParam("password",password);
        }
        if (!TextUtils.isEmpty(deviceAddress)) {
            request.addParam("device_address", deviceAddress);
        }
        
        // Location is sent when either coordinate is non-zero; for example, (0, 12.5) is sent, but
        // (0, 0) is not.
        if (latitude != 0 || longitude != 0) {
            request.addParam("longitude", longitude)
                    .addParam("latitude", latitude);
        }
        
        request.build().enqueue(new ApiCallback<ListBean<BeanDevice>>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialog.dismiss();
            }
            
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialog.showLoading(activity);
            }
            
            @Override
            public void onResponse(ListBean<BeanDevice> response, int id) {
                super.onResponse(response, id);
                // A null response or null data ends the callback without any toast, even for a
                // failure code.
                if (response == null || response.getData() == null) return;
                
                if (response.getCode() == 1) {
                    ToastUtil.showText(response.getMsg());
                    if (deviceListener != null) {
                        List<BeanDevice> devices = response.getData();
                        // Picks the first returned device whose id equals the id that was sent
                        // (the converted form for hex input) and reports it. If none matches, only
                        // the toast appears.
                        for (int i = 0; i < devices.size(); i++) {
                            BeanDevice device = devices.get(i);
                            if (deviceId.equals(device.getDevice_id())) {
                                deviceListener.onDeviceSelected(device);
                                return;
                            }
                        }
                    }
                } else {
                    // Failure codes show the server's message text.
                    ToastUtil.showText(response.getMsg());
                }
            }
        });
    }
    
    /**
     * Release resources
     */
    public void release() {
        // Cancels pending requests tagged with this instance, then drops the listener and activity
        // references; the connector needs a new activity before it can be used again.
        ApiClient.getManager().cancel(this);
        deviceListener = null;
        activity = null;
    }
}
