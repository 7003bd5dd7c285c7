/*
 * Binds editable timer rows whose run and pause fields write directly into their TimerBean through
 * TextWatchers. Because rows are recycled, each bind follows a fixed order: it removes the
 * watchers the previous item left on the EditTexts, sets the text, then creates new watchers
 * stored in the view tag under R.id.layout_pump. Watchers are attached only while a field has
 * focus, so programmatic setText never writes into a bean. Start and end times are not edited
 * here.
 */
package cn.lm.com.scentsystem.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.TimerBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

public class TimerAdapter extends BaseQuickAdapter<TimerBean, BaseViewHolder> {
    /**
     * Read only in convert, so the rows must be rebound after a change before the pump fields show
     * or hide.
     */
    private boolean autoModel;

    public void setAutoModel(boolean autoModel) {
        this.autoModel = autoModel;
    }

    public TimerAdapter(int layoutResId, @Nullable List<TimerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TimerBean t) {
        // This must run before the setText calls below. Otherwise the old item's watcher would
        // copy the new item's text into the old bean.
        detachWatcher((EditText) helper.getView(R.id.txt_pump_startTime));
        detachWatcher((EditText) helper.getView(R.id.txt_pump_endTime));
        helper.setText(R.id.txt_timer,
                t.getTimerNumber() + "");

        helper.setText(R.id.txt_timer_startTime,
                TextUtils.isEmpty(t.getStartTime()) ? "00:00" : t.getStartTime());

        helper.setText(R.id.txt_timer_endTime,
                !TextUtils.isEmpty(t.getEndTime()) ? t.getEndTime() : "00:00");

        // Empty or "0" values display as "000", which is also the value the watchers store when a
        // field is cleared.
        helper.setText(R.id.txt_pump_startTime,
                !TextUtils.isEmpty(t.getRunTime()) && !TextUtils.equals("0", t.getRunTime()) ? t.getRunTime() : "000");

        helper.setText(R.id.txt_pump_endTime,
                !TextUtils.isEmpty(t.getPauseTime()) && !TextUtils.equals("0", t.getPauseTime()) ? t.getPauseTime() : "000");

        // The pump fields are visible only when autoModel is false.
        helper.setGone(R.id.layout_pump, !autoModel);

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
        final EditText startTimeEdt = helper.getView(R.id.txt_pump_startTime);
        final EditText endTimeEdt = helper.getView(R.id.txt_pump_endTime);

        RunTimeWatcher runTimeWatcher = new RunTimeWatcher(t);
        PauseTimeWatcher pauseTimeWatcher = new PauseTimeWatcher(t);
        // Tagging the watchers lets detachWatcher find and remove them when this view is bound to
        // another item.
        startTimeEdt.setTag(R.id.layout_pump, runTimeWatcher);
        endTimeEdt.setTag(R.id.layout_pump, pauseTimeWatcher);
        startTimeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startTimeEdt.addTextChangedListener(runTimeWatcher);
                } else {
                    startTimeEdt.removeTextChangedListener(runTimeWatcher);
                }
            }
        });

        endTimeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    endTimeEdt.addTextChangedListener(pauseTimeWatcher);
                } else {
                    endTimeEdt.removeTextChangedListener(pauseTimeWatcher);
                }
            }
        });

        // A field that already has focus at bind time gets no focus-change callback, so its
        // watcher is attached here directly.
        if (startTimeEdt.hasFocus()) {
            startTimeEdt.addTextChangedListener(runTimeWatcher);
        }
        if (endTimeEdt.hasFocus()) {
            endTimeEdt.addTextChangedListener(pauseTimeWatcher);
        }

        // These taps are reported through BaseQuickAdapter's item child click listener rather than
        // handled here.
        helper.addOnClickListener(R.id.txt_timer_startTime);
        helper.addOnClickListener(R.id.txt_timer_endTime);
    }

    /**
     * Removes the watcher stored under R.id.layout_pump, if there is one. A new view has no tag,
     * so nothing happens on its first bind.
     */
    private static void detachWatcher(EditText edt) {
        Object old = edt.getTag(R.id.layout_pump);
        if (old instanceof TextWatcher) {
            edt.removeTextChangedListener((TextWatcher) old);
        }
    }


    /**
     * Copies the field's text into one bean's run time on every edit, without checking it.
     * Clearing the field stores "000".
     */
    public class RunTimeWatcher implements TextWatcher {
        private TimerBean bean;

        RunTimeWatcher(TimerBean timerBean) {
            bean = timerBean;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                bean.setRunTime(s.toString());
            } else {
                bean.setRunTime("000");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


    }

    /**
     * Works like RunTimeWatcher but writes the pause time.
     */
    public class PauseTimeWatcher implements TextWatcher {
        private TimerBean bean;

        PauseTimeWatcher(TimerBean timerBean) {
            bean = timerBean;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                bean.setPauseTime(s.toString());
            } else {
                bean.setPauseTime("000");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }
}
