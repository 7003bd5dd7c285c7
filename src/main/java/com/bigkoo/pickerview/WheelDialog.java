/*
 * Keeps the chosen moment in one Calendar. The getters read it, onCreateDialog seeds the five
 * wheels from those getters, and only the OK button writes the wheel values back before calling
 * the listener. Until OK is pressed, the getters return the time the fragment was created, so
 * callers read them inside onConfirm. Changing the year or month re-limits the day wheel to that
 * month's real length.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The app's date-time wheel dialog, filed under com.bigkoo.pickerview (it is not part of the
 * published picker library): after confirming, the month is 1-12 and the hour 0-23. A platform
 * DialogFragment with five wheels, starting at the current time.
 */
@SuppressWarnings("deprecation")
public class WheelDialog extends DialogFragment {

    /** Confirm listener. */
    public interface OnConfirmListener {
        void onConfirm(WheelDialog dialog);
    }

    /**
     * This is the state shared by the wheels and the getters; it changes only in the OK handler,
     * and Cancel leaves it untouched.
     */
    private final Calendar time = Calendar.getInstance();
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public int getYear() {
        return time.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar months are 0-based, so this adds 1, and the OK handler subtracts 1 again before
        // storing.
        return time.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return time.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return time.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return time.get(Calendar.MINUTE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(row, 1970, 2099, getYear());
        final NumberPicker month = wheel(row, 1, 12, getMonth());
        final NumberPicker day = wheel(row, 1, 31, getDay());
        final NumberPicker hour = wheel(row, 0, 23, getHour());
        final NumberPicker minute = wheel(row, 0, 59, getMinute());
        // Sets the day wheel's maximum from the actual month length: year 2024 with month 2 gives
        // 29, and 2023 gives 28. NumberPicker lowers a current day that is above the new maximum,
        // so 31 becomes 29.
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> day.setMaxValue(
                new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        // Runs the rule once so the first month shown already has the right number of days; the
        // picker and value arguments are not read.
        monthLength.onValueChange(month, 0, 0);
        return new AlertDialog.Builder(getActivity())
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The month goes back to 0-based and seconds become 0; the millisecond field
                    // keeps whatever the Calendar already held.
                    time.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
                    if (listener != null) {
                        listener.onConfirm(this);
                    }
                })
                .create();
    }

    private static NumberPicker wheel(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // raising the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker);
        return picker;
    }
}
