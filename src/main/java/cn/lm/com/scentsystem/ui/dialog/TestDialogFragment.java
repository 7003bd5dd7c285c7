/*
 * Sends device-control strings over the shared SocketManager connection and shows the device clock
 * in a dialog. startSending runs runSendLoop on an executor thread. That loop posts message codes
 * to a main-looper Handler, so each actual send runs on the main thread. It sends a switch " 00"
 * frame, then the current phone time, then a switch " 01" frame, then a mode-select frame every 5
 * seconds while looping is true. setTimeFromBean and the wheel picker fill the date fields that
 * sendSetTime encodes, and updateSwitchState stores the state reused by the on/off button.
 * onCreateView must run before any send or startSending, since it creates sendBuilder and the
 * executor.
 */
package cn.lm.com.scentsystem.ui.dialog;

import app.device.util.DateUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.BaseProtocol;
import cn.lm.com.scentsystem.ui.dev.protocol.DevDataBean;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;

import com.bigkoo.pickerview.WheelDialog;
import com.lm.same.socket.SocketManager;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestDialogFragment extends DialogFragment {
    /**
     * Message codes posted by runSendLoop and dispatched by handler; each maps to exactly one
     * send.
     */
    private final static int MSG_LOOP_SEND_TIME = 100;
    private final static int MSG_LOOP_RELEASE_SWITH = 101;
    private final static int MSG_LOOP_SEND_SWITH = 102;
    private final static int MSG_LOOP_SEND_MODEL = 103;
    private TextView systemTimeView;
    private View deviceOnOffView;
    /**
     * Filled by setDateTime and read only by sendSetTime; month is sent as stored with no offset,
     * unlike the Calendar month in sendCurrentTime.
     */
    private int dayOfWeek, year, month, day, hour, minute;
    /**
     * Set by startSending and cleared by onDismiss; the background loop re-checks it before each
     * 5-second mode send.
     */
    private boolean looping;
    private boolean patternMode;
    private boolean deviceOn;
    private Context context;
    /**
     * Reused by every sendSwitchCommand call and cleared first each time; it exists only after
     * onCreateView.
     */
    private StringBuilder sendBuilder;
    /**
     * Bound to the main looper, so each send runs on the main thread whichever thread posted the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
//            send key down and up.
            switch (msg.what) {
                case MSG_LOOP_SEND_TIME:
                    sendCurrentTime();
                    break;
                case MSG_LOOP_RELEASE_SWITH:
                    sendSwitchCommand("0E", true);
                    break;
                case MSG_LOOP_SEND_SWITH:
                    sendSwitchCommand("0E", false);
                    break;
                case MSG_LOOP_SEND_MODEL:
                    // Picks one of two fixed frames from patternMode, which only updateSwitchState
                    // changes.
                    SocketManager.getInstance().sendMessage(patternMode ?
                            BaseProtocol.GearModelSelect : BaseProtocol.projectModelSelect);
                    break;
            }
        }
    };

    /**
     * Stores the fields and joins year, month and day with hyphens into the string DateUtil uses
     * to work out dayOfWeek. It then shows date, week name and time in systemTimeView; second is
     * only displayed, never stored.
     */
    private void setDateTime(int year, int month, int day, int hour, int min, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = min;
        String date = year + "-" + DateUtil.twoDigitString(month) + "-" + DateUtil.twoDigitString(day);
        dayOfWeek = DateUtil.getDayOfWeek(date);
        // Both are null before onCreateView, and context is nulled in onDismiss, so calls outside
        // that window only update the fields.
        if (systemTimeView != null && context != null) {
            systemTimeView.setText(String.format(context.getString(R.string._1_s),
                    date + " " + DateUtil.getWeekName(context, dayOfWeek) + " "
                            + DateUtil.twoDigitString(
                            hour) + ":" + DateUtil.twoDigitString(min) + ":"
                            + DateUtil.twoDigitString(second)));
        }
    }

    /**
     * Encodes the phone's clock as head + "07" + 4-digit year + month + day + "0" + week index +
     * hour + minute + second + systemEndData.
     */
    private void sendCurrentTime() {
        //date format: 头+07+4年+2月+2日+星期+2时+2分+2秒+尾
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuilder builder = new StringBuilder();
        builder.append(BaseProtocol.headData).append("07").append(DateUtil.padNumber(
                calendar.get(Calendar.YEAR), 4)).append(
                DateUtil.padNumber(calendar.get(Calendar.MONTH) + 1, 2)).append(
                DateUtil.padNumber(
                        calendar.get(Calendar.DAY_OF_MONTH), 2)).append("0").append(
                DateUtil.weekToIndex(calendar.get(Calendar.DAY_OF_WEEK))).append(
                DateUtil.padNumber(
                        calendar.get(Calendar.HOUR_OF_DAY), 2)).append(DateUtil.padNumber(
                calendar.get(Calendar.MINUTE), 2)).append(
                DateUtil.padNumber(
                        calendar.get(Calendar.SECOND), 2)).append(BaseProtocol.systemEndData);
        SocketManager.getInstance().sendMessage(builder.toString());
    }

    /**
     * Frame is head + title + " 00" when isChange is true, otherwise " 01", then endData.
     */
    private void sendSwitchCommand(String title, boolean isChange) {
        sendBuilder.delete(0, sendBuilder.length());
        sendBuilder.append(BaseProtocol.headData).append(title)
                .append(isChange ? " " + "00" : " " + "01").append(BaseProtocol.endData);
        SocketManager.getInstance().sendMessage(sendBuilder.toString());
    }

    /**
     * Same frame layout as sendCurrentTime but built from the stored fields, with seconds always
     * "00" and the week taken from dayOfWeek computed in setDateTime.
     */
    private void sendSetTime() {
        //date format: 头+07+4年+2月+2日+星期+2时+2分+2秒+尾
        StringBuilder builder = new StringBuilder();
        builder.append(BaseProtocol.headData).append("07").append(DateUtil.padNumber(
                year, 4)).append(
                DateUtil.padNumber(month, 2)).append(DateUtil.padNumber(day, 2)).append(
                "0").append(DateUtil.weekToIndex(dayOfWeek)).append(DateUtil.padNumber(
                hour, 2)).append(DateUtil.padNumber(minute, 2)).append("00").append(
                BaseProtocol.systemEndData);
        SocketManager.getInstance().sendMessage(builder.toString());
    }

    /**
     * On confirm the picked values are shown first, with seconds 0, and then sent to the device.
     */
    private void showWheelDialog() {
        WheelDialog wheelDialog = new WheelDialog();
        wheelDialog.setOnConfirmListener(new WheelDialog.OnConfirmListener() {
            @Override
            public void onConfirm(WheelDialog wheelDialog) {
                setDateTime(wheelDialog.getYear(), wheelDialog.getMonth(), wheelDialog.getDay(),
                        wheelDialog.getHour(), wheelDialog.getMinute(), 0);
                sendSetTime();
            }
        });
        wheelDialog.show(requireActivity().getFragmentManager(), "WheelDialog");
    }

    /**
     * Runs on the executor thread. The 200 ms sleeps space the three start-up frames apart. An
     * interrupt from shutdownNow in onDismiss ends the loop through the catch.
     */
    private void runSendLoop() {
        try {
            handler.sendEmptyMessage(MSG_LOOP_RELEASE_SWITH);
            Thread.sleep(200);
            handler.sendEmptyMessage(MSG_LOOP_SEND_TIME);
            Thread.sleep(200);
            handler.sendEmptyMessage(MSG_LOOP_SEND_SWITH);
            Thread.sleep(200);
            //send mode model
            while (looping) {
                handler.sendEmptyMessage(MSG_LOOP_SEND_MODEL);
                Thread.sleep(5 * 1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel and confirm both just dismiss the dialog; neither sends anything.
     */
    private void onButtonClick(View sender) {
        if (sender.getId() == R.id.device_on_off) {
            // toggle state.
            sendSwitchCommand("0E", deviceOn);
        } else if (sender.getId() == R.id.system_time) {
            showWheelDialog();
        } else if (sender.getId() == R.id.cancel) {
            dismiss();
        } else if (sender.getId() == R.id.confirm) {
            dismiss();
        }
    }

    /**
     * Each call submits a new loop task; the executor is null until onCreateView runs.
     */
    public void startSending() {
        looping = true;
        executor.execute(this::runSendLoop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_dialog, container, false);
        deviceOnOffView = view.findViewById(R.id.device_on_off);
        systemTimeView = view.findViewById(R.id.system_time);
        view.findViewById(R.id.cancel).setOnClickListener(v -> onButtonClick(v));
        view.findViewById(R.id.confirm).setOnClickListener(v -> onButtonClick(v));
        deviceOnOffView.setOnClickListener(v -> onButtonClick(v));
        systemTimeView.setOnClickListener(v -> onButtonClick(v));
        // Created here, so switch commands depend on the view having been created.
        sendBuilder = new StringBuilder();
        context = view.getContext();
        // A fresh pool is made for every view creation and shut down in onDismiss.
        executor = Executors.newCachedThreadPool();
        return view;
    }

    private ExecutorService executor;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // looping is cleared to stop the loop condition, shutdownNow interrupts its sleep, and
        // removing handler messages drops any sends already queued but not yet run.
        looping = false;
        context = null;
        executor.shutdownNow();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A bean with no model detail shows and stores all-zero date fields.
     */
    public void setTimeFromBean(DevDataBean devDataBean) {
        DevDataBean.ModelDetail detail = devDataBean.getModelDetail();
        if (detail == null) {
            setDateTime(0, 0, 0, 0, 0, 0);
        } else {
            setDateTime(detail.getYear(), detail.getMonth(), detail.getDay(),
                    detail.getHour(), detail.getMin(), detail.getSecond());
        }
    }

    public void setTimeFromTool(DeviceDataManager tool) {
        setTimeFromBean(tool.state);
    }

    /**
     * Stores the values used by the on/off button and mode sends; the button's selected look
     * follows isSwitch once the view exists.
     */
    public void updateSwitchState(boolean isSwitch, boolean patternMode) {
        this.deviceOn = isSwitch;
        this.patternMode = patternMode;
        if (deviceOnOffView != null) deviceOnOffView.setSelected(isSwitch);
    }
}
