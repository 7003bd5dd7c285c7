/*
 * Runs the progress screen shown while a device is sent a message over the socket and then reports
 * joining Wi-Fi and reaching the socket. initData calls readIntentAndConnect, and startConnect
 * sends the intent's "msg" extra and arms a main-thread handler with a repeating tick and a 25 s
 * timeout. Each tick raises the percentage up to a cap set by the current stage, and late ticks
 * poll the device so refreshStates can move the stage forward from DeviceDataManager flags.
 * Reaching STATE_WAITING runs onConnected, which clears the handler and shows a success dialog at
 * once or on the next onResume. Confirming the dialog resolves a BeanDevice, known or newly
 * connected, posts it on EventBus and finishes.
 */
package cn.lm.com.scentsystem.ui.dev;

import app.holder.DeviceItemHolder;
import app.same.connect.DeviceConnector;
import device.control.DeviceController;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.dev.protocol.DevDataBean;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;
import cn.lm.com.scentsystem.ui.main.ActivityHtml;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.BaseBarNoScrollActivity;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.tools.HexUtil;
import com.lm.same.bean.BeanDevice;
import com.lm.same.socket.SocketManager;
import com.lm.same.ui.dev.ActivityDevice;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

@Route(path = "/scentsystem/bleConnectWifi")
public class BleConnectWifiActivity extends BaseBarNoScrollActivity {

    /**
     * highlightStep treats these values as indexes into stepViews, so IDLE to SENDING (0 to 3)
     * must stay in the same order as the four step labels; WAITING and FAILED have no label.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_SEARCHING = 1;
    private final int STATE_PAIRING = 2;//pairing
    private final int STATE_SENDING = 3;
    private final int STATE_WAITING = 4;
    private final int STATE_CONNECTED = 5;
    private final int STATE_FAILED = 10;

    private final int CONNECT_TIMEOUT_MS = 25000;
    /**
     * With ticks every 125 ms, 200 remaining ticks span about 25 s, and the polling window of the
     * last 100 ticks spans about 12.5 s.
     */
    private final int MAX_TICKS = 200;
    /**
     * Handler message codes; MSG_TIMEOUT's value 368 is the literal that startConnect posts.
     */
    private static final int MSG_TICK = 366;
    private static final int MSG_CHECK_STATE = 367;
    private static final int MSG_TIMEOUT = 368;
    private DeviceConnector connector;

    private LinearLayout loadingLayout;
    private ImageView stateImage;
    private TextView percentTv;
    private LinearLayout loadFailLayout;
    private TextView tipsTv;
    private ArrayList<TextView> stepViews;
    /**
     * Current stage, as set through setState; tick and the handler's switch read it.
     */
    private int state;
    private int remainingTicks;
    /**
     * Displayed percentage, from 1 up to 100, capped per stage in tick.
     */
    private int progress;
    /**
     * Set when the connection completes while the activity is not resumed, so that onResume shows
     * the success dialog instead.
     */
    private boolean resumePending;
    /**
     * Intent extra "msg", resent unchanged on every retry through startConnect.
     */
    private String deviceMsg;

    private void initViews() {
        loadingLayout = findViewById(R.id.loading_ll);
        stateImage = findViewById(R.id.connect_state_iv);
        TextView step1 = findViewById(R.id.connect_state1_tv);
        TextView step2 = findViewById(R.id.connect_state2_tv);
        TextView step3 = findViewById(R.id.connect_state3_tv);
        TextView step4 = findViewById(R.id.connect_state4_tv);
        percentTv = findViewById(R.id.connect_percent_tv);
        loadFailLayout = findViewById(R.id.load_fail_ll);
        TextView tryAgainTv = findViewById(R.id.try_again_tv);
        tipsTv = findViewById(R.id.connect_tips_tv);
        TextView commonTv = findViewById(R.id.connect_common_tv);
        stepViews = new ArrayList<>();

        // The order of insertion fixes each label's index, which must match the STATE_ values used
        // by highlightStep.
        stepViews.add(step1);
        stepViews.add(step2);
        stepViews.add(step3);
        stepViews.add(step4);

        commonTv.setOnClickListener(v -> onViewClicked(v));
        tryAgainTv.setOnClickListener(v -> onViewClicked(v));
    }


    private void showProgress(int value) {
        String strProgress = String.format(getString(R.string.txt_ble_connect_loading), value);
        // The formatted resource goes through Html.fromHtml, so it may carry markup around the
        // percentage.
        percentTv.setText(Html.fromHtml(strProgress));
    }

    private void setState(int newState) {
        state = newState;
        highlightStep(newState);
        switch (state) {
            case STATE_IDLE:
                stateImage.setImageResource(R.drawable.icon_connect_wifi1);
                break;
            case STATE_SEARCHING:
                stateImage.setImageResource(R.drawable.icon_connect_wifi2);
                break;
            case STATE_PAIRING:
                stateImage.setImageResource(R.drawable.icon_connect_wifi3);
                break;
            case STATE_CONNECTED:
                stateImage.setImageResource(R.drawable.icon_connect_wifi4);
                showProgress(100);
                break;
            case STATE_SENDING:
                stateImage.setImageResource(R.drawable.icon_connect_wifi4);
                break;
            // WAITING sets no image of its own; onConnected immediately switches to CONNECTED,
            // which shows the last icon and 100%.
            case STATE_WAITING:
                onConnected();
                break;
            case STATE_FAILED:
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
                // The tip depends on the shared device flags: Wi-Fi flag 1 with socket flag 2
                // gives tips2, and any other pair gives tips1.
                DevDataBean bean = DeviceDataManager.getInstance().state;
                if (bean.getIsConnectWifi() == 1 && bean.getIsConnectSocket() == 2) {
                    tipsTv.setText(getString(R.string.txt_ble_connect_tips2));
                } else {
                    tipsTv.setText(getString(R.string.txt_ble_connect_tips1));
                }
                break;
        }
    }


    private void highlightStep(int step) {
        // only the first four states have a step label
        if (step >= 4) {
            return;
        }
        // The label at the step index is selected at 16 sp and all others drop to 14 sp; for
        // example, step 2 enlarges only the third label.
        for (int i = 0; i < stepViews.size(); i++) {
            TextView tv = stepViews.get(i);
            if (i == step) {
                tv.setSelected(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                tv.setSelected(false);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    private void refreshStates() {
        DevDataBean bean = DeviceDataManager.getInstance().state;
        int isSSIDSet = bean.getIsSSIDSet();
        int isConnectWifi = bean.getIsConnectWifi();
        int isConnectSocket = bean.getIsConnectSocket();
        // The checks run in sequence and the last match wins: the Wi-Fi flag alone chooses PAIRING
        // or SENDING whatever the SSID flag says, and socket flag 1 overrides both with WAITING.
        // For example, flags 1/0/0 end in PAIRING, and 1/1/1 end in WAITING and so complete.
        if (isSSIDSet == 1) {
            setState(STATE_PAIRING);
        }
        if (isConnectWifi == 1) {
            setState(STATE_SENDING);
        } else {
            setState(STATE_PAIRING);
        }
        if (isConnectSocket == 1) {
            setState(STATE_WAITING);
        }
    }

    private void startConnect() {
        // Device sync is stopped before sending, and the UI is reset from scratch, so the
        // try-again button can reuse this method.
        DeviceDataManager.getInstance().stopSync();
        progress = 1;
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        setState(STATE_IDLE);
        showProgress(progress);
        remainingTicks = MAX_TICKS;
        // First tick after 500 ms, then tick reschedules itself; the timeout marks failure after
        // 25 s.
        handler.sendEmptyMessageDelayed(MSG_TICK, 500);
        handler.sendEmptyMessageDelayed(368, 25000);
        SocketManager.getInstance().sendTrimmedMessage(false, deviceMsg);


    }

    private void tick() {
        // The first tick moves IDLE to SEARCHING, so the first label is only highlighted for half
        // a second.
        if (state == STATE_IDLE) {
            setState(STATE_SEARCHING);
        }
        // Progress rises one point per tick but stalls at the stage cap (25, 50, 75, else 100)
        // until refreshStates advances the stage. For example, from 1 in SEARCHING it reaches 25
        // after 24 ticks and stays there.
        progress += 1;

        switch (state) {
            case STATE_SEARCHING:
                if (progress >= 25) {
                    progress = 25;
                }
                break;
            case STATE_PAIRING:
                if (progress >= 50) {
                    progress = 50;
                }
                break;
            case STATE_SENDING:
                if (progress >= 75) {
                    progress = 75;
                }
                break;
            default:
                if (progress > 100) {
                    progress = 100;
                }
                break;
        }

        showProgress(progress);
        // Once remainingTicks reaches 0 no tick is rescheduled and the bar stops moving.
        if (remainingTicks > 0) {
            handler.sendEmptyMessageDelayed(MSG_TICK, 125);
            // during the last 100 ticks, poll the device state every tenth tick
            if (remainingTicks < 100 && remainingTicks % 10 == 0) {
                DeviceController.getInstance().queryHeartbeat();
                // The state check runs 500 ms after the heartbeat query so the flags can update;
                // with remainingTicks from 90 down to 10 this polls 9 times.
                handler.sendEmptyMessageDelayed(MSG_CHECK_STATE, 500);
            }
            remainingTicks--;
        }
    }

    private void onConnected() {
        // Clearing every pending tick, check and timeout keeps a later MSG_TIMEOUT from
        // overwriting success with the failure layout.
        handler.removeCallbacksAndMessages(null);
        setState(STATE_CONNECTED);
        // The dialog needs a resumed activity to show its fragment, so otherwise it is deferred to
        // onResume.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            String devMac = DeviceDataManager.getInstance().state.getMac();
            resumePending = false;
            showSuccessDialog(devMac);
        } else {
            resumePending = true;
        }


    }


    private void showSuccessDialog(String mac) {
        // The lookup key is "0x" plus the lowercased MAC, and the displayed ID is the string form
        // of HexUtil.parseHex(mac).
        String key = "0x" + mac.toLowerCase();
        BeanDevice bean = ActivityDevice.devicesByNo.get(key);
        String deviceId = "" + HexUtil.parseHex(mac);

        String content = String.format(getString(R.string.connect_wifi_success), deviceId);
        SureDialogFragment dialog = new SureDialogFragment.Builder()
                .setContent(content)
                .setSureTxt(bean != null ? getString(R.string.txt_operate) : getString(R.string.bind))
                .setCancelShow(true)
                .build();
        dialog.setSureListener(() -> {
            connectToDevice(deviceId, bean);
        });
        dialog.setCancelListener(() -> {
            finish();
        });
        dialog.show(getSupportFragmentManager(), "connectWIFIBLE");
    }


    public void connectToDevice(String deviceId, BeanDevice bean) {
        // A known device skips the connector and finishes straight away.
        if (bean != null) {
            finishWithDevice(bean);
            return;
        }
        // The connector is created once and reused on later confirmations; its listener finishes
        // with whichever device it delivers.
        if (connector == null) {
            connector = new DeviceConnector(this);
            connector.setDeviceListener(device -> registerDevice(device));

        }
        connector.connectDevice(deviceId);
    }

    private void registerDevice(BeanDevice beanDevice) {
        // Caching under device_no lets later lookups in devicesByNo find the newly registered
        // device.
        ActivityDevice.devicesByNo.put(beanDevice.getDevice_no(), beanDevice);
        finishWithDevice(beanDevice);
    }


    private void finishWithDevice(BeanDevice device) {
        DeviceItemHolder holder = new DeviceItemHolder(device);
        // EventBus subscribers receive the device wrapped in a DeviceItemHolder before this screen
        // closes.
        EventBus.getDefault().post(holder);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops ticks or timeouts from touching views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (connector != null) {
            connector.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so the deferred dialog is shown only once.
        if (resumePending) {
            resumePending = false;
            String devMac = DeviceDataManager.getInstance().state.getMac();
            showSuccessDialog(devMac);
        }
    }

    private void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.try_again_tv) {
            // Retry restarts the whole flow, including resending deviceMsg.
            startConnect();
        } else if (id == R.id.connect_common_tv) {
            navTo(ActivityHtml.class);
        }
    }

    private void readIntentAndConnect() {
        deviceMsg = getIntent().getStringExtra("msg");
        startConnect();
    }

    /**
     * Bound to the main looper, so tick, refreshStates and setState all run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TICK:
                    tick();
                    break;
                case MSG_CHECK_STATE:
                    refreshStates();
                    break;
                case MSG_TIMEOUT:
                    setState(STATE_FAILED);
                    break;
            }

        }
    };

    @Override
    public void initData() {
        super.initData();
        setBarTxt(getString(R.string.txt_ble_connecting));
        initViews();
        // Views must exist before readIntentAndConnect, because startConnect updates them
        // immediately.
        readIntentAndConnect();
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_ble_connect_wifi_activity;
    }
}
