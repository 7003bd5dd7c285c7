package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the sleepbot datetimepicker's TimePickerDialog (com.github.flavienlaurent.datetimepicker
 * 0.0.2, whose dialog is a support-v4 DialogFragment): an androidx DialogFragment with hour and
 * minute wheels ({@link RadialPickerLayout}, 24-hour); "OK" reports the time. With
 * setCloseOnSingleTapMinute(true) picking a minute reports and closes at once; with setVibrate(true)
 * each wheel step gives haptic feedback.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    /**
     * This stub keeps no saved instance state, so a recreated dialog opens at 00:00 with no
     * listener; the library's dialog restores its hour and minute from its saved state.
     */
    private OnTimeSetListener callback;
    private int initialHour;
    private int initialMinute;
    private boolean vibrate;
    private boolean closeOnSingleTapMinute;

    /** is24HourMode: the wheels always show 0-23. */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode, boolean vibrate) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.initialHour = hourOfDay;
        dialog.initialMinute = minute;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(requireContext(), initialHour, initialMinute);
        NumberPicker.OnValueChangeListener step = (picker, oldVal, newVal) -> {
            if (vibrate) {
                picker.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            }
            if (closeOnSingleTapMinute && picker == layout.minutes) {
                report(layout);
                dismiss();
            }
        };
        layout.hours.setOnValueChangedListener(step);
        layout.minutes.setOnValueChangedListener(step);
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> report(layout))
                .create();
    }

    private void report(RadialPickerLayout layout) {
        if (callback != null) {
            callback.onTimeSet(layout, layout.getHours(), layout.getMinutes());
        }
    }
}
