/*
 * Binds timer rows with start and end times, run and pause values, a gear level, an on/off toggle
 * and a nested grid of weekday buttons. The adapter itself only changes the toggle and the
 * weekdays. Taps on the other values are reported as child clicks, and the run and pause text can
 * be refreshed alone with a "time" payload. On every bind the weekday string in each TimerBean is
 * expanded into a WeekAdapter, which writes the recomputed string back into the same bean.
 */
package cn.lm.com.scentsystem.ui.adapter;

import app.device.util.RadixUtil;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.TimerBean;
import cn.lm.com.scentsystem.bean.WeekBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class TimerNewAdapter extends BaseQuickAdapter<TimerBean, BaseViewHolder> {
    private boolean autoModel;

    public void setAutoModel(boolean autoModel) {
        this.autoModel = autoModel;
    }

    public TimerNewAdapter(int layoutResId, @Nullable List<TimerBean> data) {
        super(layoutResId, data);
    }

    /**
     * Mirrors ScentTimeUtils.buildWeekList with the week_1 to week_0 labels. Entries are Monday
     * first, Sunday last with type 1, and index 7 of the binary string maps to Monday.
     */
    private List<WeekBean> buildWeekList(String weekDay) {
        List<WeekBean> weekList = new ArrayList<>();

        weekList.add(new WeekBean(1, mContext.getString(R.string.week_1), 2));// 周期:周1
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_2), 3));// 周期:周2
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_3), 4));// 周期:周3
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_4), 5));// 周期:周4
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_5), 6));// 周期:周5
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_6), 7));// 周期:周6
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_0), 1));// 周期:周日

        if (TextUtils.isEmpty(weekDay)) {
            return weekList;
        }

        String binary = RadixUtil.toBinary8(weekDay);
        for (int i = 0; i < weekList.size(); i++) {
            char c = binary.charAt(7 - i);
            weekList.get(i).setWeekSwitch(Integer.parseInt(String.valueOf(c)));
        }
        return weekList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TimerBean t) {
        helper.setText(R.id.txt_timer,
                t.getTimerNumber() + "");

        helper.setText(R.id.txt_timer_startTime,
                TextUtils.isEmpty(t.getStartTime()) ? "00:00" : t.getStartTime());

        helper.setText(R.id.txt_timer_endTime,
                !TextUtils.isEmpty(t.getEndTime()) ? t.getEndTime() : "00:00");

        // Empty run and pause values display as "0". There are no text watchers here, so these
        // fields only display values.
        helper.setText(R.id.txt_pump_startTime,
                TextUtils.isEmpty(t.getRunTime()) ? "0" : t.getRunTime());

        helper.setText(R.id.txt_pump_endTime,
                !TextUtils.isEmpty(t.getPauseTime()) ? t.getPauseTime() : "0");

        // The pump layout and the gear row never show together: auto mode shows the gear row,
        // otherwise the pump layout is shown.
        helper.setGone(R.id.layout_pump, !autoModel);
        helper.setGone(R.id.gear_set_ll, autoModel);

        helper.setText(R.id.gear_set_tv, "G"+t.getGear());

        ToggleButton tb = helper.getView(R.id.tb_timer);

        if (t.getTimerType() == 1) {
            tb.setToggleOn();
        } else {
            tb.setToggleOff();
        }

        tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                t.setTimerType(on ? 1 : 0);
            }
        });

        helper.addOnClickListener(R.id.txt_pump_startTime);
        helper.addOnClickListener(R.id.txt_pump_endTime);
        helper.addOnClickListener(R.id.txt_timer_startTime);
        helper.addOnClickListener(R.id.txt_timer_endTime);
        helper.addOnClickListener(R.id.gear_set_tv);

        RecyclerView timeRv = helper.getView(R.id.time_rv);
        // Binding fills an empty weekDay with "7F" and stores it in the bean, so displaying a row
        // changes its data.
        if (TextUtils.isEmpty(t.getWeekDay())) {
            t.setWeekDay("7F");
        }
        // A new WeekAdapter and four-column grid are created on each bind, so weekday state lives
        // only in the bean, not in the nested views.
        WeekAdapter weekAdapter = new WeekAdapter(R.layout.scent_item_dev_set_week, buildWeekList(t.getWeekDay()));
        weekAdapter.setOnWeekChangeListener(new WeekAdapter.OnWeekChangeListener() {
            @Override
            public void onWeekChanged(String weekDay) {
                t.setWeekDay(weekDay);
            }
        });
        timeRv.setLayoutManager(new GridLayoutManager(mContext,4));
        timeRv.setAdapter(weekAdapter);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() <=0) {
            onBindViewHolder(holder, position);
        } else {
            if (TextUtils.equals((String)payloads.get(0), "time")) {
                TimerBean t = getData().get(position);
                holder.setText(R.id.txt_pump_startTime,
                        TextUtils.isEmpty(t.getRunTime()) ? "0" : t.getRunTime());

                holder.setText(R.id.txt_pump_endTime,
                        !TextUtils.isEmpty(t.getPauseTime()) ? t.getPauseTime() : "0");
            }
        }
    }

}
