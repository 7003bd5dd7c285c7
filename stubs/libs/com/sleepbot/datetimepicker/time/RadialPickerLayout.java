package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Stand-in for the sleepbot datetimepicker's RadialPickerLayout (com.github.flavienlaurent.datetimepicker,
 * support-library based): here an hour wheel (0-23) and a minute wheel, the content of
 * {@link TimePickerDialog}, handed to its listener.
 */
public class RadialPickerLayout extends LinearLayout {
    final NumberPicker hours;
    final NumberPicker minutes;

    public RadialPickerLayout(Context context, int hourOfDay, int minute) {
        super(context);
        setGravity(Gravity.CENTER);
        hours = wheel(23, hourOfDay);
        minutes = wheel(59, minute);
    }

    private NumberPicker wheel(int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(v -> v < 10 ? "0" + v : String.valueOf(v));
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker);
        return picker;
    }

    public int getHours() {
        return hours.getValue();
    }

    public int getMinutes() {
        return minutes.getValue();
    }
}
