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
 * published picker library), under the names the callers use: g(a_2) sets the confirm listener;
 * after confirming, e() year, d() month (1-12), a() day, b() hour (0-23), c() minute. A platform
 * DialogFragment with five wheels, starting at the current time.
 */
@SuppressWarnings("deprecation")
public class WheelDialog extends DialogFragment {

    /** Confirm listener. */
    public interface a_2 {
        void a(WheelDialog dialog);
    }

    private final Calendar time = Calendar.getInstance();
    private a_2 listener;

    public void g(a_2 listener) {
        this.listener = listener;
    }

    public int e() {
        return time.get(Calendar.YEAR);
    }

    public int d() {
        return time.get(Calendar.MONTH) + 1;
    }

    public int a() {
        return time.get(Calendar.DAY_OF_MONTH);
    }

    public int b() {
        return time.get(Calendar.HOUR_OF_DAY);
    }

    public int c() {
        return time.get(Calendar.MINUTE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(row, 1970, 2099, e());
        final NumberPicker month = wheel(row, 1, 12, d());
        final NumberPicker day = wheel(row, 1, 31, a());
        final NumberPicker hour = wheel(row, 0, 23, b());
        final NumberPicker minute = wheel(row, 0, 59, c());
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> day.setMaxValue(
                new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        monthLength.onValueChange(month, 0, 0);
        return new AlertDialog.Builder(getActivity())
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    time.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
                    if (listener != null) {
                        listener.a(this);
                    }
                })
                .create();
    }

    private static NumberPicker wheel(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker);
        return picker;
    }
}
