/*
 * Popup that lets the user edit six device timers in a list and send them to the device.
 * onViewCreated builds six default TimerBean rows and binds them to a TimerNewAdapter, and tapping
 * a row's child views opens time, gear or run/pause pickers that write back into that row's
 * TimerBean and refresh it. applyDevData and applyWeekAndGear replace or patch the rows from
 * device data, while showAtLocation opens a progress dialog that applyWeekAndGear or a 10-second
 * message 144 closes. Confirm hands timerList to a background TimerSender thread, which sets and
 * commits each timer and posts message 143 on the main-thread handler to hide the loading dialog.
 */
package cn.lm.com.scentsystem.popup;

import app.device.util.DateUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.TimerBean;
import cn.lm.com.scentsystem.ui.adapter.TimerNewAdapter;
import cn.lm.com.scentsystem.ui.dev.protocol.DevDataBean;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;

import com.bigkoo.pickerview.b_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.pop.BasePopupWindow;
import com.lm.same.csm.bean.DeviceMsgBean;
import com.lm.same.ui.dialog.ProgressDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import device.control.DeviceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimerSetPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * Labels for the gear picker; entry i stands for gear i + 1, as showGearPicker maps it.
     */
    private ArrayList<String> gearOptions;
    private TimerNewAdapter timerAdapter;
    private TextView systemTimeView;
    private List<TimerBean> timerList;
    private StringBuilder builder;
    private ProgressDialog progressDialog;
    /**
     * Set in applyDevData when the device model type is 1; TimerSender uses it to choose setTimer
     * or setWorkTimer and to send run model 1 or 0.
     */
    private boolean isAutoMode;
    /**
     * Chooses the pause between device commands in TimerSender: 1300 ms when true, 200 ms
     * otherwise.
     */
    private boolean isGprs;

    /**
     * Filled by setTimeOptions; showTimeOptionPicker finds the current value by looking up the
     * stored number followed by "s", such as 30s.
     */
    private ArrayList<String> runOptions;
    private ArrayList<String> pauseOptions;

    public TimerSetPopup(Activity context, int width, int height) {
        super(context, width, height);
    }

    /**
     * Opens a time picker for the start or end field named by res. It starts from the row's stored
     * value only when that value has a colon and is exactly five characters, so 08:30 opens at
     * hour 8 and minute 30; otherwise it opens at the current clock time.
     */
    private void showTimePicker(final int position, final int res) {
        final TimerBean timer = timerAdapter.getData().get(position);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        String timeStr = getTimeField(timer, res);
        if (!TextUtils.isEmpty(timeStr) && timeStr.contains(":") && timeStr.length() == 5) {
            String[] split = timeStr.split(":");
            hour = Integer.parseInt(split[0]);
            min = Integer.parseInt(split[1]);
        }

        TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int startHour, int startMinute) {
                // Zero-pads both parts, so hour 9 and minute 5 become 09:05, which passes the
                // five-character check above the next time this field is opened.
                String time = (startHour < 10 ? "0" + startHour : startHour) + ":" + (startMinute < 10 ? "0" + startMinute : startMinute);
                setTimeField(timer, res, time);
                timerAdapter.notifyItemChanged(position);
            }
        }, hour, min, true, false);
        dialog.setVibrate(true);
        dialog.setCloseOnSingleTapMinute(false);
        // Requires the popup's context to be an AppCompatActivity, or the cast throws.
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * Clearing the field makes a second call, from message 144 or from applyWeekAndGear, do
     * nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static String padTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            int anInt = Integer.parseInt(time);
            return DateUtil.padNumber(anInt, 4);
        }
        return "0000";
    }

    private static String padHourMinute(String time) {
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] split = time.split(":");
            int hour = Integer.parseInt(split[0]);
            int min = Integer.parseInt(split[1]);
            String s = DateUtil.padNumber(hour, 2);
            String s1 = DateUtil.padNumber(min, 2);
            return s + s1;
        }
        return "0000";
    }

    /**
     * 设置时间
     */
    private void setTimeField(TimerBean bean, int resId, String time) {
        // Any view id other than the two timer time fields leaves the bean unchanged.
        if (resId == R.id.txt_timer_startTime) {
            bean.setStartTime(time);
        } else if (resId == R.id.txt_timer_endTime) {
            bean.setEndTime(time);
        }
    }


    /**
     * Returns null for any other id, which showTimePicker treats as no stored time.
     */
    private String getTimeField(TimerBean bean, int resId) {
        if (resId == R.id.txt_timer_startTime) {
            return bean.getStartTime();
        } else if (resId == R.id.txt_timer_endTime) {
            return bean.getEndTime();
        }
        return null;
    }

    /**
     * Creates six placeholder rows numbered 1 to 6, all of type 0, plus empty run and pause option
     * lists; it must run before initList, which builds the adapter on timerList.
     */
    private void initData() {
        builder = new StringBuilder();
        timerList = new ArrayList<>();

        runOptions = new ArrayList<>();
        pauseOptions = new ArrayList<>();

        int[] timerNumbers = new int[]{1, 2, 3, 4, 5, 6};
        int[] timerTypes = new int[]{0, 0, 0, 0, 0, 0};
        for (int i = 0; i < timerNumbers.length; i++) {
            TimerBean timerBean = new TimerBean(timerNumbers[i], timerTypes[i]);
            timerList.add(timerBean);
        }
    }

    /**
     * Resets the gear labels from R.array.gear_model; this is also the fallback when
     * setGearOptions gets a null or empty list.
     */
    private void loadGearOptions() {
        if (gearOptions == null) gearOptions = new ArrayList<>();
        gearOptions.clear();
        String[] gears = context.getResources().getStringArray(R.array.gear_model);
        gearOptions.addAll(Arrays.asList(gears));
    }

    /**
     * Sets cancel and confirm to call onClick and routes row child clicks by view id: the two
     * timer time fields open the time picker, the gear field opens the gear picker, and the pump
     * start and end fields open the run or pause duration picker.
     */
    private void initList(final View viewGroup) {
        loadGearOptions();

        RecyclerView recyclerView = viewGroup.findViewById(R.id.recyclerView);
        viewGroup.findViewById(R.id.cancel).setOnClickListener(this);
        viewGroup.findViewById(R.id.confirm).setOnClickListener(this);
        timerAdapter = new TimerNewAdapter(R.layout.scent_layout_item_new_timer, timerList);
        timerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.txt_timer_startTime:
                    case R.id.txt_timer_endTime:
                        showTimePicker(position, view.getId());
                        break;
                    case R.id.gear_set_tv:
                        showGearPicker(position);
                        break;
                    case R.id.txt_pump_startTime:
                        showTimeOptionPicker(position, true);
                        break;
                    case R.id.txt_pump_endTime:
                        showTimeOptionPicker(position, false);
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(timerAdapter);
        systemTimeView = viewGroup.findViewById(R.id.system_time);
    }

    /**
     * Called from showAtLocation; the field keeps the dialog so that dismissProgress can close it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog();
        progressDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "progress");
    }

    /**
     * Builds the date as year-MM-dd from DateUtil.twoDigitString parts, derives the weekday from
     * that string, and puts date, weekday name and HH:mm into the R.string.sys_time format;
     * nothing is shown if initList has not set systemTimeView.
     */
    private void showSystemTime(int year, int month, int day, int hour, int min) {
        String dateStr = year + "-" + DateUtil.twoDigitString(month) + "-" + DateUtil.twoDigitString(day);
        int dayOfWeek = DateUtil.getDayOfWeek(dateStr);

        if (systemTimeView != null) {
            systemTimeView.setVisibility(View.VISIBLE);
            String dateTimeStr = dateStr + " " + DateUtil.getWeekName(context, dayOfWeek) + " "
                    + DateUtil.twoDigitString(hour) + ":" + DateUtil.twoDigitString(min);
            systemTimeView.setText(String.format(context.getString(R.string.sys_time), dateTimeStr));
        }
    }

    /**
     * Main-looper handler shared with TimerSender, so messages posted from that thread are handled
     * on the UI thread; codes other than 143 and 144 are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 隐藏加载对话框
                case 143:
                    LoadingDialog.dismiss();
                    break;
                // 停止显示进度框
                case 144:
                    dismissProgress();
                    break;
            }
        }
    };

    /**
     * Delayed message 143 hides the loading dialog after 8 seconds if the thread has not reported
     * back. isAutoMode and isGprs are read once here, so later changes do not affect a send that
     * is already running.
     */
    private void syncTimers() {
        LoadingDialog.showLoading(context);
        handler.sendEmptyMessageDelayed(143, 8000);
        TimerSender sendTimerThread = new TimerSender(timerList, isAutoMode, isGprs, handler);
        sendTimerThread.start();
    }


    public void setGprs(boolean gprs) {
        isGprs = gprs;
    }

    /**
     * Background thread that turns each TimerBean into a DeviceMsgBean.TimerData and sends it
     * through DeviceController, one timer at a time.
     */
    private static class TimerSender extends Thread {
        private List<TimerBean> timers;
        private boolean autoMode;
        private Handler handler;
        private boolean gprs;

        TimerSender(List<TimerBean> mTimerList, boolean isAutoModel, boolean isGprs, Handler handler) {
            timers = mTimerList;
            autoMode = isAutoModel;
            this.handler = handler;
            gprs = isGprs;
        }

        /**
         * Returns 0 for null or non-numeric text, for example "" or "abc" after the stack trace is
         * printed, so a blank run or pause time is sent as 0.
         */
        private int parseIntSafe(String time) {
            if (time == null) return 0;

            int num = 0;
            try {
                num = Integer.parseInt(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return num;
        }

        /**
         * Splits text such as "07:45" into {7, 45}; empty or colon-less text gives {0, 0}, and a
         * non-numeric part throws, which run's outer catch handles.
         */
        public int[] parseHourMinute(String time) {
            int[] result = new int[2];
            if (!TextUtils.isEmpty(time) && time.contains(":")) {
                String[] split = time.split(":");
                int hour = Integer.parseInt(split[0]);
                int min = Integer.parseInt(split[1]);

                result[0] = hour;
                result[1] = min;
            }

            return result;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Each timer is set and then committed, with a pause after each command; six
                // timers over GPRS take 12 pauses of 1300 ms, about 15.6 seconds, and 12 pauses of
                // 200 ms, 2.4 seconds, otherwise.
                if (timers != null && timers.size() > 0) {
                    for (int i = 0; i < timers.size(); i++) {
                        TimerBean timerBean = timers.get(i);
                        DeviceMsgBean.TimerData data = new DeviceMsgBean.TimerData();
                        data.setTimerNumber(timerBean.getTimerNumber());
                        // Run model 1 goes with setTimer and 0 goes with setWorkTimer below, both
                        // following autoMode.
                        data.setRunModel(autoMode ? 1 : 0);
                        data.setTimerType(timerBean.getTimerType());
                        data.setWeekDay(timerBean.getWeekDay() == null ? "7F" : timerBean.getWeekDay()); // an unbound row: every day, as shown
                        data.setGear(timerBean.getGear());
                        data.setWorkTime(parseIntSafe(timerBean.getRunTime()));
                        data.setStopTime(parseIntSafe(timerBean.getPauseTime()));

                        int[] startTimes = parseHourMinute(timerBean.getStartTime());
                        int[] endTimes = parseHourMinute(timerBean.getEndTime());

                        data.setStartTimeHour(startTimes[0]);
                        data.setStartTimeMin(startTimes[1]);
                        data.setEndTimeHour(endTimes[0]);
                        data.setEndTimeMin(endTimes[1]);

                        if (autoMode) {
                            //下发自动定时
                            DeviceController.getInstance().setTimer(data);
                        } else {
                            //下发工作定时
                            DeviceController.getInstance().setWorkTimer(data);
                        }

                        try {
                            // This pause separates the set command from the commit for the same
                            // timer; an interrupt only cuts it short and the loop goes on.
                            Thread.sleep(gprs ? 1300 : 200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        //生效
                        DeviceController.getInstance().commitTimer(data);

                        try {
                            // This pause separates the commit from the next timer's set command.
                            Thread.sleep(gprs ? 1300 : 200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //通知主线程隐藏加载对话框
                handler.removeMessages(143);
                // The pending delayed 143 was removed just before, so the dialog is hidden now
                // instead of at the 8-second mark.
                handler.sendEmptyMessage(143);


            } catch (Exception e) {
                // Any failure, such as a malformed time, still posts 143 so the loading dialog is
                // hidden.
                e.printStackTrace();
                //通知主线程隐藏加载对话框
                handler.sendEmptyMessage(143);
            }
        }
    }

    /**
     * Needs initList to have run, since it uses systemTimeView and timerAdapter. If the model
     * detail is null, only the mode and the hidden system time change; otherwise the rows are
     * replaced with the device's timer list, and showSystemTime makes the system time visible
     * again.
     */
    public void applyDevData(DevDataBean dataBean) {
        isAutoMode = dataBean.getModelType() == 1;
        DevDataBean.ModelDetail modelDetail = dataBean.getModelDetail();

//        不展示系统时间
        systemTimeView.setVisibility(View.GONE);

        if (modelDetail == null) return;

        timerAdapter.setAutoModel(isAutoMode);
        timerList.clear();
        List<TimerBean> timeBeanList = modelDetail.getTimeBeanList();
        timerList.addAll(timeBeanList);
        timerAdapter.notifyDataSetChanged();
        showSystemTime(modelDetail.getYear(), modelDetail.getMonth(), modelDetail.getDay(), modelDetail.getHour(), modelDetail.getMin());
    }

    /**
     * Applies the manager's state field in the same way as applyDevData.
     */
    public void applyDataTool(DeviceDataManager dataManager) {
        applyDevData(dataManager.state);
    }

    @Override
    public View getPopupView() {
        return contentView;
    }

    /**
     * A non-empty list needs gearOptions to exist already, which loadGearOptions creates in
     * initList; a null or empty list restores the resource labels.
     */
    public void setGearOptions(List<String> options) {
        if (options != null && options.size() > 0) {
            gearOptions.clear();
            gearOptions.addAll(options);
        } else {
            loadGearOptions();
        }
    }

    /**
     * Gears are one-based and picker indexes zero-based: choosing index 2 stores gear 3, and a
     * stored gear 3 is passed to C as 2.
     */
    private void showGearPicker(final int position) {
        final TimerBean timerBean = timerAdapter.getData().get(position);

        b_2 picker = new b_2(context);
        picker.z(gearOptions);
        picker.x(new b_2.c_2() {
            @Override
            public void a(int options1, int option2, int options3) {
                int gear = options1 + 1;
                timerBean.setGear(gear);
                timerAdapter.notifyItemChanged(position);
            }
        });

        picker.G(14);

        picker.C(timerBean.getGear() - 1);
        picker.m((ViewGroup) contentView);

        picker.o();
    }

    /**
     * Week days are applied only when there is one entry per row. Gears are matched by position
     * and may be fewer than the rows, and a non-numeric gear leaves that row's gear as it was.
     * Either way it ends the wait begun in showAtLocation by cancelling message 144 and closing
     * the progress dialog.
     */
    public void applyWeekAndGear(List<String> weekDays, List<String> gears) {
        if (weekDays != null && timerList != null && timerAdapter != null && timerList.size() == weekDays.size()) {
            for (int i = 0; i < weekDays.size(); i++) {
                String period = weekDays.get(i);
                timerList.get(i).setWeekDay(period);

                if (gears.size() > i) {
                    try {
                        int gear = Integer.parseInt(gears.get(i));
                        timerList.get(i).setGear(gear);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                timerAdapter.notifyItemChanged(i);
            }
        }

        handler.removeMessages(144);
        dismissProgress();
    }

    /**
     * Edits the run duration when isRun is true and the pause duration otherwise. The chosen label
     * is turned into an int by DateUtil.parseDigits and stored as text, and the starting index is
     * the stored value plus "s" in the list, or 0 when that is not found.
     */
    private void showTimeOptionPicker(final int position, final boolean isRun) {
        final TimerBean timerBean = timerAdapter.getData().get(position);

        final b_2 picker = new b_2(context);
        picker.z(isRun ? runOptions : pauseOptions);
        picker.x(new b_2.c_2() {
            @Override
            public void a(int options1, int option2, int options3) {
                ArrayList<String> options = isRun ? runOptions : pauseOptions;
                String timeStr = options.get(options1);
                int time = DateUtil.parseDigits(timeStr);
                if (isRun) {
                    timerBean.setRunTime(time + "");
                } else {
                    timerBean.setPauseTime(time + "");
                }
                timerAdapter.notifyItemChanged(position, "time");
            }
        });

        final int size = isRun ? runOptions.size() : pauseOptions.size();

        picker.y(true);
        picker.w(new b_2.b_3() {
            @Override
            public void a(int options1, int option2, int options3) {
                // The b_3 callback moves 50 entries forward and the a_2 callback 50 back, clamped
                // to the list: with 120 options, index 100 goes to 119 and index 30 goes back to
                // 0.
                int scrollTo = options1 + 50;
                if (scrollTo >= size) {
                    scrollTo = size - 1;
                }
                picker.C(scrollTo);
            }
        });
        picker.v(new b_2.a_2() {
            @Override
            public void a(int options1, int option2, int options3) {
                int scrollTo = options1 - 50;
                if (scrollTo < 0) {
                    scrollTo = 0;
                }
                picker.C(scrollTo);
            }
        });

        picker.G(14);
        int index;
        if (isRun) {
            index = runOptions.indexOf(timerBean.getRunTime() + "s");
        } else {
            index = pauseOptions.indexOf(timerBean.getPauseTime() + "s");
        }

        picker.C(index >= 0 ? index : 0);
        picker.m((ViewGroup) contentView);
        picker.o();
    }

    /**
     * Clears and refills both lists in place, so the pickers read the new values; initData must
     * have created the lists, and a null argument throws.
     */
    public void setTimeOptions(List<String> run, List<String> pause) {
        runOptions.clear();
        pauseOptions.clear();

        runOptions.addAll(run);
        pauseOptions.addAll(pause);
    }

    /**
     * Restores the full background alpha that showAtLocation set to 0.8 and drops every pending
     * handler message, including the 10-second 144 timeout and the 8-second 143 fallback.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_exit);
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_enter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // syncTimers runs before dismiss, and dismiss then clears pending messages, so the
                // loading dialog is hidden by the 143 message that the sender thread posts when it
                // finishes or fails.
                syncTimers();
                dismiss();
                break;
        }
    }

    @Override
    protected View fetchDecorView() {
        return null;
    }

    /**
     * initData must run before initList because the adapter is built on timerList.
     */
    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setOutsideTouchable(false);
        setFocusable(true);
        initData();
        initList(contentView);
    }

    /**
     * Opens the progress dialog while device data is awaited; applyWeekAndGear closes it, or
     * message 144 closes it after 10 seconds.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showProgress();

        handler.sendEmptyMessageDelayed(144, 10000);
        setBackgroundAlpha(0.8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_item_dev_set_time;
    }
}
