/*
 * A popup lets the user edit a list of timer slots and seven weekday switches for a device, then
 * sends them as command strings over the shared SocketManager connection. initData builds the
 * default lists before initViews binds them to two RecyclerViews. applyDeviceData later replaces
 * both lists from a DevDataBean and records whether the device is in auto mode. Tapping a slot's
 * start or end time opens a 24-hour picker and writes the chosen "HH:MM" back into that bean. On
 * confirm, the weekday command is sent on the calling thread, and then a background thread sends
 * one command per timer slot.
 */
package cn.lm.com.scentsystem.popup;

import app.device.util.DateUtil;
import app.device.util.RadixUtil;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.BaseProtocol;
import cn.lm.com.scentsystem.bean.TimerBean;
import cn.lm.com.scentsystem.bean.WeekBean;
import cn.lm.com.scentsystem.ui.adapter.TimerAdapter;
import cn.lm.com.scentsystem.ui.adapter.WeekAdapter;
import cn.lm.com.scentsystem.ui.dev.protocol.DevDataBean;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.pop.BasePopupWindow;
import com.lm.same.socket.SocketManager;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimerPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * Reused for every weekday command and emptied before each build.
     */
    private StringBuilder commandBuilder;
    private TimerAdapter timerAdapter;
    private List<TimerBean> timerList;
    private WeekAdapter weekAdapter;
    private List<WeekBean> weekList;
    private TextView systemTimeView;
    /**
     * Stays false until applyDeviceData runs. It picks the weekday command code and which timer
     * fields are sent as real values.
     */
    private boolean autoModel;


    public TimerPopup(Activity activity, int width, int height) {
        super(activity, width, height);
    }


    @Override
    public int getLayoutId() {
        return R.layout.scent_item_dev_set_time;
    }

    @Override
    protected void onViewCreated(View popupView) {
        super.onViewCreated(popupView);
        setOutsideTouchable(false);
        setFocusable(true);
        // initData must run first, because initViews builds both adapters from the lists it
        // creates.
        initData();
        initViews(popupView);
    }


    @Override
    public View getPopupView() {
        return contentView;
    }

    private void initData() {
        commandBuilder = new StringBuilder();
        timerList = new ArrayList<>();
        // Six default slots, numbered 1 to 6, each created with a second argument of 0.
        int[] timerArr = new int[]{1, 2, 3, 4, 5, 6};
        int[] runTimeArr = new int[]{0, 0, 0, 0, 0, 0};
        for (int i = 0; i < timerArr.length; i++) {
            timerList.add(new TimerBean(timerArr[i], runTimeArr[i]));
        }

        weekList = new ArrayList<>();
        // Entries go in display order: week_1 to week_6, then week_0 last, with trailing numbers 2
        // to 7 and then 1. applyDeviceData relies on this index order when it maps workday
        // characters.
        weekList.add(new WeekBean(1, context.getString(R.string.week_1), 2));
        weekList.add(new WeekBean(1, context.getString(R.string.week_2), 3));
        weekList.add(new WeekBean(1, context.getString(R.string.week_3), 4));
        weekList.add(new WeekBean(1, context.getString(R.string.week_4), 5));
        weekList.add(new WeekBean(1, context.getString(R.string.week_5), 6));
        weekList.add(new WeekBean(1, context.getString(R.string.week_6), 7));
        weekList.add(new WeekBean(1, context.getString(R.string.week_0), 1));
    }

    @Override
    public Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_exit);
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_enter);
    }

    private void initViews(final View view) {
        RecyclerView mTimerRv = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        timerAdapter = new TimerAdapter(R.layout.scent_layout_item_timer, timerList);
        timerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Only the start and end time views open the picker; clicks on any other child
                // view are ignored.
                if (viewId == R.id.txt_timer_startTime || viewId == R.id.txt_timer_endTime) {
                    showTimePicker(position, view.getId());
                }
            }
        });
        mTimerRv.setLayoutManager(new LinearLayoutManager(context));
        mTimerRv.setAdapter(timerAdapter);


        systemTimeView = (TextView) view.findViewById(R.id.system_time);

        RecyclerView weekRv = (RecyclerView) view.findViewById(R.id.week_rv);
        weekAdapter = new WeekAdapter(R.layout.scent_item_dev_set_week, weekList);
        // Four columns, so the seven weekday entries wrap onto two rows.
        weekRv.setLayoutManager(new GridLayoutManager(context, 4));
        weekRv.setAdapter(weekAdapter);

    }


    private void showTimePicker(final int position, final int viewId) {
        final TimerBean bean = timerAdapter.getData().get(position);
        Calendar calendar = Calendar.getInstance();

        int defaultHour = calendar.get(Calendar.HOUR_OF_DAY);
        int defaultMinute = calendar.get(Calendar.MINUTE);


        String timer = getTimeByViewId(bean, viewId);

        // A stored time seeds the picker only when it is exactly five characters with a colon,
        // e.g. "07:30" gives hour 7 and minute 30. Otherwise, including when the value is null,
        // the picker opens at the current time.
        if (!TextUtils.isEmpty(timer) && timer.contains(":") && timer.length() == 5) {
            String[] timers = timer.split(":");
            defaultHour = Integer.parseInt(timers[0]);
            defaultMinute = Integer.parseInt(timers[1]);
        }
        TimePickerDialog mTimePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                // Pads both parts with a leading zero, so hour 9 and minute 5 become "09:05". This
                // keeps the five-character format that the check above and toStartEndHex expect.
                String sb = ((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) +
                        ":" +
                        (minute < 10 ? "0" + minute : minute));
                setTimerTime(bean, viewId, sb);
                // Refreshes just the edited row.
                timerAdapter.notifyItemChanged(position);
            }
        }, defaultHour, defaultMinute, true, false);
        mTimePicker.setVibrate(true);
        mTimePicker.setCloseOnSingleTapMinute(false);
        // Requires the popup's context to be an AppCompatActivity, because the dialog is shown
        // through its support fragment manager.
        mTimePicker.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            // The weekday command goes out right away on this thread; the timer commands follow
            // later from their own thread.
            sendWeekSetting();
            sendTimerList();
            dismiss();
        }
    }

    /**
     * Formats the date with the month and day passed through DateUtil.twoDigitString, gets its
     * weekday from DateUtil, and shows date, weekday name and time in one string.
     */
    private void showSystemTime(int year, int month, int day, int hour, int minute) {
        String date = year + "-" + DateUtil.twoDigitString(month) + "-" + DateUtil.twoDigitString(day);
        int week = DateUtil.getDayOfWeek(date);
        if (systemTimeView != null) {
            systemTimeView.setVisibility(View.VISIBLE);
            systemTimeView.setText(String.format(context.getString(R.string.sys_time), date + " " + DateUtil.getWeekName(context, week) + " " + DateUtil.twoDigitString(hour) + ":" + DateUtil.twoDigitString(minute)));
        }
    }

    private void sendTimerList() {
        new TimerSendThread(timerList, autoModel).start();
    }

    /**
     * Static, so it holds no reference to the popup. It does receive the popup's timerList object
     * itself, not a copy.
     */
    private static class TimerSendThread extends Thread {
        private List<TimerBean> timerList;
        private boolean autoModel;

        TimerSendThread(List<TimerBean> mTimerList, boolean autoModel) {
            this.timerList = mTimerList;
            this.autoModel = autoModel;
        }

        @Override
        public void run() {
            super.run();
            // loop() does not return until this thread's looper is quit, so the looper is quit
            // safely after the sends and the thread ends once pending messages are handled.
            Looper.prepare();
            StringBuilder builder = new StringBuilder();
            if (timerList != null && timerList.size() > 0) {
                for (int i = 0; i < timerList.size(); i++) {
                    TimerBean bean = timerList.get(i);
                    // One builder is reused for each slot, so it is cleared first.
                    builder.delete(0, builder.length());
                    builder.append(BaseProtocol.headData);
                    // Frame layout after the header: "18", then 0, a mode digit (1 for auto), 0,
                    // the slot number, start and end times, run and pause durations, "05", "0A", a
                    // weekday mask, the gear field, and the terminator.
                    builder.append("18");
                    builder.append(0);
                    builder.append(this.autoModel ? 1 : 0);
                    builder.append(0);
                    // The slot number is appended as a plain decimal, so it is one character for
                    // slots 1 to 9.
                    builder.append(i + 1);
                    // A time such as "08:30" is split into 8 and 30, each padded to width 2 by
                    // DateUtil.padNumber.
                    builder.append(toStartEndHex(bean.getStartTime()));
                    builder.append(toStartEndHex(bean.getEndTime()));

                    // In auto mode the run and pause fields are always sent as "0000".
                    builder.append(autoModel ? "0000" : toDurationHex(bean.getRunTime()));
                    builder.append(autoModel ? "0000" : toDurationHex(bean.getPauseTime()));

                    builder.append("05");
                    builder.append("0A");
                    // A timer type of 1 sends "00"; any other type sends the mask derived from the
                    // slot position (i + 1).
                    builder.append(bean.getTimerType() == 1 ? "00" : DateUtil.weekPositionToMask(i + 1));
                    // The gear is sent only in auto mode; manual mode always sends "01".
                    builder.append(autoModel ? DateUtil.padNumber(bean.getGear(), 2) : "01");
                    builder.append(BaseProtocol.timeEndData);
                    // Waits 500 ms before the third slot's send (index 2), so that message goes
                    // out at least half a second after the second one.
                    if (i == 2) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SocketManager.getInstance().sendMessage(builder.toString());
                }
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    private void sendWeekSetting() {
        List<WeekBean> weekList = weekAdapter.getData();
        commandBuilder.delete(0, commandBuilder.length());
        commandBuilder.append(BaseProtocol.headData);
        // The command code is "0D" in auto mode and "0C" otherwise.
        commandBuilder.append(autoModel ? "0D" : "0C");
        // Bitwise OR of the masks of every switched-on day. DateUtil.weekToMask returns text that
        // is parsed as hex, then the combined value is padded to width 2.
        int result = 0;
        for (int i = 0; i < weekList.size(); i++) {
            WeekBean weekBean = weekList.get(i);
            if (weekBean.getWeekSwitch() == 1) {
                result |= RadixUtil.parseHex(DateUtil.weekToMask(weekBean.getWeekType()));
            }
        }
        commandBuilder.append(DateUtil.padNumber(result, 2));
        commandBuilder.append(BaseProtocol.endData);

        SocketManager.getInstance().sendMessage(commandBuilder.toString());
    }

    /**
     * Null or empty input gives "0000"; otherwise the text is parsed as a decimal int and padded
     * to width 4.
     */
    private static String toDurationHex(String runAndPauseTime) {
        String default_time = "0000";
        if (!TextUtils.isEmpty(runAndPauseTime)) {
            return DateUtil.padNumber(Integer.parseInt(runAndPauseTime), 4);
        }
        return default_time;
    }

    /**
     * Input without a colon, including null or empty, falls back to "0000".
     */
    private static String toStartEndHex(String runAndPauseTime) {
        String default_time = "0000";
        if (!TextUtils.isEmpty(runAndPauseTime) && runAndPauseTime.contains(":")) {
            String[] runAndPauseArray = runAndPauseTime.split(":");
            String startHex = DateUtil.padNumber(Integer.parseInt(runAndPauseArray[0]), 2);
            String endHex = DateUtil.padNumber(Integer.parseInt(runAndPauseArray[1]), 2);
            return startHex + endHex;
        }
        return default_time;
    }


    /**
     * A view id other than the start or end time leaves the bean unchanged.
     */
    private void setTimerTime(TimerBean bean, int viewId, String timer) {
        if (viewId == R.id.txt_timer_startTime) {
            bean.setStartTime(timer);
        } else if (viewId == R.id.txt_timer_endTime) {
            bean.setEndTime(timer);
        }
    }

    /**
     * Returns null for any other view id, which makes showTimePicker fall back to the current
     * time.
     */
    private String getTimeByViewId(TimerBean bean, int viewId) {
        if (viewId == R.id.txt_timer_startTime) {
            return bean.getStartTime();
        } else if (viewId == R.id.txt_timer_endTime) {
            return bean.getEndTime();
        }
        return null;
    }

    /**
     * Must be called after the views exist, because it touches systemTimeView and both adapters.
     * The time view is hidden first, so it stays hidden when there is no model detail.
     */
    public void applyDeviceData(DevDataBean deviceState) {
        autoModel = deviceState.getModelType() == 1;
        DevDataBean.ModelDetail modelDetail = deviceState.getModelDetail();
        systemTimeView.setVisibility(View.GONE);
        if (modelDetail == null) return;
        String workDayStr = modelDetail.getWorkDay();

        if (!TextUtils.isEmpty(workDayStr) && workDayStr.length() >= 8) {
            for (int i = 0; i < weekList.size(); i++) {
                // Reads the string from index 7 downward: entry 0 (week_1) takes character 7 and
                // entry 6 (week_0) takes character 1, while character 0 is never read. Each
                // character becomes that day's switch value.
                char c = workDayStr.charAt(7 - i);
                weekList.get(i).setWeekSwitch(Integer.valueOf(String.valueOf(c)));
            }
            weekAdapter.notifyDataSetChanged();
        }
        timerAdapter.setAutoModel(autoModel);
        timerList.clear();
        // Replaces the six defaults with the device's list, so the number of slots sent on confirm
        // follows the device data.
        timerList.addAll(modelDetail.getTimeBeanList());
        timerAdapter.notifyDataSetChanged();
        showSystemTime(modelDetail.getYear(), modelDetail.getMonth(), modelDetail.getDay(), modelDetail.getHour(), modelDetail.getMin());
    }

    public void bindDataEvent(DeviceDataManager deviceDataManager) {
        // Reads the manager's current state once; later changes to it are not picked up by this
        // call.
        applyDeviceData(deviceDataManager.state);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full background alpha; showAtLocation dims it to 0.8 while the popup is
        // visible.
        setBackgroundAlpha(1);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.8f);
    }

    @Override
    protected View fetchDecorView() {
        return null;
    }
}
