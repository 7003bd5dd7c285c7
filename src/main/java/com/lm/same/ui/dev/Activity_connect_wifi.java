/*
 * Collects a Wi-Fi SSID and password and sends them to a device, either by running an Esptouch
 * broadcast in a background AsyncTask or by building a JSON provisioning order that goes over
 * SocketManager or to the BLE connect route. initViews reads the intent extras BW, isMac and
 * isConnect, which choose the path, and onResume sets the BLE, manual or STA mode each time the
 * screen resumes. The refer button copies the inputs into the shared ssid and password fields
 * before connectWifi reads them. On the socket path, a main-looper Handler runs a delayed send and
 * a 3-second timeout, and an EmptyHolder EventBus event cancels that timeout. onDestroy interrupts
 * and cancels the background work, releases the radar and device finder, and unregisters from
 * EventBus.
 */
package com.lm.same.ui.dev;

import app.build.same.R;
import app.same.connect.DeviceConnector;
import app.holder.DeviceItemHolder;
import app.holder.EmptyHolder;
import app.device.util.ScentSsidUtil;
import app.build.same.widget.popup.WifiListPopup;
import net.ellazo.NetworkUtils;
import app.log.LogUtil;
import app.log.ToastUtil;
import app.log.ViewUtil;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.tools.HexUtil;
import com.cytetor.widget.MyInputEdit;
import com.lm.same.bean.BeanDevice;
import com.lm.same.socket.SocketManager;
import com.lm.same.tools.espressif.iot.esptouch.EsptouchTask;
import com.lm.same.tools.espressif.iot.esptouch.IEsptouchResult;
import com.lm.same.tools.espressif.iot.esptouch.IEsptouchTask;
import com.lm.same.tools.espressif.iot.esptouch.wifi.WifiHelper;
import com.lm.same.ui.dialog.ProgressDialog;
import com.lm.same.widget.circleprogress.RadarView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other screens open it by the path string rather than
 * by class.
 */
@Route(path = "/same/activity_connect_wifi")
public class Activity_connect_wifi extends BaseBarActivity implements RadarView.ScanListener {

    @BindView(2131)
    MyInputEdit inputWifi;
    @BindView(2133)
    MyInputEdit inputWifiPsw;
    @BindView(2294)
    TextView refer;
    @BindView(2440)
    TextView txtInfo;
    @BindView(2022)
    TextView tipsTv;
    @BindView(2345)
    TextView setTv;
    @BindView(2132)
    MyInputEdit inputWifiIp;
    @BindView(2135)
    MyInputEdit inputWifiSubnet;
    @BindView(2134)
    MyInputEdit inputWifiRouter;
    @BindView(2194)
    LinearLayout mManualLL;
    @BindView(2340)
    ImageView seeImage;
    /**
     * Message codes for the handler below; ConnectSuccessEvent posts the success code and
     * sendConnectOrder posts the timeout code.
     */
    private static final int MSG_CONNECT_SUCCESS = 101;
    private static final int MSG_CONNECT_TIMEOUT = 102;
    /**
     * Created only when null in EspResultTask.onPreExecute and reset to null on cancel and in
     * onPostExecute, so at most one loading dialog is open per Esptouch run.
     */
    Dialog loadingDialog;
    private AsyncTask<String, Void, IEsptouchResult> connectTask;
    private com.lm.same.tools.espressif.iot.esptouch.wifi.WifiHelper wifiInfoProvider;
    private RadarView radarView;
    private IEsptouchTask esptouchTask;
    /**
     * Radar results keyed by device id, so a repeated id replaces the earlier entry and
     * showScanResult lists each id once.
     */
    private Map<String, BeanDevice> devices = new HashMap<>();
    private String findDevText;
    private WifiListPopup wifiListPopup;
    private ProgressDialog progressDialog;
    /**
     * Shared between the UI thread and EspResultTask.doInBackground. bssid is set to the router
     * BSSID by connectWifi in non-BLE mode, but setSelectedWifi also stores the chosen network
     * name in it.
     */
    String ssid;
    String bssid;
    String password;
    /**
     * When true, connectWifi sends the JSON order with static IP fields; when false, it starts
     * Esptouch.
     */
    private boolean isManual = false;
    private boolean isBleMode;
    /**
     * True while the static IP block is hidden, so the next set_Tv tap shows it.
     */
    private boolean isManualHidden = false;
    /**
     * Set in onResume when the SSID matches ScentSsidUtil. Nothing in this class sets it back to
     * false, so it stays true for the life of the activity.
     */
    private boolean isApMode;
    /**
     * From the isConnect extra; when it is 1, the BLE-route order is confirmed in a dialog before
     * navigating.
     */
    private int connectedExtra;
    /**
     * From the isMac extra; when it is 1, sendConnectOrder hands the JSON to the BLE connect route
     * instead of the socket.
     */
    private int connectMode;
    private boolean pwdVisible = false;
    private DeviceConnector deviceFinder;

    /**
     * Bound to the main looper so the success and timeout messages can touch dialogs and views;
     * both close the progress dialog before anything else.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT_SUCCESS:
                    dismissProgress();
                    ToastUtil.show(getString(R.string.txt_bluetooth_connect_success));
                    openActivity(Activity_device_scan.class);
                    finish();
                    break;
                case MSG_CONNECT_TIMEOUT:
                    dismissProgress();
                    showConnectFailDialog();
                    break;
                default:
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_connect_wifi;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registered here so ConnectSuccessEvent gets events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        findDevText = getString(R.string.find_dev);
        // A missing extra defaults to 0, so the screen opens in non-BLE mode unless BW is exactly
        // 1.
        isBleMode = getIntent().getIntExtra("BW", 0) == 1;
        connectMode = getIntent().getIntExtra("isMac", 0);
        connectedExtra = getIntent().getIntExtra("isConnect", 0);
        inputWifiPsw.addTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The show/hide eye icon appears only while the password field has text.
                if (s != null && s.length() > 0) {
                    seeImage.setVisibility(View.VISIBLE);
                } else {
                    seeImage.setVisibility(View.GONE);
                }
            }
        });
        seeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the visible-password and masked input types. The cursor
                // is then moved to the end so typing continues after the existing text.
                pwdVisible = !pwdVisible;
                if (pwdVisible) {
                    seeImage.setImageResource(R.drawable.icon_pwd_hide);
                    inputWifiPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    seeImage.setImageResource(R.drawable.icon_pwd_show);
                    inputWifiPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                inputWifiPsw.setSelection(inputWifiPsw.getText().length());
            }
        });
        inputWifi.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the SSID field passes hasFocus false, which closes the network list;
                // this includes the setText done after a list selection.
                onWifiFocusChanged(inputWifi, false);
            }
        });
        inputWifi.setMyOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onWifiFocusChanged(v, hasFocus);
            }
        });
        // A click reopens the list even when the field already has focus, because no focus change
        // would fire then.
        inputWifi.setInputOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWifiFocusChanged(v, true);
            }
        });
        wifiInfoProvider = new WifiHelper(this);
        // The initial SSID comes from the phone's current Wi-Fi connection and is also what
        // onResume checks for AP mode.
        ssid = wifiInfoProvider.getSsid();
        inputWifi.setText(ssid);
        // BLE mode hides the right bar button, so the mode cannot be switched. Only non-BLE mode
        // creates the RadarView, and this activity receives its scan callbacks.
        if (isBleMode) {
            setBarTitle(getString(R.string.pop_ble_set_wifi));
            txtBarRight.setVisibility(View.GONE);
            tipsTv.setText(getString(R.string.tips_ble_connect_wifi));
        } else {
            setBarTitle(getString(R.string.sta_set_wifi));
            refer.setEnabled(true);
            radarView = new RadarView(this);
            radarView.setScanListener(this);
            txtBarRight.setText(getString(R.string.manual_wifi));
        }
    }

    /**
     * Creates the popup once and then reuses it. It shows the popup only when it is not already
     * showing and dismisses it only when it is showing, so repeated calls with the same flag
     * change nothing.
     */
    private void onWifiFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (wifiListPopup == null) {
                wifiListPopup = new WifiListPopup(this);
                wifiListPopup.setOnWifiSelectedListener(new WifiListPopup.OnWifiSelectedListener() {
                    @Override
                    public void onWifiSelected(String wifi) {
                        setSelectedWifi(wifi);
                    }
                });
            }
            if (!wifiListPopup.isShowing()) {
                wifiListPopup.show(v);
            }
        } else {
            if (wifiListPopup != null && wifiListPopup.isShowing()) {
                wifiListPopup.dismiss();
            }
        }
    }

    @OnClick({2345, 2294, 2127})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.set_Tv) {
            if (isManualHidden) {
                mManualLL.setVisibility(View.VISIBLE);
                isManualHidden = false;
                setTv.setText(R.string.wifi_set_hide);
                inputWifiIp.setText("");
                inputWifiSubnet.setText("255.255.255.0");
                inputWifiRouter.setText("");
            } else {
                mManualLL.setVisibility(View.GONE);
                isManualHidden = true;
                setTv.setText(R.string.wifi_set_show);
                inputWifiIp.setText("");
                inputWifiSubnet.setText("");
                inputWifiRouter.setText("");
            }
        } else if (id == R.id.refer) {
            // Both values are trimmed. An empty password opens a confirm dialog whose OK calls
            // connectWifi with the empty password and whose cancel closes the screen.
            ssid = inputWifi.getText().toString().trim();
            password = inputWifiPsw.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showEmptyPwdDialog();
            } else {
                /*创建连接*/
                connectWifi();
            }
        } else if (id == R.id.input_img) {
            // Clearing and then requesting focus forces a real focus change, so the focus listener
            // fires with hasFocus true and opens the list.
            inputWifi.clearFocus();
            inputWifi.requestFocus();
        }
    }

    /**
     * In non-BLE mode, Wi-Fi must be connected and a BSSID available, otherwise a toast is shown
     * and nothing is sent. Colons are stripped for the TO target, e.g. aa:bb:cc:dd:ee:ff becomes
     * aabbccddeeff, with TYPE 2. BLE mode uses the fixed target 0x000000 with TYPE 4. Manual mode
     * then sends the JSON order; otherwise Esptouch starts.
     */
    private void connectWifi() {
        String mBssid = "";
        int sendMode = 2;
        if (!isBleMode) {
            bssid = this.wifiInfoProvider.getBssid().trim();
            ViewUtil.hideKeyboard(this, refer);
            if (!NetworkUtils.isWifiConnected(this)) {
                ToastUtil.show(getString(R.string.please_connect_wifi));
                return;
            }
            if (TextUtils.isEmpty(bssid)) {
                ToastUtil.show(getString(R.string.cannot_get_wifi));
                return;
            }
            mBssid = bssid;
            if (!TextUtils.isEmpty(mBssid) && mBssid.contains(":")) {
                mBssid = mBssid.replaceAll(":", "");
            }
        } else {
            //ble mode dev ID
            mBssid = "0x000000";
            sendMode = 4;
        }
        LogUtil.log("设备连接wifi", "apSsid:" + ssid + ":apBssid:" + bssid);
        if (isManual) {
            String ip = inputWifiIp.getText().toString().trim();
            String subnet = inputWifiSubnet.getText().toString().trim();
            String router = inputWifiRouter.getText().toString().trim();
            sendConnectOrder(mBssid, sendMode, ip, subnet, router);
        } else {
            startEsptouch();
        }
    }

    /**
     * Builds the JSON by string concatenation, and only ssid and password are escaped. With type
     * 2, target aabbccddeeff and SSID Home, the result starts
     * {"TYPE":2,"ID":"…","TO":"aabbccddeeff","ssid":"Home", followed by ssidpwd, ip, ziip (subnet)
     * and wgip (router). ID is BaseApplication.getUid().
     */
    private void sendConnectOrder(String bssid, final int type, String ip, String subnet, String router) {
        final String json = "{\"TYPE\":" + type + ",\"ID\":\"" + BaseApplication.getUid() + "\",\"TO\":\"" + bssid + "\"," +
                "\"ssid\":\""
                + escapeJson(ssid) + "\",\"ssidpwd\":\"" + escapeJson(password) + "\",\"ip\":\"" + ip + "\",\"ziip\":\"" + subnet + "\"," +
                "\"wgip\":\"" + router + "\"}";
        // On the BLE route, connectedExtra 1 asks first through showSocketConnectDialog. Any other
        // value navigates at once with the JSON in the msg extra and finishes.
        if (connectMode == 1) {
            if (connectedExtra == 1) {
                showSocketConnectDialog(json);
            } else {
                ARouter.getInstance().build("/scentsystem/bleConnectWifi").withString("msg", json).navigation();
                finish();
            }
        } else {
            //500ms后发送配网指令，3秒内未收到连接成功则提示失败
            showProgressDialog();
            // The progress dialog shows at once; the send runs 500 ms later, then a 3000 ms
            // timeout is armed. Removing any pending timeout first means a repeated send restarts
            // the wait instead of adding a second timeout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SocketManager.getInstance().sendTextRaw(false, json);
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 3000);
                }
            }, 500);
        }

    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again: a"b\c becomes a\"b\\c. Null stays null and is joined into the JSON as the
     * text null.
     */
    private static String escapeJson(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Runs EsptouchTask off the UI thread with the shared ssid, bssid and password. It keeps the
     * task in esptouchTask so the dialog's cancel and onDestroy can interrupt it. Any exception
     * yields a null result, which onPostExecute ends on silently.
     */
    private class EspResultTask extends AsyncTask<String, Void, IEsptouchResult> {
        @Override
        protected IEsptouchResult doInBackground(String... params) {
            IEsptouchResult result = null;
            try {
                esptouchTask = new EsptouchTask(ssid, bssid, password,
                        true, BaseApplication.getContext());
                result = esptouchTask.executeForResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. Cancelling the dialog interrupts the
            // running task, and the interrupt below stops any task left over from an earlier run
            // before a new one is created.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createDialog(Activity_connect_wifi.this, true);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingDialog = null;
                        if (esptouchTask != null) {
                            esptouchTask.interrupt();
                        }
                    }
                });
                loadingDialog.show();
            }
            if (esptouchTask != null) {
                esptouchTask.interrupt();
            }
        }

        @Override
        protected void onPostExecute(final IEsptouchResult iEsptouchResult) {
            super.onPostExecute(iEsptouchResult);
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            loadingDialog = null;
            if (radarView != null) {
                radarView.stop();
            }
            if (iEsptouchResult == null) return;
            if (iEsptouchResult.isCancelled() || !iEsptouchResult.isSuc()) {
                showScanResult();
                return;
            }
            String deviceNo = iEsptouchResult.getBssid();
            String deviceId = "" + HexUtil.parseHex(iEsptouchResult.getBssid());
            BeanDevice device = new BeanDevice();
            device.setDevice_no(deviceNo);
            device.setDevice_id(deviceId);
            device.setDevice_type(1);
            device.setPassword("");
            String info = String.format(findDevText, deviceId);
            txtInfo.setText(info);
            //配网成功，显示连接窗口
            showConnectSuccessDialog(deviceId);
        }
    }

    /**
     * 保存设备到表中，添加设备
     */
    private void addDevice(BeanDevice dev) {
        // Stores the device in ActivityDevice's static map keyed by device number, so
        // showConnectSuccessDialog can later find it there, then notifies and closes this screen.
        ActivityDevice.devicesByNo.put(dev.getDevice_no(), dev);
        notifyDeviceAdded(dev);
    }

    /**
     * A known device is reported at once. Otherwise a single DeviceConnector is created on first
     * use, and its listener adds the device once it connects.
     */
    public void connectDeviceById(String devId, BeanDevice existed) {
        if (existed != null) {
            notifyDeviceAdded(existed);
        } else {
            if (deviceFinder == null) {
                deviceFinder = new DeviceConnector(this);
                deviceFinder.setDeviceListener(device -> addDevice(device));
            }
            deviceFinder.connectDevice(devId);
        }
    }

    /**
     * Nulls the field after dismissing, so later calls from success, timeout or onDestroy do
     * nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void navigateToBleConnect(String message) {
        ARouter.getInstance().build("/scentsystem/bleConnectWifi").withString("msg", message).navigation();
        finish();
    }

    /**
     * 通知设备添加成功，并关闭当前页面
     */
    private void notifyDeviceAdded(BeanDevice dev) {
        // Posts the device wrapped in a DeviceItemHolder on EventBus, then finishes this screen.
        EventBus.getDefault().post(new DeviceItemHolder(dev));
        finish();
    }

    private void setSelectedWifi(String wifi) {
        bssid = wifi;
        inputWifi.setText(wifi);
        hideSoftInput();
    }

    /**
     * Clears the previous results before a new run. radarView exists only in non-BLE mode; BLE
     * mode sets isManual true in onResume, so this method is not reached there. connectTask is
     * kept so onDestroy can cancel it.
     */
    private void startEsptouch() {
        devices.clear();
        txtInfo.setText("");
        radarView.reset();
        connectTask = new EspResultTask().execute();
    }

    private void connectDevice(String id, BeanDevice dev) {
        connectDeviceById(id, dev);
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog();
        progressDialog.show(getSupportFragmentManager(), "progress");
    }

    /**
     * isManualHidden starts true, so the first set_Tv tap reveals the static IP block. The SSID
     * field is cleared for manual entry.
     */
    private void showManualWifiMode() {
        isManual = true;
        isManualHidden = true;
        txtBarTitle.setText(R.string.manual_wifi);
        txtBarRight.setText(R.string.sta_set_wifi);
        inputWifi.setText("");
        setTv.setVisibility(View.VISIBLE);
    }

    private void showBleMode() {
        isManual = true;
        isManualHidden = true;
        setTv.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the detected SSID and hides both the toggle and the static IP block.
     */
    private void showStaMode() {
        isManual = false;
        isManualHidden = false;
        txtBarTitle.setText(R.string.sta_set_wifi);
        txtBarRight.setText(R.string.manual_wifi);
        inputWifi.setText(ssid);
        setTv.setVisibility(View.GONE);
        mManualLL.setVisibility(View.GONE);
    }

    private void showEmptyPwdDialog() {
        SureDialogFragment dialogFragment = new SureDialogFragment.Builder()
                .setContent(getString(R.string.txt_connected_empty_pwd))
                .setCancelShow(true)
                .build();
        dialogFragment.setSureListener(() -> connectWifi());
        dialogFragment.setCancelListener(this::finish);
        dialogFragment.show(getSupportFragmentManager(), "connect empty pwd");
    }

    private void showConnectFailDialog() {
        SureDialogFragment dialogFragment = new SureDialogFragment.Builder()
                .setContent(getString(R.string.txt_bluetooth_connect_fail))
                .setCancelShow(false)
                .build();
        dialogFragment.setSureListener(new SureDialogFragment.OnSureClickListener() {
            @Override
            public void onSureClick() {
                // Sends a fixed order string over the socket when the user confirms, then closes
                // the screen.
                SocketManager.getInstance().sendMessage("order:FE EF 00 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF");
                finish();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "fail");
    }

    /**
     * Joins one find_dev line per device with no separator of its own. The order follows HashMap
     * iteration, not the order devices were found.
     */
    private void showScanResult() {
        if (devices.size() == 0) {
            // not find dev
            txtInfo.setText(R.string.no_search_dev);
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (BeanDevice dev : devices.values()) {
            String itemInfo = String.format(findDevText, dev.getDevice_id());
            sb.append(itemInfo);
        }
        txtInfo.setText(sb.toString());
    }

    private void showSocketConnectDialog(String message) {
        SureDialogFragment dialogFragment = new SureDialogFragment.Builder()
                .setContent(getString(R.string.txt_is_connected_socket))
                .setCancelShow(true)
                .build();
        // OK forwards the JSON to the BLE connect route and finishes; cancel only finishes.
        dialogFragment.setSureListener(() -> navigateToBleConnect(message));
        dialogFragment.setCancelListener(this::finish);
        dialogFragment.show(getSupportFragmentManager(), "connect");
    }

    /**
     * 显示连接成功窗口，等待连接
     *
     * @param deviceNumber 设备编号
     */
    private void showConnectSuccessDialog(String deviceNumber) {
        // Looks up the device in the shared map under "0x" plus HexUtil.toHex of the number. The
        // OK label depends on whether it is already known, and OK passes the found device or null
        // to connectDevice, so an unknown device goes through DeviceConnector.
        String deviceNo = "0x" + HexUtil.toHex(deviceNumber);
        BeanDevice device = ActivityDevice.devicesByNo.get(deviceNo);
        String message = String.format(getString(R.string.connect_wifi_success), deviceNumber);
        SureDialogFragment dialogFragment = new SureDialogFragment.Builder()
                .setContent(message)
                .setSureTxt(device != null ? getString(R.string.txt_operate) : getString(R.string.menu_device_3))
                .setCancelShow(true)
                .build();
        dialogFragment.setSureListener(() -> connectDevice(deviceNumber, device));
        dialogFragment.show(getSupportFragmentManager(), "connect");
    }

    @Override
    public void onBarRightClick(TextView txtBarRight) {
        super.onBarRightClick(txtBarRight);
        // From manual mode the user can always go back to STA, though in AP mode a toast is still
        // shown. Switching to manual mode is allowed only in AP mode.
        if (isManual) {
            showStaMode();
            if (isApMode) {
                ToastUtil.show(getString(R.string.model_not_ap));
            }
        } else {
            if (isApMode) {
                showManualWifiMode();
            } else {
                ToastUtil.show(getString(R.string.model_not_ap));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ConnectSuccessEvent(EmptyHolder emptyHolder) {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        if (isBleMode) {
            //Ble connect,
            handler.sendEmptyMessageDelayed(MSG_CONNECT_SUCCESS, 5000);
        } else {
            dismissProgress();
            SureDialogFragment dialogFragment = new SureDialogFragment.Builder()
                    .setContent(getString(R.string.txt_connect_success))
                    .setTitle(getString(R.string.goods_tips))
                    .setCancelShow(!isBleMode)
                    .build();
            dialogFragment.setSureListener(new SureDialogFragment.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    SocketManager.getInstance().sendMessage("order:FE EF 00 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF");
                    finish();
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "success");
        }
    }

    @Override
    public void onDeviceFound(RadarView v, BeanDevice dev) {
        // Putting by id replaces an earlier entry for the same device. Scanning stops after the
        // first find or update.
        devices.put(dev.getDevice_id(), dev);
        showScanResult();
        v.setScanning(false);
    }

    @Override
    public void onDeviceUpdated(RadarView v, BeanDevice dev) {
        devices.put(dev.getDevice_id(), dev);
        showScanResult();
        v.setScanning(false);
    }

    @Override
    public void onScanDone(RadarView v, boolean find) {
        LogUtil.log(tag, "*******************************scanDoneDev");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        if (esptouchTask != null) {
            esptouchTask.interrupt();
        }
        if (connectTask != null) {
            connectTask.cancel(true);
        }
        if (radarView != null) {
            radarView.release();
        }
        EventBus.getDefault().unregister(this);
        // Drops the pending delayed send and any timeout or success message, so none of them run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (deviceFinder != null) deviceFinder.release();
    }

    @Override
    public void onScanStart(RadarView v) {
        LogUtil.log(tag, "*******************************startScan");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBleMode) {
            //BLE模式进来默认ap手动输入连接wifi界面
            showBleMode();
        } else {
            // ssid may have been replaced by the typed value on refer, so the AP check on a later
            // resume uses that value.
            if (ScentSsidUtil.isScentSsid(ssid)) {
                isApMode = true;
            }
            if (isApMode) {
                showManualWifiMode();
            } else {
                showStaMode();
            }
        }
    }
}
