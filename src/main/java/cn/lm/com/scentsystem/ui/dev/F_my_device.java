/*
 * Runs the screen for one scent device. It picks a link to it: a bound device reached by device
 * number, the device behind a recognised access point, or a stored Bluetooth record. It opens that
 * link through SocketManager and redraws the views from every frame the device sends. Incoming
 * frames pass from onCmdReceived to handleCommand, where DeviceDataManager parses them into its
 * shared state. dispatchDeviceState then branches on the frame's order type to update views,
 * popups and stored records. Outgoing commands go through the DeviceController singleton, mostly
 * scheduled on uiHandler, and query messages retry up to four times until the matching reply
 * arrives. The connect paths share devNo, socketClient, bleConnected and the DEV_* preference
 * keys, and initViews must obtain deviceController before any frame is handled.
 */
package cn.lm.com.scentsystem.ui.dev;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.ClickDebouncer;
import app.log.LanguageUtils;
import app.log.LogUtil;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.log.ViewUtil;
import app.device.core.ble.BleScanner;
import device.control.DeviceController;
import app.db.BluetoothDao;
import app.db.DeviceManager;
import app.db.LedColorDao;
import app.db.ModelSetDao;
import app.db.ModelShowDao;
import app.db.OilCapacityDao;
import app.db.OilNameDao;
import app.holder.BluetoothHolder;
import app.holder.DeviceItemHolder;
import app.device.core.event.ExitDeviceEvent;
import app.device.util.ScentSsidUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lm.com.scentsystem.MyApplication;
import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.SystemUserBean;
import cn.lm.com.scentsystem.popup.LedPopup;
import cn.lm.com.scentsystem.popup.ListPopWindow;
import cn.lm.com.scentsystem.popup.MenuPopup;
import cn.lm.com.scentsystem.popup.PressurePopWindow;
import cn.lm.com.scentsystem.popup.SystemTimePopWindow;
import cn.lm.com.scentsystem.popup.TimerPopup;
import cn.lm.com.scentsystem.popup.TimerSetPopup;
import cn.lm.com.scentsystem.ui.dev.protocol.DevDataBean;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;
import cn.lm.com.scentsystem.ui.dialog.TestDialogFragment;
import cn.lm.com.scentsystem.ui.main.ActivityLogin;
import cn.lm.com.scentsystem.widget.MyBatteryView;
import cn.lm.com.scentsystem.widget.ShaderView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.b_2;
import com.cytetor.base.BaseApplication;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.DataBean;
import com.lm.devlist.AppVariant;
import com.lm.devlist.event.DeviceListRefreshEvent;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.bean.BeanDevice;
import com.lm.same.bean.ColorBean;
import com.lm.same.bean.ModelShowBean;
import com.lm.same.bean.OilCapacityBean;
import com.lm.same.bean.OilNameBean;
import com.lm.same.bean.ProjectModelBean;
import com.lm.same.csm.bean.CmdBean;
import com.lm.same.socket.BroadcastReceiverDev;
import com.lm.same.socket.ConnectInfo;
import com.lm.same.socket.SocketListener;
import com.lm.same.socket.SocketManager;
import com.lm.same.tools.espressif.iot.esptouch.wifi.WifiHelper;
import com.lm.same.ui.adapter.StringListAdapter;
import com.lm.same.ui.dev.ActivityDevice;
import com.lm.same.ui.dev.Activity_connect_wifi;
import com.lm.same.ui.dev.MainFragmentListener;
import com.lm.same.ui.dev.TouchListener;
import com.lm.same.ui.main.ActivityMyMsg;
import com.lm.same.ui.main.BaseAutoCloseFragment;
import com.lm.same.widget.RotateImgView;

import permissions.dispatcher.RuntimePermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under the route path. Implements SocketListener to get link state and
 * raw command frames from SocketManager. Implements TouchListener so the hosting ActivityDevice
 * can ask whether a touch may go on while one of the popups is open.
 */
@Route(path = "/scentsystem/F_MyDevice")
@RuntimePermissions
public class F_my_device extends BaseAutoCloseFragment implements SocketListener, TouchListener {
    /**
     * Message codes for uiHandler; each case in handleMessage acts on one of them. Three are
     * paired with a retry counter: WHAT_SET_OBJ_SPRAY with fanRetryCount, WHAT_SET_STANDBY with
     * gearRetryCount and WHAT_QUERY_WORK_STATE with pumpRetryCount.
     */
    private static final int WHAT_QUERY_OIL = 8;
    private static final int WHAT_QUERY_WORK_STATE = 7;
    private static final int WHAT_TEST_DATA = 17;
    private static final int WHAT_SET_OBJ_SPRAY = 6;
    /**
     * Sent 200 ms after an order-type 4 reply; it only acts if WHAT_CMD started the handshake
     * sequence.
     */
    private static final int WHAT_DELAY_CHECK_GEAR = 100;
    private static final int WHAT_SET_STANDBY = 9;
    private static final int WHAT_RUN_TIME = 1;
    private static final int WHAT_STOP_TIME = 2;
    private static final int WHAT_RUN_STOP = 3;
    /**
     * First sent 5 s after onConnectState(true), then every 30 s while the link stays up.
     */
    private static final int WHAT_HEART = 16;
    private static final int WHAT_SET_CMD = 101;
    private static final int WHAT_RECONNECT = 20;
    private static final int WHAT_CMD = 99;
    private static final int WHAT_RUN_STOP_DIS_PLAY = 4;
    /**
     * Carries in arg1 how many start/stop commands are still to be sent; see scheduleCountdown.
     */
    private static final int WHAT_CLEAR_OIL = 15;
    private static final int WHAT_CHECK_MAC = 14;
    private static final int WHAT_INIT = 10;
    private static final int WHAT_QUERY_STATE = 12;
    private static final int WHAT_DEV_DEL = 11;
    private static final int WHAT_CHECK_PASSWORD = 13;
    /**
     * ButterKnife fills these fields in onCreateView and sets them back to null when onDestroyView
     * unbinds. That is why handleCommand, onConnectState and connectBoundDevice check some of them
     * for null before touching views.
     */
    @BindView(2401)
    ImageView imgDeviceState;
    @BindView(2398)
    TextView txtDeviceName;
    @BindView(2402)
    TextView deviceStateTv;
    @BindView(2405)
    ImageView deviceTypeIv;
    @BindView(2404)
    TextView deviceTypeTv;
    @BindView(2400)
    ImageView deviceOnOff;
    @BindView(2376)
    ImageView dcIv;
    @BindView(2998)
    TextView ledTv;
    @BindView(2458)
    TextView gearSetTxt;
    @BindView(2457)
    LinearLayout gearSetLL;
    @BindView(2759)
    TextView pump;
    @BindView(2852)
    ShaderView shaderView;
    @BindView(2760)
    ImageView pump2;
    @BindView(2287)
    TextView bleWifiTv;
    @BindView(2283)
    View bleLedTv;
    @BindView(2510)
    RotateImgView imgFanSwitch;
    @BindView(2559)
    LinearLayout layoutFanSwitch;
    @BindView(2573)
    LinearLayout layoutWifiModel;
    @BindView(2558)
    RelativeLayout layoutErr;
    @BindView(3039)
    TextView txtWifiModel;
    @BindView(2390)
    LinearLayout devMainLL;
    @BindView(2518)
    ImageView imgWifiModel;
    @BindView(2761)
    TextView pumpRunTimeTv;
    @BindView(2763)
    TextView pumpStopTimeTv;
    @BindView(2704)
    TextView oilCapacityTv;
    @BindView(2705)
    TextView oilNameTv;
    @BindView(2762)
    TextView pumpStartTimeTv;
    @BindView(2679)
    MyBatteryView batteryView;
    @BindView(2741)
    TextView powerTitleTv;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(2505)
    ImageView mImgBack;
    @BindView(2978)
    TextView txtBarTitle;
    @BindView(2513)
    ImageView imgSetting;
    @BindView(2520)
    ImageView index6;

    /**
     * Describes the current link and is replaced on every connect. It holds the device number and
     * class type for a bound device, the access-point BSSID with type 2 in AP mode, or the
     * Bluetooth id with type 6.
     */
    private ConnectInfo socketClient = null;
    /**
     * Set by each connect path; requestMasterStatus skips the server call while it is empty.
     */
    private String devNo; // 设备号码
    private b_2<String> gearPicker;
    private StringBuilder statusBuilder;
    /**
     * The DeviceDataManager singleton. Its state field holds the values of the last parsed frame
     * and is read by the popups and by openWifiSetup.
     */
    private DeviceDataManager deviceController;
    private TimerPopup oilPopup;
    /**
     * One-based density shown as G followed by the number; onGearPicked sets it from the picker
     * index plus one.
     */
    private int gearLevel;
    private LedPopup ledPopup;
    /**
     * Work segment index from the last status frame. A value above 0 starts the run/pause
     * countdown, and it is sent back with the level when a gear is picked.
     */
    private int deviceStatusIndex;
    /**
     * Status frames set powerOn when pump auto close is 0 and fanOn when the fan state is 0. Taps
     * on the switches flip them locally before any frame confirms.
     */
    private boolean powerOn;
    private boolean fanOn;
    /**
     * dualMode is true when the status frame's model type is 1; it chooses start or stop commands
     * and which week list fills the timer popup. isDual comes from the model config.
     */
    private boolean dualMode;
    private boolean isDual;
    private PressurePopWindow devicePopup;
    private Context appContext;
    /**
     * Set after the user picks a gear so that the density in the next status frame is ignored once
     * and does not overwrite the picked value on screen.
     */
    private boolean skipNextGear;
    /**
     * Current Wi-Fi SSID and BSSID from refreshDeviceIdentity. When ScentSsidUtil recognises the
     * SSID, the device is reached through its access point and apMac serves as the link id.
     */
    private String apSsid;
    private String apMac;
    /**
     * Option lists handed to the timer popups. loadModelConfig rebuilds them from the model
     * tables; otherwise they hold the resource or default ranges.
     */
    private final ArrayList<String> gearModelList = new ArrayList<>();
    private final ArrayList<String> timeList = new ArrayList<>();
    private final ArrayList<String> pauseList = new ArrayList<>();
    private MenuPopup menuPopup;
    /**
     * Set by setModelAndReset. The next live frame (mode 1) clears it and starts the WHAT_SET_CMD
     * query burst, so the burst runs once per device change.
     */
    private boolean needsReset;
    /**
     * True while the selected link is Bluetooth. Several handler cases and the MAC, rename,
     * password and unbind paths act only then.
     */
    private boolean bleConnected;
    private BeanBluetooth bleDevice;
    /**
     * Makes the next onResume skip connectCurrentDevice, because an event or fragment argument has
     * already chosen a device; onResume clears it afterwards.
     */
    private boolean skipResume = false;
    /**
     * Set in onStop and when Bluetooth is chosen by event or argument. With the link already up,
     * it keeps connectCurrentDevice from reconnecting Bluetooth.
     */
    private boolean needRefresh = false;
    /**
     * Whether the user is the device's master, from the app/ismaster call; it controls the system
     * entries of the menu popup.
     */
    private boolean isMaster;
    /**
     * Taken from the model config's reset_oil flag, and true when no model is known; it shows or
     * hides the reset-oil option in workPopup.
     */
    private boolean resetOil = true;
    private SystemTimePopWindow workPopup;
    /**
     * Set when a timer or work popup opens. The next time or schedule reply (order types 6, 7 or
     * 9) fills the open popup with data; see updatePopups for when it is cleared.
     */
    private boolean popupPending;
    /**
     * Read from KEY_use_old on every resume. True selects the TimerPopup; false selects the
     * TimerSetPopup.
     */
    private boolean useOldPopup;
    private TimerSetPopup wifiPopup;

    /**
     * Armed by setModelAndReset and disarmed by showErrorDialog, so at most one error dialog
     * appears between two calls of setModelAndReset.
     */
    private boolean errorCheckEnabled = false;
    /**
     * 0 means no oil identification: the WHAT_QUERY_OIL loop stops and oil info is shown only when
     * a frame flags an update. 1 restarts the loop on each live frame and always shows oil info.
     * An oil status frame sets it to 2.
     */
    private int oilIdentify;
    /**
     * True between onResume and onStop; error dialogs are shown only in that span.
     */
    private boolean resumed = false;
    private DeviceCloudSync deviceCloudSync = new DeviceCloudSync();
    /**
     * True when the reported power is 200. On dual models it selects the DC view and which gear
     * and time tables loadModelConfig reads.
     */
    private boolean batteryFull = false;
    /**
     * Set before a heartbeat query or the WHAT_CMD payload. saveMac stores the next MAC frame only
     * while it is set, then clears it.
     */
    private boolean bleMacPending;
    /**
     * Comes from the Bluetooth record or an order-type 8 frame. A value of 3 on a Bluetooth link
     * shows the Wi-Fi setup and LED entries.
     */
    private int chipType;

    /**
     * The host activity, cast in onAttach; it stays null when the host does not implement
     * MainFragmentListener.
     */
    private MainFragmentListener hostCallback;
    /**
     * Pressure mode 0, 1 or 2 from status frames or the pressure popup. It picks the device type
     * label and image and is preselected in the popup.
     */
    private int pumpPressure;

    @Override
    public void onLoginResult(boolean isUserLogin) {
    }

    private int unusedCounter;

    /**
     * Runs from the wrong-password dialog. It refreshes the device list, then asks the host to
     * show page 1 when the user is logged in, a main page exists and the host callback is set;
     * otherwise it closes the activity.
     */
    private void checkMasterUser() {
        EventBus.getDefault().post(new DeviceListRefreshEvent());
        boolean flag = BaseApplication.getInstance().hasMainPage();
        if (BaseApplication.getInstance().isLogin() && flag && hostCallback != null) {
            hostCallback.onNavigate(1);
        } else {
            requireActivity().finish();
        }
    }

    /**
     * Lets the user pick a bound device. It prefers the devices stored under the saved module type
     * name and falls back to every device in ActivityDevice.devicesByNo. The popup's position
     * indexes filteredList, so the name list and filteredList must keep the same order.
     */
    public void showDeviceList(View v) {
        // With nothing bound, a toast is shown instead of the popup.
        if (ActivityDevice.devicesByNo.size() < 1) {
            ToastUtil.show(getString(R.string.no_bind_dev));
            return;
        }
        final List<String> list = new ArrayList<>();
        final List<BeanDevice> filteredList = new ArrayList<>();
        String typeName = PrefUtil.getString("module_type_name", null);
        if (!TextUtils.isEmpty(typeName)) {
            List<BeanDevice> itemList = DeviceManager.getInstance(appContext).getDevices(typeName);
            if (itemList != null && itemList.size() > 0) {
                filteredList.addAll(itemList);
            }
        }
        // Reached when no type name is saved or nothing is stored under it.
        if (filteredList.size() <= 0) {
            filteredList.addAll(ActivityDevice.devicesByNo.values());
        }
        for (int i = 0; i < filteredList.size(); i++) {
            list.add(filteredList.get(i).getDevice_name());
        }
        // The popup is 160 dp wide; a pick connects to the device at the same position in
        // filteredList.
        ListPopWindow<StringListAdapter> listPopWindow = new ListPopWindow<>(appContext, new StringListAdapter(appContext, list),
                (position, item) -> onDevicePicked(filteredList, position, item), ViewUtil.dp2px(appContext, 160.0F));
        listPopWindow.toggle(v);
    }

    /**
     * The device is looked up by position in the list the popup was built from; the item text is
     * not needed for this.
     */
    private void onDevicePicked(List<BeanDevice> list, int position, String item) {
        connectBoundDevice(list.get(position));
    }

    public static F_my_device newInstance() {
        return new F_my_device();
    }

    /**
     * Main-thread handler that runs every delayed command and countdown; onDestroyView removes all
     * of its messages. Each query case reschedules itself through a schedule helper until its
     * counter reaches 4 or a reply sets it to 10.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
            // Counts the run seconds down once per second and shows both values on each tick. From
            // 3 it shows 3, 2, 1, 0, then leaves pumpRunSeconds at -1 and stops rescheduling.
            case WHAT_RUN_TIME:
                if (pumpRunSeconds >= 0) {
                    pumpRunTimeTv.setText(pumpRunSeconds + "s");
                    pumpStopTimeTv.setText(pumpStopSeconds + "s");
                    pumpRunSeconds--;
                    uiHandler.sendEmptyMessageDelayed(WHAT_RUN_TIME, 1000);
                }
                break;
            // Same once-per-second countdown for the pause seconds.
            case WHAT_STOP_TIME:
                if (pumpStopSeconds >= 0) {
                    pumpRunTimeTv.setText(pumpRunSeconds + "s");
                    pumpStopTimeTv.setText(pumpStopSeconds + "s");
                    pumpStopSeconds--;
                    uiHandler.sendEmptyMessageDelayed(WHAT_STOP_TIME, 1000);
                }
                break;
            // Pump working: restarts the run countdown from arg1 unless it is in its last two
            // seconds. With 1 or 2 left, a new frame does not restart it; with 0, -1 or 3 and more
            // it does. The pause value is only stored.
            case WHAT_RUN_STOP:
                if (pumpRunSeconds <= 0 || pumpRunSeconds >= 3) {
                    uiHandler.removeMessages(WHAT_RUN_TIME);
                    uiHandler.removeMessages(WHAT_STOP_TIME);
                    pumpRunSeconds = message.arg1;
                    uiHandler.sendEmptyMessage(WHAT_RUN_TIME);
                }
                if (pumpStopSeconds != message.arg2) {
                    pumpStopSeconds = message.arg2;
                }
                break;
            // Pump idle: the same rule applies to the pause countdown from arg2, and the run value
            // is only stored.
            case WHAT_RUN_STOP_DIS_PLAY:
                if (pumpStopSeconds <= 0 || pumpStopSeconds >= 3) {
                    uiHandler.removeMessages(WHAT_RUN_TIME);
                    uiHandler.removeMessages(WHAT_STOP_TIME);
                    pumpStopSeconds = message.arg2;
                    uiHandler.sendEmptyMessage(WHAT_STOP_TIME);
                }
                if (pumpRunSeconds != message.arg1) {
                    pumpRunSeconds = message.arg1;
                }
                break;
            case WHAT_QUERY_STATE:
                DeviceController.getInstance().queryState();
                break;
            case WHAT_TEST_DATA:
                DeviceController.getInstance().sendHeaderB();
                break;
            // Keeps the link alive with setModel every 30 s, passing 1 on Bluetooth and 0
            // otherwise. The loop ends at the first tick after deviceConnected turns false.
            case WHAT_HEART:
                if (deviceConnected) {
                    DeviceController.getInstance().setModel(bleConnected ? 1 : 0);
                    uiHandler.sendEmptyMessageDelayed(WHAT_HEART, 30000);
                }
                break;
            // Fallback password check with the default password, 1 s after WHAT_SET_CMD.
            // checkPassword removes this message when a password frame is handled.
            case WHAT_CHECK_PASSWORD:
                if (bleConnected) {
                    checkPassword(null);
                }
                break;
            // Flags the next MAC frame for saving, then asks the device for a heartbeat reply.
            case WHAT_CHECK_MAC:
                if (bleConnected) {
                    bleMacPending = true;
                    DeviceController.getInstance().queryHeartbeat();
                }
                break;
            // Repeats every 10 s while oilIdentify is non-zero; the display command itself goes
            // out only while the link is up.
            case WHAT_QUERY_OIL:
                if (deviceConnected) {
                    DeviceController.getInstance().setDisplay();
                }
                if (oilIdentify != 0) {
                    uiHandler.sendEmptyMessageDelayed(WHAT_QUERY_OIL, 10000);
                }
                break;
            // Resent each second through scheduleFanQuery until an order-type 8 reply sets
            // gearRetryCount to 10 or four sends have gone out.
            case WHAT_SET_STANDBY:
                DeviceController.getInstance().setStandby();
                scheduleFanQuery(1000);
                break;
            // Same pattern with pumpRetryCount; an order-type 9 reply stops it.
            case WHAT_QUERY_WORK_STATE:
                DeviceController.getInstance().queryWorkState();
                scheduleStatusQuery(1000);
                break;
            // Sends start in dual mode and stop otherwise, retried through fanRetryCount until an
            // order-type 6 or 7 reply arrives.
            case WHAT_SET_OBJ_SPRAY:
                if (dualMode) {
                    DeviceController.getInstance().setStart();
                } else {
                    DeviceController.getInstance().setStop();
                }
                scheduleOilQuery(1000);
                break;
            case WHAT_INIT:
                requestMasterStatus();
                startNetworkTask();
                break;
            // obj carries the device id from the ACTION_DEV_DEL broadcast.
            case WHAT_DEV_DEL:
                onDeviceRemoved((String)message.obj);
                break;
            // Sends the fixed payload, queues WHAT_SET_CMD 200 ms later, and marks the sequence so
            // that a later order-type 4 reply triggers WHAT_DELAY_CHECK_GEAR.
            case WHAT_CMD:
                bleMacPending = true;
                DeviceController.getInstance().setPayload("02", "01", "FB", "FC", "0A");
                uiHandler.sendEmptyMessageDelayed(WHAT_SET_CMD, 200);
                sequenceStarted = true;
                break;
            // Query burst for a fresh link: state, heartbeat, headers and display, with a password
            // check 1 s later. gearRetryCount is zeroed so the standby query gets a full four
            // tries. An order-type 4 reply removes this message while it is still pending.
            case WHAT_SET_CMD:
                DeviceController.getInstance().queryState();
                uiHandler.sendEmptyMessageDelayed(WHAT_CHECK_PASSWORD, 1000);
                DeviceController.getInstance().queryHeartbeat();
                DeviceController.getInstance().sendHeaderB();
                DeviceController.getInstance().sendHeaderC();
                DeviceController.getInstance().setDisplay();
                gearRetryCount = 0;
                scheduleFanQuery(1000);
                break;
            // Acts once per WHAT_CMD sequence: it schedules the MAC check at once and the standby
            // query after 200 ms, then clears the mark.
            case WHAT_DELAY_CHECK_GEAR:
                if (sequenceStarted) {
                    gearRetryCount = 0;
                    uiHandler.sendEmptyMessageDelayed(WHAT_CHECK_MAC, 0);
                    scheduleFanQuery(200);
                    sequenceStarted = false;
                }
                break;
            // Reconnects with the stored Bluetooth record; connectBleById posts this instead of
            // building a new record.
            case WHAT_RECONNECT:
                if (bleConnected) {
                    connectBluetooth(bleDevice);
                }
                break;
            // Sends one start/stop and queues the next 1 s later with the count reduced by one;
            // see scheduleCountdown for where it ends.
            case WHAT_CLEAR_OIL:
                DeviceController.getInstance().setStartStop(dualMode);
                int d = message.arg1 - 1;
                scheduleCountdown(d, 1000);
                break;

            default:
                break;
            }
        }

        // Handler-local flag set by WHAT_CMD and cleared once WHAT_DELAY_CHECK_GEAR has acted.
        private boolean sequenceStarted;
    };

    /**
     * Replaces any pending WHAT_QUERY_WORK_STATE so that only one is queued. After four calls, or
     * once a reply has set the counter to 10, it does nothing until resetCounters zeroes the
     * counter.
     */
    private void scheduleStatusQuery(long delay) {
        if (pumpRetryCount < 4) {
            uiHandler.removeMessages(WHAT_QUERY_WORK_STATE);
            uiHandler.sendEmptyMessageDelayed(WHAT_QUERY_WORK_STATE, delay);
            pumpRetryCount++;
        }
    }

    /**
     * Re-arms the spray and work-state retries before the new timer popup opens. Each counter is
     * zeroed before its schedule call, because the schedule helpers check the counter first.
     */
    private void resetCounters() {
        fanRetryCount = 0;
        scheduleOilQuery(200);
        pumpRetryCount = 0;
        scheduleStatusQuery(500);
    }

    /**
     * A count of 0 or less sends nothing, and a pending countdown is replaced so the latest count
     * wins. scheduleCountdown(2, 0) sends start/stop at once and again 1 s later, then stops when
     * the count reaches 0.
     */
    private void scheduleCountdown(int value, long delay) {
        if (value > 0) {
            uiHandler.removeMessages(WHAT_CLEAR_OIL);
            Message message = uiHandler.obtainMessage(WHAT_CLEAR_OIL);
            message.arg1 = value;
            uiHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Same cap-of-four scheme for WHAT_SET_STANDBY, counted by gearRetryCount.
     */
    private void scheduleFanQuery(long delay) {
        if (gearRetryCount < 4) {
            uiHandler.removeMessages(WHAT_SET_STANDBY);
            uiHandler.sendEmptyMessageDelayed(WHAT_SET_STANDBY, delay);
            gearRetryCount++;
        }
    }

    /**
     * Same cap-of-four scheme for WHAT_SET_OBJ_SPRAY, counted by fanRetryCount.
     */
    private void scheduleOilQuery(long delay) {
        if (fanRetryCount < 4) {
            uiHandler.removeMessages(WHAT_SET_OBJ_SPRAY);
            uiHandler.sendEmptyMessageDelayed(WHAT_SET_OBJ_SPRAY, delay);
            fanRetryCount++;
        }
    }

    /**
     * -1 means no countdown is running; the handler counts these down and the status frames reload
     * them.
     */
    private int pumpRunSeconds = -1;
    private int pumpStopSeconds = -1;
    private final String tag = "F_my_device";
    /**
     * Filled from LedColorDao the first time the LED popup opens with an empty list, then reused.
     */
    private final ArrayList<ColorBean> colorList = new ArrayList<>();
    /**
     * Follows network changes for Wi-Fi links. A usable network runs connectCurrentDevice and a
     * lost one closes the socket, but only while no Bluetooth id is saved.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // The Wi-Fi on/off state is only logged.
                int state = intent.getIntExtra("newState", 0);
                LogUtil.d("F_my_device", "wifiState=" + state);
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelable != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelable;
                    NetworkInfo.State state1 = networkInfo.getState();
                    boolean isConnected = state1 == NetworkInfo.State.CONNECTED;
                    if (isConnected) {
                        onWifiConnected();
                    } else {
                        onWifiDisconnected();
                    }
                }
            }
            // Both Wi-Fi and mobile networks count as connected here, so gaining mobile data also
            // reconnects a bound device.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    NetworkInfo.State state = info.getState();
                    if (NetworkInfo.State.CONNECTED == state && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI
                                || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            onWifiConnected();
                        }
                    } else {
                        String typeName = networkTypeName(info.getType());
                        LogUtil.d("F_my_device", typeName + "断开");
                        onWifiDisconnected();
                    }
                }
            }
        }
    };

    public F_my_device() {

    }

    /**
     * Shows the AP tips once per user id: the flag is stored under tips_show plus the uid right
     * after the dialog is shown.
     */
    private void showApTipsDialog() {
        boolean show = PrefUtil.getBoolean("tips_show" + MyApplication.getUid(), false);
        if (!show) {
            SureDialogFragment fragment = new SureDialogFragment.Builder()
                    .setContent(getString(R.string.txt_ap_one_tips)).setImgId(R.drawable.scent_img_tips).setLineShow(true)
                    .setSureTxt(getString(R.string.i_know)).setBgImgId(R.drawable.dialog_bg_sure_gray).build();
            fragment.show(getChildFragmentManager(), "ap_tips");
            PrefUtil.putBoolean("tips_show" + MyApplication.getUid(), true);
        }
    }

    private int pumpRetryCount;
    private int fanRetryCount;
    private int gearRetryCount;

    /**
     * Fallback ranges from 1s to 299s for both run and pause, used when no model table applies.
     */
    private void fillDefaultRanges() {
        timeList.clear();
        pauseList.clear();
        for (int i = 1; i < 300; i++) {
            timeList.add(i + "s");
            pauseList.add(i + "s");
        }
    }

    /**
     * Fallback gear names from the gear_model array resource.
     */
    private void loadGearList() {
        gearModelList.clear();
        String[] values = appContext.getResources().getStringArray(R.array.gear_model);
        gearModelList.addAll(Arrays.asList(values));
    }

    /**
     * Handles device deletions sent inside the app and Bluetooth link drops. The deletion is
     * posted to uiHandler as WHAT_DEV_DEL with the id in obj.
     */
    private final BroadcastReceiverDev bleReceiver = new BroadcastReceiverDev() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            LogUtil.d("F_my_device", "BroadcastReceiverDev:" + intent.getAction());
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
            case "com.lm.cn.dev.ACTION_DEV_DEL":
                String devId = intent.getStringExtra("ACTION_DEV_id");
                Message obtain = uiHandler.obtainMessage(WHAT_DEV_DEL);
                obtain.obj = devId;
                uiHandler.sendMessage(obtain);
                break;
            // A link drop is reported as a disconnect only while a Bluetooth link is selected.
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                if (!bleConnected) {
                    return;
                }
                onConnectState(false);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Created only when BaseApplication.testMode is set.
     */
    private TestDialogFragment testDialog;

    /**
     * Set in registerBluetoothReceiver so that unregisterBluetoothReceiver unregisters only once.
     */
    private boolean receiverRegistered;

    /**
     * Frames from the live socket use mode 1, which lets handleSocketState start queries;
     * sendInitCommand feeds its frame with mode 0.
     */
    @Override
    public void onCmdReceived(CmdBean cmdBean) {
        handleCommand(cmdBean.getAll(), 1);
    }

    /**
     * Parses the raw frame into deviceController.state. A frame the parser rejects, or one that
     * arrives after the views are unbound, goes no further.
     */
    private void handleCommand(String data, int mode) {
        if (!deviceController.handleDeviceMessage(data)) {
            return;
        }
        if (deviceOnOff == null || imgWifiModel == null || gearSetTxt == null) {
            return;
        }
        dispatchDeviceState();
        handleSocketState(mode);
    }

    /**
     * Routes the parsed frame by order type. Replies to the retried queries cancel the pending
     * message and set its counter to 10, above the cap of 4, so no more retries go out until
     * resetCounters or WHAT_SET_CMD zero it.
     */
    private void dispatchDeviceState() {
        DevDataBean state = deviceController.state;
        int orderType = state.getOrderType();
        // order type of the last parsed device frame
        switch (orderType) {
            // MAC frame: saved only when a MAC request is pending on a Bluetooth link.
            case 1:
                saveMac(state.getMac());
                break;
            case 2:
                checkPassword(state.getPwd());
                break;
            // Reply to the WHAT_CMD payload: cancels the query burst if it is still pending and
            // moves on to WHAT_DELAY_CHECK_GEAR.
            case 4:
                uiHandler.removeMessages(WHAT_SET_CMD);
                uiHandler.sendEmptyMessageDelayed(WHAT_DELAY_CHECK_GEAR, 200);
                break;
            case 5:
                applyDeviceStatus(state);
                break;
            case 6:
            case 7:
                uiHandler.removeMessages(WHAT_SET_OBJ_SPRAY);
                fanRetryCount = 10;
                updatePopups(orderType);
                break;
            case 8:
                uiHandler.removeMessages(WHAT_SET_STANDBY);
                gearRetryCount = 10;
                applyDeviceInfo(state);
                break;
            case 9:
                uiHandler.removeMessages(WHAT_QUERY_WORK_STATE);
                pumpRetryCount = 10;
                updatePopups(orderType);
                break;
            // Oil status. applyOilStatus runs before oilIdentify becomes 2, so a first frame under
            // 1 still shows the oil info; after that only frames flagged as an update do.
            case 10:
                applyOilStatus(state);
                oilIdentify = 2;
                break;
            // Name frame: updates the title and the cloud record without sending the name back to
            // the device.
            case 251:
                renameDevice(state.getBleName(), false);
                break;
            default:
                break;
        }
    }

    /**
     * Renders a full status frame: switches, fan animation, oil level, pump text, countdowns,
     * pressure, gear, power source and error code. Pump auto close 0 and fan state 0 read as on.
     */
    @SuppressLint("SetTextI18n")
    private void applyDeviceStatus(DevDataBean state) {
        dualMode = state.getModelType() == 1;
        powerOn = state.getPumpAutoClose() == 0;
        fanOn = state.getFanWorkState() == 0;
        deviceOnOff.setSelected(powerOn);
        gearSetLL.setVisibility(dualMode ? View.VISIBLE : View.INVISIBLE);
        // The label gets a -bt or -ap suffix while linked; otherwise it keeps the text
        // onConnectState wrote.
        if (socketClient != null && socketClient.isBluetooth() && deviceConnected) {
            deviceStateTv.setText(getString(R.string.connect) + "-bt");
        } else if (state.getWiFiModel() == 1 && deviceConnected) {
            deviceStateTv.setText(getString(R.string.connect) + "-ap");
        }
        // The fan shows as on only when power and fan are both on, and it spins only when the
        // frame's rotate flag is also 0.
        imgFanSwitch.setSelected(powerOn && fanOn);
        imgFanSwitch.setRotating(powerOn && fanOn && state.getFanRotate() == 0);
        float oil = (float) state.getOilCapacity();
        shaderView.setPercent(oil);
        // The fault banner appears when the oil level (0-100) is 5 or less. The same value drives the
        // ShaderView fill.
        layoutErr.setVisibility(oil <= 5 ? View.VISIBLE : View.GONE);
        // 泵
        pump.setSelected(state.getPumpWorkState() != 0);
        // A pump state of 2 or more with a non-zero day count shows the days through pressure2;
        // everything else shows the plain pressure label.
        pump.setText(state.getPumpWorkState() >= 2 && state.getPumpWorkDay() != 0
                ? String.format(getString(R.string.pressure2), state.getPumpWorkDay() + "")
                : getString(R.string.pressure));
        pump2.setVisibility(state.getPumpWorkState() >= 2 ? View.VISIBLE : View.GONE);
        pumpStartTimeTv.setText(String.format(getString(R.string.pump_runtime), state.getStarTime(), state.getEndTime()));
        deviceStatusIndex = state.getWorkDuan();
        // A running work segment hands the times to the handler: WHAT_RUN_STOP while the pump
        // works, WHAT_RUN_STOP_DIS_PLAY while it is idle, with run in arg1 and pause in arg2. With
        // no segment, both countdowns stop and the raw times are shown.
        if (deviceStatusIndex > 0) {
            uiHandler.removeMessages(WHAT_RUN_STOP);
            uiHandler.removeMessages(WHAT_RUN_STOP_DIS_PLAY);
            Message message = uiHandler.obtainMessage(
                    state.getPumpWorkState() > 0 ? WHAT_RUN_STOP : WHAT_RUN_STOP_DIS_PLAY);
            message.arg1 = state.getRunTime();
            message.arg2 = state.getPauseTime();
            uiHandler.sendMessage(message);
        } else {
            uiHandler.removeMessages(WHAT_RUN_TIME);
            uiHandler.removeMessages(WHAT_STOP_TIME);
            pumpRunTimeTv.setText(state.getRunTime() + "s");
            pumpStopTimeTv.setText(state.getPauseTime() + "s");
        }
        showPumpPressure(state.getPumpPressure());
        setGearDensity(state.getDensity());
        batteryView.setPro(state.getPower());

        // Only a change of this flag reloads the model config on dual models, so repeated frames
        // with the same power do not rebuild the option lists.
        boolean full = state.getPower() == 200;
        boolean changed = batteryFull != full;
        batteryFull = full;

        // Dual models show the battery gauge while power is not 200 and the DC icon when it is;
        // other models always show DC.
        if (isDual) {
            showPowerSource(!batteryFull);

            if (changed) {
                loadModelConfig(state.getHardwareMsg());
            }
        } else {
            showPowerSource(false);
        }

        showErrorCode(state.getErrorCode());

        if (BaseApplication.testMode) {
            if (testDialog != null && testDialog.isVisible()) {
                testDialog.updateSwitchState(powerOn, dualMode);
            }
        }
    }

    private void showPowerSource(boolean battery) {
        if (battery) {
            batteryView.setVisibility(View.VISIBLE);
            dcIv.setVisibility(View.GONE);
            powerTitleTv.setText(getString(R.string.txt_power));
        } else {
            batteryView.setVisibility(View.GONE);
            dcIv.setVisibility(View.VISIBLE);
            powerTitleTv.setText(getString(R.string.txt_power_dc));
        }
    }

    /**
     * Codes 2, 3 and 4 give the no-oil, expired-oil and unidentified-oil messages; any other code
     * shows nothing. Nothing is shown unless error checks are armed and the fragment is resumed.
     */
    private void showErrorCode(int code) {
        if (!errorCheckEnabled) {
            return;
        }
        if (!resumed) {
            return;
        }
        String msg;
        switch (code) {
            case 2:
                msg = getString(R.string.error_not_oil);
                showErrorDialog(msg);
                break;
            case 3:
                msg = getString(R.string.error_oil_expired);
                showErrorDialog(msg);
                break;
            case 4:
                msg = getString(R.string.error_not_identify_oil);
                showErrorDialog(msg);
                break;
        }
    }

    /**
     * Disarms further error dialogs until setModelAndReset arms them again.
     */
    private void showErrorDialog(String msg) {
        errorCheckEnabled = false;
        SureDialogFragment surDialog = new SureDialogFragment.Builder().setContent(msg).setCancelShow(false).build();
        surDialog.show(getChildFragmentManager(), "error");
    }

    /**
     * The frame value is used unless skipNextGear is set, in which case it is dropped once.
     * Example: picking index 2 shows G3 and sets the flag; a following frame with density 1 is
     * ignored and the frame after it is shown.
     */
    @SuppressLint("SetTextI18n")
    private void setGearDensity(int density) {
        if (skipNextGear) {
            skipNextGear = false;
            return;
        }
        gearLevel = density;
        gearSetTxt.setText("G" + density);
    }

    /**
     * Oil info is shown when the frame flags an update or identification is still at 1. The
     * capacity id is the max capacity divided by 5 in integer division: 100 gives 20 and 52 gives
     * 10.
     */
    @SuppressLint("SetTextI18n")
    private void applyOilStatus(DevDataBean state) {
        if (state.getIsOilUpdate() == 1 || oilIdentify == 1) {
            showOilInfo(state.getOilTypeId(), state.getMaxOilCapacity() / 5);
        }
    }

    /**
     * Looks up the oil name and capacity by id, and an unknown id hides its view. Outside zh the
     * English name is shown at size 12; under zh the Chinese name is shown at size 14.
     */
    @SuppressLint("SetTextI18n")
    private void showOilInfo(int oilTypeId, int oilCapacityId) {
        OilNameBean bean1 = OilNameDao.getInstance().queryById(oilTypeId + "");
        if (bean1 != null) {
            oilNameTv.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(LanguageUtils.getLanguage(), "zh")) {
                oilNameTv.setText(bean1.getEn());
                oilNameTv.setTextSize(12);

            } else {
                oilNameTv.setText(bean1.getCn());
                oilNameTv.setTextSize(14);
            }
        } else {
            oilNameTv.setVisibility(View.GONE);

        }
        OilCapacityBean bean2 = OilCapacityDao.getInstance().queryById(oilCapacityId + "");
        if (bean2 != null) {
            oilCapacityTv.setVisibility(View.VISIBLE);
            oilCapacityTv.setText(bean2.getCapacity() + "ML");
        } else {
            oilCapacityTv.setVisibility(View.GONE);

        }
    }

    /**
     * 1 gives pressure2 with the cosy image, 2 gives pressure3 with the move image, and any other
     * value gives pressure1 with the low image. Also serves as the pressure popup's select
     * listener.
     */
    private void showPumpPressure(int pressure) {
        pumpPressure = pressure;
        deviceTypeTv.setText(pumpPressure == 1 ? getString(R.string.dev_pressure2)
                : pumpPressure == 2 ? getString(R.string.dev_pressure3) : getString(R.string.dev_pressure1));
        deviceTypeIv.setImageResource(pumpPressure == 1 ? R.drawable.dev_cosy_model
                : pumpPressure == 2 ? R.drawable.dev_move_model : R.drawable.dev_low_mode);

    }

    /**
     * Order-type 8 reply: reloads the model config from the hardware message, shows oil info by
     * its name and capacity ids, and updates the chip type.
     */
    @SuppressLint("SetTextI18n")
    private void applyDeviceInfo(DevDataBean state) {
        loadModelConfig(state.getHardwareMsg());
        showOilInfo(state.getOilNameId(), state.getOilCapacityId());
        setChipType(state.getChipType());
    }

    /**
     * The Wi-Fi setup and LED entries appear only on a Bluetooth link with chip type 3;
     * initConnect passes 0 to hide them.
     */
    private void setChipType(int chip) {
        chipType = chip;
        if (bleConnected && chipType == 3) {
            bleWifiTv.setVisibility(View.VISIBLE);
            bleLedTv.setVisibility(View.VISIBLE);
        } else {
            bleWifiTv.setVisibility(View.GONE);
            bleLedTv.setVisibility(View.GONE);
        }
    }

    /**
     * Test mode only: opens the test dialog and starts its sending 500 ms later, after the dialog
     * has been shown.
     */
    private void showTestDialog() {
        if (!BaseApplication.testMode) {
            return;
        }
        testDialog = new TestDialogFragment();
        testDialog.show(getChildFragmentManager(), "test");
        uiHandler.postDelayed(() -> runTestDialog(), 500);
    }

    /**
     * Stores the MAC once per request, on both the in-memory record and BluetoothDao, and clears
     * the pending flag after the first save.
     */
    private void saveMac(String mac) {
        if (bleConnected && bleMacPending) {
            bleDevice.setMac(mac);
            bleMacPending = false;
            BluetoothDao.getInstance().updateMac(bleDevice.getId(), mac);
        }
    }

    /**
     * Registers on the activity, so unregisterBluetoothReceiver must undo it. The state-changed
     * and ACL-connected actions are received as well, but only deletion and disconnect are acted
     * on.
     */
    private void registerBluetoothReceiver() {
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lm.cn.dev.ACTION_DEV_DEL");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        requireActivity().registerReceiver(bleReceiver, filter);
    }

    /**
     * Only live frames (mode 1) act here. oilIdentify 1 restarts the oil loop now, 0 cancels it
     * and 2 leaves it alone. The first live frame after a device change clears needsReset and
     * starts the WHAT_SET_CMD burst, with the socket heartbeat switched off and on around it.
     */
    private void handleSocketState(int mode) {
        if (mode == 1) {
            switch (oilIdentify) {
                case 1:
                    uiHandler.removeMessages(WHAT_QUERY_OIL);
                    uiHandler.sendEmptyMessage(WHAT_QUERY_OIL);
                    break;
                case 0:
                    uiHandler.removeMessages(WHAT_QUERY_OIL);
                    break;
            }
            if (needsReset) {
                SocketManager.getInstance().setHasHeart(false);
                needsReset = false;
                uiHandler.sendEmptyMessage(WHAT_SET_CMD);
                showTestDialog();
                SocketManager.getInstance().setHasHeart(true);
            }
        }
    }

    /**
     * Shows the link type and state and stores deviceConnected. On connect it feeds the fixed init
     * frame and starts the heartbeat 5 s later; on disconnect it stops the heartbeat.
     */
    @Override
    public void onConnectState(boolean success) {
        if (imgDeviceState == null || deviceStateTv == null) {
            return;
        }
        LogUtil.d(tag, "onDevConnect :isDevConnect:" + success + ":");
        if (socketClient != null && socketClient.isBluetooth()) {
            imgDeviceState.setImageResource(R.drawable.bluetooth_connect);
        } else {
            imgDeviceState.setImageResource(R.drawable.wifi_connect);
        }
        imgDeviceState.setSelected(success);
        deviceStateTv.setText(getString(success ? R.string.connect : R.string.disconnect));
        deviceConnected = success;
        if (deviceConnected) {
            sendInitCommand();
            uiHandler.removeMessages(WHAT_HEART);
            uiHandler.sendEmptyMessageDelayed(WHAT_HEART, 5000);
        } else {
            uiHandler.removeMessages(WHAT_HEART);
        }
    }

    /**
     * Selects a Bluetooth device. It records it and saves its id under DEV_Ble_id so later resumes
     * choose Bluetooth, then resets the model state and connects. On Android 12 and newer the
     * connection goes through BluetoothPermissions first.
     */
    private void connectBluetooth(BeanBluetooth device) {
        deviceController.startSync();
        bleDevice = device;
        bleConnected = true;
        String deviceNo = device.getId();
        setTitleText(device.getRemarks());
        devNo = deviceNo;
        setChipType(device.getChipType());
        PrefUtil.putString("DEV_Ble_id", deviceNo);
        setModelAndReset(device.getModel());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BluetoothPermissions.requestBluetoothPermissions(this);
        } else {
            connectBleSocket(devNo);
        }
    }

    private void runTestDialog() {
        testDialog.updateSwitchState(powerOn, dualMode);
        testDialog.startSending();
    }

    /**
     * Mirrors the last onConnectState value; it gates the popups, the heartbeat and the display
     * queries.
     */
    private boolean deviceConnected;

    /**
     * Fills the open timer or work popup from a time or schedule reply. TimerPopup and the work
     * popup clear popupPending after one fill. The TimerSetPopup branch leaves it set, so that
     * popup is refilled on every such reply while pending.
     */
    private void updatePopups(int orderType) {
        if (popupPending) {
            if (useOldPopup) {
                if (oilPopup != null && oilPopup.isShowing()) {
                    oilPopup.bindDataEvent(deviceController);
                    popupPending = false;
                }

            } else {
                if (wifiPopup != null && wifiPopup.isShowing()) {
                    wifiPopup.applyDataTool(deviceController);
                    List<String> manualList = deviceController.state.getWeekManualList();
                    List<String> gearList = deviceController.state.getWeekGearList();
                    List<String> workGearList = deviceController.state.getGearList();
                    wifiPopup.setTimeOptions(timeList, pauseList);
                    wifiPopup.setGearOptions(gearModelList);
                    // Dual mode uses the week gear list and other modes use the manual week list;
                    // the work gear list goes with either.
                    wifiPopup.applyWeekAndGear(dualMode ? gearList : manualList, workGearList);
                }
            }
            if (workPopup != null && workPopup.isShowing()) {
                workPopup.refreshFromDataTool(deviceController);
                workPopup.setResetOilVisible(resetOil);
                popupPending = false;
            }
        }

        // The gear mode follows dualMode on every reply, whether or not a fill is pending.
        if (workPopup != null && workPopup.isShowing()) {
            workPopup.setGearMode(dualMode);
        }

        if (BaseApplication.testMode) {
            if (testDialog != null && testDialog.isVisible()) {
                testDialog.setTimeFromTool(deviceController);
            }
        }
    }

    /**
     * Selects a server-bound device. It clears the Bluetooth selection and DEV_Ble_id so resumes
     * use Wi-Fi and saves the bind keys. It then connects through the current access point when
     * its SSID is recognised, and by device number and class type otherwise.
     */
    private void connectBoundDevice(BeanDevice device) {
        if (txtDeviceName == null) {
            return;
        }
        deviceController.startSync();
        bleConnected = false;
        refreshDeviceIdentity();
        String hexId = device.getDevice_no();
        devNo = hexId;
        String deviceName = "" + device.getDevice_name();
        PrefUtil.putString("DEV_Ble_id", null);
        PrefUtil.putString("DEV_bind_name", deviceName);
        PrefUtil.putString("DEV_bind_id", device.getDevice_id());
        PrefUtil.putString("DEV_bind_idhex", hexId);
        txtDeviceName.setText(device.getDevice_name());
        LogUtil.d(tag, "---PopWindow_List:" + "devHexId:" + hexId + ":Classtype：" + device.getClasstype());
        // On a device access point the title is fixed to ap and disabled, so it cannot open the
        // device list.
        if (ScentSsidUtil.isScentSsid(apSsid)) {
            socketClient = new ConnectInfo(apMac, "2");
            setTitleText("ap");
            txtBarTitle.setEnabled(false);
        } else {
            socketClient = new ConnectInfo(hexId, device.getClasstype());
            if (!deviceName.isEmpty()) {
                setTitleText(deviceName);
            }
            txtBarTitle.setEnabled(true);
        }
        requestMasterStatus();
        setModelAndReset(device.getDevice_model());
        // Redraws the views from the fixed init frame before the socket connects.
        sendInitCommand();
        PrefUtil.putValue("DEV_id", device.getId());
        SocketManager.getInstance().connect(appContext, socketClient, F_my_device.this);
    }

    /**
     * Common reset for a newly chosen device: it stores the model in the shared state, arms error
     * dialogs and the WHAT_SET_CMD burst, hides oil info and shows DC until frames arrive. An
     * empty or null model turns oil identification off and shows the reset-oil option.
     */
    private void setModelAndReset(String model) {
        if (deviceController != null) {
            deviceController.state.setHardwareMsg(model);
        }
        errorCheckEnabled = true;
        needsReset = true;
        isDual = false;
        showPowerSource(false);
        oilNameTv.setVisibility(View.GONE);
        oilCapacityTv.setVisibility(View.GONE);
        if (TextUtils.isEmpty(model)) {
            resetOil = true;
            oilIdentify = 0;
        } else {
            loadModelConfig(model);
        }
    }

    /**
     * Clears the model detail and pushes a fixed frame through handleCommand with mode 0. The
     * views are redrawn from it without starting any live-link queries.
     */
    private void sendInitCommand() {
        if (deviceController != null) {
            deviceController.state.setModelDetail(null);
        }
        handleCommand("{\"ALL\":\"FE EF 05 17 00 00 00 64 01 00 00 00 00 00 00 00 00 00 00 00 00 C8 EF FF\"}",
                0);
    }

    /**
     * Applies the per-model flags and rebuilds the gear, run and pause lists. Table lookups pass
     * batteryFull for dual models and true for the rest. A null model restores the resource and
     * default lists.
     */
    private void loadModelConfig(String model) {
        if (model == null) {
            oilIdentify = 0;
            loadGearList();
            fillDefaultRanges();
            isDual = false;
            ledTv.setVisibility(View.GONE);
            deviceTypeTv.setVisibility(View.VISIBLE);
            return;
        }
        ModelShowBean modelConfig = ModelShowDao.getInstance().getByModel(model);
        if (modelConfig != null) {
            resetOil = modelConfig.getReset_oil() == 1;
            ledTv.setVisibility(modelConfig.getShow_led() == 1 ? View.VISIBLE : View.GONE);
            deviceTypeTv.setVisibility(modelConfig.getModel_use() == 1 ? View.VISIBLE : View.INVISIBLE);
            isDual = modelConfig.getIs_dual() == 1;
            oilIdentify = modelConfig.getIs_oil_identify();
        } else {
            oilIdentify = 0;
            isDual = false;
            ledTv.setVisibility(View.GONE);
            deviceTypeTv.setVisibility(View.VISIBLE);
        }
        // An empty gear table falls back to the gear_model resource list.
        List<String> gears = ModelSetDao.getInstance().getGearList(model, isDual ? batteryFull : true);
        if (gears.size() <= 0) {
            loadGearList();
        } else {
            gearModelList.clear();
            gearModelList.addAll(gears);
        }
        timeList.clear();
        pauseList.clear();
        ProjectModelBean projectModel = ModelSetDao.getInstance().getProjectModel(model, isDual ? batteryFull : true);
        if (projectModel == null) {
            fillDefaultRanges();
            return;
        }
        // Run times span the start to the end inclusive in 1 s steps; a start of 5 and an end of
        // 10 give 5s to 10s.
        for (int i = projectModel.getWorkStartTime(); i <= projectModel.getWorkEndTime(); i++) {
            timeList.add(i + "s");
        }
        // Pause times step by the interval, or by 1 when the interval is not positive, from the
        // pause start. For 10 to 60 with step 15, size is 50 / 15 = 3, which gives 10s, 25s, 40s
        // and 55s, so an end that falls between steps is left out.
        int step = projectModel.getInterval() > 0 ? projectModel.getInterval() : 1;
        int size = (projectModel.getPauseEndTime() - projectModel.getPauseRunTime()) / step;
        for (int i = 0; i <= size; i++) {
            pauseList.add((projectModel.getPauseRunTime() + i * step) + "s");
        }
    }

    /**
     * Reads the phone's current SSID and BSSID. A BSSID with colons becomes 0x followed by its hex
     * digits, so aa:bb:cc:dd:ee:ff turns into 0xaabbccddeeff, the form passed as the AP link id.
     */
    private void refreshDeviceIdentity() {
        apSsid = null;
        apMac = null;
        WifiHelper wifiHelper = new WifiHelper(requireActivity());
        apSsid = wifiHelper.getSsid();
        apMac = wifiHelper.getBssid();
        if (!TextUtils.isEmpty(apMac) && apMac.contains(":")) {
            apMac = "0x" + apMac.replaceAll(":", "");
        }
    }

    /**
     * When logged in, it requests the MAC again and opens Wi-Fi setup, telling it whether a MAC is
     * known and whether the device reports a socket connection. When logged out, it offers login
     * instead. bleDevice must be set before this runs.
     */
    private void openWifiSetup() {
        boolean loggedIn = BaseApplication.getInstance().isLogin();
        if (loggedIn) {
            uiHandler.sendEmptyMessage(WHAT_CHECK_MAC);
            Intent intent = new Intent(appContext, Activity_connect_wifi.class);
            intent.putExtra("BW", 1);
            intent.putExtra("isMac", bleDevice.getMac() == null ? 0 : 1);
            intent.putExtra("isConnect", deviceController.state.getIsConnectSocket());
            startActivity(intent);
        } else {
            SureDialogFragment dialog = new SureDialogFragment.Builder()
                    .setContent(getString(R.string.tips_unable_to_use_function))

                    .setSureTxt(getString(R.string.tips_go_login)).setCancelShow(true).build();
            dialog.setSureListener(() -> startLoginActivity());
            dialog.show(getChildFragmentManager(), "goto login");
        }
    }

    /**
     * Clears the task so the login screen starts a fresh stack.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(appContext, ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Needs a live link. The popup is created once, then reused with the current pressure
     * preselected on each open.
     */
    private void showDeviceTypePopup() {
        if (!deviceConnected) {
            ToastUtil.show(getString(R.string.dev_no_link));
            return;
        }
        if (devicePopup == null) {
            devicePopup = new PressurePopWindow(requireActivity(), -1, -2);
            devicePopup.setSelectListener(this::showPumpPressure);
            devicePopup.loadItems();
        }
        devicePopup.selectItem(pumpPressure);
        devicePopup.showAtLocation(devMainLL, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Needs a live link. The popup is created once, and the colour list is loaded on the first
     * open and passed in on every open.
     */
    private void showLedPopup() {
        if (!deviceConnected) {
            ToastUtil.show(getString(R.string.dev_no_link));
            return;
        }
        if (ledPopup == null) {
            ledPopup = new LedPopup(requireActivity());
        }
        if (colorList.size() == 0) {
            List<ColorBean> colors = LedColorDao.getInstance().getAll();
            colorList.addAll(colors);
        }
        ledPopup.updateColorList(colorList);
        ledPopup.showAtLocation(devMainLL, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Needs a live link; the picker is created on first use with gearModelList and reused
     * afterwards.
     */
    private void showGearPicker() {
        if (!deviceConnected) {
            ToastUtil.show(getString(R.string.dev_no_link));
            return;
        }
        if (gearPicker == null) {
            gearPicker = new b_2<>(requireActivity());
            gearPicker.z(gearModelList);
            gearPicker.x((item, second, third) -> onGearPicked(item, second, third));
            gearPicker.G(14);
        }
        gearPicker.C(gearLevel - 1);
        gearPicker.o();
    }

    /**
     * Turns the zero-based index into a level, so index 0 becomes G1. skipNextGear is cleared
     * first so setGearDensity applies the pick, then set so the next frame's density is ignored
     * once. The level is sent for the current work segment.
     */
    private void onGearPicked(int index, int second, int third) {
        int level = index + 1;
        skipNextGear = false;
        setGearDensity(level);
        skipNextGear = true;
        DeviceController.getInstance().setWorkPart(deviceStatusIndex, level);
    }

    /**
     * Position 0 leaves the device screen in embedded hosts and opens the user's messages
     * otherwise; 1 opens the work popup and 2 opens Wi-Fi setup.
     */
    private void onMenuItemClick(View v, int pos) {
        switch (pos) {
            case 0:
                if (BaseApplication.isEmbedded()) {
                    EventBus.getDefault().post(new ExitDeviceEvent());
                    requireActivity().finish();
                } else {
                    Intent intent = new Intent(appContext, ActivityMyMsg.class);
                    startActivity(intent);
                }
                break;
            case 1:
                showWorkModePopup();
                break;
            case 2:
                openWifiSetup();
                break;
        }
    }

    /**
     * Creates the work popup once, with rename, delete and password listeners. On each open it
     * sends start/stop twice 1 s apart through scheduleCountdown(2, 0) and marks the popup pending
     * so the reply fills it.
     */
    private void showWorkModePopup() {
        if (workPopup == null) {
            workPopup = new SystemTimePopWindow(requireActivity(), -1, -1);
            workPopup.setNameChangeListener(name -> onRenameRequested(name));
            workPopup.setDeleteListener(this::unbindDevice);
            workPopup.setPwdChangeListener(pwd -> {
                if (bleDevice != null) bleDevice.setPwd(pwd); // a Wi-Fi link has no Bluetooth session record
            });
            workPopup.setBleName(txtBarTitle.getText().toString());
        }
        scheduleCountdown(2, 0);
        popupPending = true;
        workPopup.refreshBleMode(bleConnected);
        workPopup.refreshFromDataTool(deviceController);
        workPopup.setResetOilVisible(resetOil);

        workPopup.setGearMode(dualMode);

        workPopup.showAtLocation(devMainLL, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Registered in initViews and unregistered in onDestroyView.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        requireActivity().registerReceiver(wifiReceiver, filter);
    }

    private void setTitleText(String title) {
        txtBarTitle.setText(title);
    }

    /**
     * Bluetooth links use class type 6, with the Bluetooth id as the link id.
     */
    private void connectBleSocket(String macId) {
        socketClient = new ConnectInfo(macId, "6");
        SocketManager.getInstance().connect(appContext, socketClient, this);
    }

    /**
     * Runs once the Bluetooth scan, advertise and connect permissions are granted, then opens the
     * Bluetooth link for devNo.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    @permissions.dispatcher.NeedsPermission({
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT
    })
    void requestBlePermission() {
        connectBleSocket(devNo);
    }

    /**
     * Resets isMaster, then asks the server whether this uid is master of devNo. The call is
     * skipped on a device access point or with no device number. The answer also updates an open
     * menu popup; an empty response leaves isMaster false.
     */
    public void requestMasterStatus() {
        isMaster = false;
        if (ScentSsidUtil.isScentSsid(apSsid)) {
            return;
        }
        if (TextUtils.isEmpty(devNo)) {
            return;
        }
        ApiClient.getInstance().url("app/ismaster").tag(this).addParam("uid", MyApplication.getUid())
                .addParam("device_no", devNo).build().execute(new ApiCallback<DataBean<SystemUserBean>>() {
                    @Override
                    public void onResponse(DataBean<SystemUserBean> response, int id) {
                        super.onResponse(response, id);
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        isMaster = response.getData().getMaster() == 1;
                        if (menuPopup != null) {
                            menuPopup.updateSystemVisibility(isMaster);
                        }
                    }
                });
    }

    /**
     * Chooses the link on resume or network change. A recognised AP SSID or no saved Bluetooth id
     * leads to initConnect. Otherwise Bluetooth is used, unless the link is already up and
     * needRefresh is set.
     */
    private void connectCurrentDevice() {
        refreshDeviceIdentity();
        String blueTootId = PrefUtil.getString("DEV_Ble_id", null);
        if (ScentSsidUtil.isScentSsid(apSsid)) {
            initConnect();
        } else {
            if (TextUtils.isEmpty(blueTootId)) {
                initConnect();
            } else {
                if (deviceConnected && needRefresh) {
                    return;
                }
                connectBleById(blueTootId);
            }
        }
    }

    /**
     * Only Wi-Fi links are closed when the network drops; a saved Bluetooth id keeps the socket
     * open.
     */
    private void onWifiDisconnected() {
        String bleToothId = PrefUtil.getString("DEV_Ble_id", null);
        if (TextUtils.isEmpty(bleToothId)) {
            SocketManager.getInstance().disconnect();
        }
    }

    /**
     * Only Wi-Fi links reconnect on a new network.
     */
    private void onWifiConnected() {
        String bleTootId = PrefUtil.getString("DEV_Ble_id", null);
        if (TextUtils.isEmpty(bleTootId)) {
            connectCurrentDevice();
        }
    }

    /**
     * Restores the device saved under DEV_bind_idhex. Failing that, it takes whichever device
     * devicesByNo.values() returns first and saves its number.
     */
    private void initConnect() {
        deviceController.startSync();
        bleConnected = false;
        setChipType(0);
        BeanDevice device = null;
        devNo = PrefUtil.getString("DEV_bind_idhex", "");

        if (!TextUtils.isEmpty(devNo) && ActivityDevice.devicesByNo.containsKey(devNo)) {
            device = ActivityDevice.devicesByNo.get(devNo);
        }
        if (device == null) {
            List<BeanDevice> devices = new ArrayList<>(ActivityDevice.devicesByNo.values());
            if (devices.size() > 0) {
                device = devices.get(0);
                devNo = device.getDevice_no();
                PrefUtil.putString("DEV_bind_idhex", device.getDevice_no());
            }
        }
        // A recognised access point wins even when a bound device was found; with neither, no
        // connection is started.
        if (ScentSsidUtil.isScentSsid(apSsid)) {
            socketClient = new ConnectInfo(apMac, "2");
            setTitleText("ap");
            txtBarTitle.setEnabled(false);
            setModelAndReset(null);
            SocketManager.getInstance().connect(appContext, socketClient, F_my_device.this);
        } else if (device != null) {
            txtDeviceName.setText(device.getDevice_name());
            LogUtil.d(tag, "---initStartConnect:" + "devHexId:" + devNo + ":Classtype：" + device.getClasstype());
            socketClient = new ConnectInfo(devNo, device.getClasstype());
            setTitleText(device.getDevice_name());
            txtBarTitle.setEnabled(true);
            PrefUtil.putValue("DEV_id", device.getId());
            PrefUtil.putString("DEV_bind_id", device.getDevice_id());
            PrefUtil.putString("DEV_Ble_id", null);
            setModelAndReset(device.getDevice_model());
            SocketManager.getInstance().connect(appContext, socketClient, F_my_device.this);
        }
    }

    /**
     * Bluetooth only. An empty name falls back to the device's own name. The title, cloud record
     * and local record are updated, and when b is true the name is also sent to the device.
     */
    private void renameDevice(String name, boolean b) {
        if (bleConnected) {
            String id = bleDevice.getId();
            String mac = deviceController.state.getMac();
            boolean loggedIn = BaseApplication.getInstance().isLogin();
            String bleName = TextUtils.isEmpty(name) ? bleDevice.getName() : name;
            setTitleText(bleName);
            deviceCloudSync.bindDevice(id, mac, bleName, loggedIn);
            bleDevice.setRemarks(bleName);
            EventBus.getDefault().post(new DeviceListRefreshEvent());
            if (b) {
                DeviceController.getInstance().sendBle(bleName);
            }
        }
    }

    /**
     * Compares the device's password, or the default password when none came in, with the stored
     * one. On a mismatch the stored password is cleared and the link is dropped behind a dialog.
     */
    private void checkPassword(String protocolPwd) {
        if (bleConnected) {
            uiHandler.removeMessages(WHAT_CHECK_PASSWORD);
            String localPwd = TextUtils.isEmpty(protocolPwd) ? AppVariant.getDefaultPassword(getContext()) : protocolPwd;
            boolean matched = localPwd.equals(bleDevice.getPwd());
            LogUtil.d(tag, "pwd matched=" + matched);
            if (!matched) {
                BluetoothDao.getInstance().updatePassword(bleDevice.getId(), "");
                showWrongPasswordDialog();
            }
        }
    }

    /**
     * The link is closed before the dialog shows, and its button leads to checkMasterUser.
     */
    private void showWrongPasswordDialog() {
        SocketManager.getInstance().disconnect();
        SureDialogFragment fragment = new SureDialogFragment.Builder().setContent(getString(R.string.error_pwd))
                .setSureTxt(getString(R.string.txt_reconnect)).setCancelShow(false).build();
        fragment.setSureListener(() -> checkMasterUser());
        fragment.show(getChildFragmentManager(), "error");
    }

    /**
     * Label used only in the disconnect log line.
     */
    private String networkTypeName(int networkType) {
        return networkType == ConnectivityManager.TYPE_MOBILE ? "3G网络数据"
                : networkType == ConnectivityManager.TYPE_WIFI ? "WIFI网络" : "";
    }

    private void onRenameRequested(String newName) {
        renameDevice(newName, true);
    }

    /**
     * Bluetooth only: sends an empty name to the device, deletes the cloud record and resets the
     * title to the device's own name.
     */
    private void unbindDevice() {
        if (!bleConnected) {
            return;
        }
        DeviceController.getInstance().sendBle("");
        deviceCloudSync.deleteDevice(bleDevice.getId(), bleDevice.getName());
        setTitleText(bleDevice.getName());
        EventBus.getDefault().post(new DeviceListRefreshEvent());
    }

    /**
     * True only when neither the timer popup in use (old or new, per useOldPopup) nor the pressure
     * popup is showing.
     */
    @Override
    public boolean onTouch(MotionEvent ev) {
        boolean consumed = useOldPopup ? (oilPopup == null || !oilPopup.isShowing())
                : (wifiPopup == null || !wifiPopup.isShowing());
        return consumed && (devicePopup == null || !devicePopup.isShowing());
    }

    private void startNetworkTask() {
        deviceCloudSync.loadAll();
    }

    /**
     * Rebuilt on each open. Without a master answer, AP mode or a saved Bluetooth id counts as
     * master. The Bluetooth entries get the chip type only when a Bluetooth id is saved, and 0
     * otherwise.
     */
    private void showMenuPopup() {
        String bleTootId = PrefUtil.getString("DEV_Ble_id", null);
        if (!isMaster) {
            isMaster = ScentSsidUtil.isScentSsid(apSsid) || !TextUtils.isEmpty(bleTootId);
        }
        menuPopup = new MenuPopup(requireActivity());
        menuPopup.setOnMenuClickListener((v, pos) -> onMenuItemClick(v, pos));
        menuPopup.updateSystemVisibility(isMaster);
        menuPopup.updateBleVisibility(bleTootId != null ? chipType : 0);
        menuPopup.showOnBottom(imgSetting);
    }

    /**
     * Only removing the currently bound device resets the saved binding, the views and the title.
     */
    private void onDeviceRemoved(String devId) {
        if (PrefUtil.getString("DEV_bind_idhex", "").equals(devId)) {
            PrefUtil.putString("DEV_bind_idhex", "");
            PrefUtil.putString("DEV_bind_name", "请选择");
            sendInitCommand();
            setTitleText(getString(R.string.please_select_dev));
        }
    }

    /**
     * On first use it builds a record from the stored copy, or from the id alone when none is
     * stored, and connects. Once bleDevice exists, a reconnect is posted 500 ms later in place of
     * any pending one, unless skipResume is set.
     */
    void connectBleById(String bleTootId) {
        if (bleDevice == null) {
            BeanBluetooth tooth = BluetoothDao.getInstance().findById(bleTootId);
            BeanBluetooth devTooth = new BeanBluetooth();
            devTooth.setId(bleTootId);
            if (tooth != null) {
                devTooth.setRemarks(tooth.getRemarks());
                devTooth.setName(tooth.getName());
                devTooth.setModel(tooth.getModel());
                devTooth.setChipType(tooth.getChipType());
                devTooth.setPwd(tooth.getPwd());
                devTooth.setMac(tooth.getMac());
            }
            connectBluetooth(devTooth);
        } else {
            uiHandler.removeMessages(WHAT_RECONNECT);
            if (!skipResume) {
                uiHandler.sendEmptyMessageDelayed(WHAT_RECONNECT, 500);
            }
        }
    }

    /**
     * A Bluetooth device chosen elsewhere connects now and makes the coming onResume skip its own
     * connect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBluetoothEvent(BluetoothHolder bluetoothHolder) {
        needRefresh = true;
        skipResume = true;
        connectBluetooth(bluetoothHolder.getBluetooth());
    }

    /**
     * A bound device chosen elsewhere connects now and makes the coming onResume skip its own
     * connect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceEvent(DeviceItemHolder deviceHolder) {
        skipResume = true;
        connectBoundDevice(deviceHolder.getDevice());
    }

    /**
     * WHAT_INIT runs 1 s later and starts the master check and the cloud sync.
     */
    public void initViews() {
        // Embedded hosts get a back button.
        if (BaseApplication.isEmbedded()) {
            mImgBack.setVisibility(View.VISIBLE);
        }
        // Must come before sendInitCommand, which parses its frame through deviceController.
        deviceController = DeviceDataManager.getInstance();
        statusBuilder = new StringBuilder();
        txtDeviceName.setText(R.string.select_dev);
        showApTipsDialog();
        loadGearList();
        fillDefaultRanges();
        registerWifiReceiver();
        registerBluetoothReceiver();
        sendInitCommand();
        uiHandler.sendEmptyMessageDelayed(WHAT_INIT, 1000);
    }

    /**
     * Request code 1 reconnects the socket with this fragment as listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(tag, "onActivityResult :requestCode:" + requestCode + ":resultCode:" + resultCode);
        if (requestCode == 1) {
            SocketManager.getInstance().reconnect(appContext, F_my_device.this);
        }

    }

    /**
     * A host that is not a MainFragmentListener leaves hostCallback null, so checkMasterUser
     * closes the activity instead of navigating.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            hostCallback = (MainFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getContext();
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The root view gets a white background (-1 as an ARGB colour) before the views are bound.
        View contentView = inflater.inflate(R.layout.scent_layout_my_device, container, false);
        contentView.setBackgroundColor(-1);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Pending handler messages are removed first so no queued command reaches unbound views.
     * Views, receivers, the scanner, the socket and EventBus are released after that.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uiHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        requireActivity().unregisterReceiver(wifiReceiver);
        unregisterBluetoothReceiver();
        BleScanner.getInstance().stop();
        SocketManager.getInstance().destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        LogUtil.d(tag, "onHiddenChanged :hidden:" + hide);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BluetoothPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Registers as touch listener for logged-in users. It connects unless an event or argument
     * already did, then rereads the popup style and clears skipResume for next time.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (BaseApplication.getInstance().isLogin()) {
            ((ActivityDevice)requireActivity()).addTouchListener(this);
        }
        if (!skipResume) {
            connectCurrentDevice();
        }
        useOldPopup = PrefUtil.getBoolean("KEY_use_old", false);
        skipResume = false;
    }

    /**
     * Removes the touch listener and closes the test dialog. needRefresh is set so the next resume
     * does not reconnect a live Bluetooth link.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(tag, "---onStop:");
        if (BaseApplication.getInstance().isLogin()) {
            ((ActivityDevice) requireActivity()).removeTouchListener(this);
        }
        if (BaseApplication.testMode) {
            if (testDialog != null && testDialog.isVisible()) {
                testDialog.dismiss();
            }
        }
        needRefresh = true;
        resumed = false;
    }

    private void unregisterBluetoothReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            requireActivity().unregisterReceiver(bleReceiver);
        }
    }

    /**
     * Taps arriving too soon after the previous one are dropped by ClickDebouncer.
     */
    @OnClick({2505, 2978, 2398, 2513, 2400, 2404, 2559, 2573, 2558, 2458, 2998, 2287})
    public void onViewClicked(View view) {
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.img_back) {
            requireActivity().finish();
        } else if (id == R.id.txt_bar_title || id == R.id.device_name) {
            showDeviceList(view);
        } else if (id == R.id.img_menu) {
            showMenuPopup();
        } else if (id == R.id.device_on_off) {
            // The switch updates at once and sends the new state; the next status frame overwrites
            // it with what the device reports.
            powerOn ^= true;
            deviceOnOff.setSelected(powerOn);
            DeviceController.getInstance().setOpen(powerOn);
        } else if (id == R.id.device_type_Tv) {
            showDeviceTypePopup();
        } else if (id == R.id.layout_fan_switch) {
            // The fan spins at once on the local flags, without waiting for the frame's rotate
            // flag.
            fanOn ^= true;
            imgFanSwitch.setSelected(powerOn && fanOn);
            imgFanSwitch.setRotating(powerOn && fanOn);
            DeviceController.getInstance().setSwitch(fanOn);
        } else if (id == R.id.layout_wifi_model) {
            showWifiModelPopup();
        } else if (id == R.id.layout_err) {
            DeviceController.getInstance().queryFault();
        } else if (id == R.id.gear_set_tv) {
            showGearPicker();
        } else if (id == R.id.txt_led) {
            showLedPopup();
        } else if (id == R.id.ble_wifi_tv) {
            openWifiSetup();
        }
    }

    /**
     * Needs a live link. The old style sends start or stop by dualMode and binds the current data.
     * The new style sets GPRS mode from the link type and re-arms the spray and work-state
     * queries. It then sends one start/stop after 1.2 s and fills the popup with the current lists
     * and data.
     */
    private void showWifiModelPopup() {
        if (!deviceConnected) {
            ToastUtil.show(getString(R.string.dev_no_link));
            return;
        }
        if (useOldPopup) {
            if (oilPopup == null) {
                oilPopup = new TimerPopup(requireActivity(), -1, -2);
            }
            if (dualMode) {
                DeviceController.getInstance().setStart();
            } else {
                DeviceController.getInstance().setStop();
            }
            popupPending = true;
            oilPopup.bindDataEvent(deviceController);
            oilPopup.showAtLocation(devMainLL, Gravity.BOTTOM, 0, 0);
            return;
        }

        if (wifiPopup == null) {
            wifiPopup = new TimerSetPopup(requireActivity(), -1, -2);
        }
        if (socketClient != null) {
            wifiPopup.setGprs(socketClient.isTypeOne());
        } else {
            wifiPopup.setGprs(false);
        }
        resetCounters();
        scheduleCountdown(1, 1200);
        popupPending = true;
        unusedCounter = 0;
        wifiPopup.setTimeOptions(timeList, pauseList);
        wifiPopup.setGearOptions(gearModelList);
        wifiPopup.applyDataTool(deviceController);
        wifiPopup.showAtLocation(devMainLL, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Registers for events before initViews. A BeanBluetooth passed under data connects at once,
     * and the first onResume then skips its own connect.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable data = bundle.getSerializable("data");
            if (data != null) {
                connectBluetooth((BeanBluetooth) data);
                needRefresh = true;
                skipResume = true;
            }
        }
    }
}
