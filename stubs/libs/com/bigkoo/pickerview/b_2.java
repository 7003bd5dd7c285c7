package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a fork of Android-PickerView 2.x's OptionsPickerView (com.bigkoo:pickerview, not on
 * Maven Central), kept under the obfuscated names the app calls: z(list) = setPicker,
 * x(c_2) = setOnoptionsSelectListener, C(i) = setSelectOptions, o() = show, G(sp) = text size,
 * m(root) = the view group to show in (default: the activity's content), y(true) shows the fork's
 * -50/+50 buttons, whose listeners are v(a_2) and w(b_3). One wheel; like the library it is an
 * overlay added to the root, closed by Cancel, OK or a tap outside.
 */
public class b_2<T> {

    /** OK pressed: the selected index (second and third wheel are always 0). */
    public interface c_2 {
        void a(int options1, int options2, int options3);
    }

    /** "+50" pressed, with the current index. */
    public interface b_3 {
        void a(int options1, int options2, int options3);
    }

    /** "-50" pressed, with the current index. */
    public interface a_2 {
        void a(int options1, int options2, int options3);
    }

    private ViewGroup root;
    private final FrameLayout overlay;
    private final NumberPicker wheel;
    private final Button back;
    private final Button forward;
    private c_2 selectListener;
    private b_3 forwardListener;
    private a_2 backListener;

    public b_2(Context context) {
        root = ((Activity) context).findViewById(android.R.id.content);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(context, context.getString(android.R.string.cancel), v -> dismiss()));
        back = button(context, "-50", v -> {
            if (backListener != null) {
                backListener.a(wheel.getValue(), 0, 0);
            }
        });
        forward = button(context, "+50", v -> {
            if (forwardListener != null) {
                forwardListener.a(wheel.getValue(), 0, 0);
            }
        });
        bar.addView(back);
        bar.addView(forward);
        bar.addView(button(context, context.getString(android.R.string.ok), v -> {
            dismiss();
            if (selectListener != null) {
                selectListener.a(wheel.getValue(), 0, 0);
            }
        }));
        y(false);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.addView(bar);
        panel.addView(wheel);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setOnClickListener(v -> dismiss());
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        z(null);
    }

    private static Button button(Context context, String text, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(click);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void z(List<T> items) {
        String[] labels = new String[items == null || items.isEmpty() ? 1 : items.size()];
        Arrays.fill(labels, "");
        for (int i = 0; items != null && i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
    }

    public void x(c_2 listener) {
        selectListener = listener;
    }

    public void w(b_3 listener) {
        forwardListener = listener;
    }

    public void v(a_2 listener) {
        backListener = listener;
    }

    public void y(boolean showJumpButtons) {
        back.setVisibility(showJumpButtons ? View.VISIBLE : View.GONE);
        forward.setVisibility(showJumpButtons ? View.VISIBLE : View.GONE);
    }

    /** Out-of-range indexes stop at the first or last option. */
    public void C(int index) {
        wheel.setValue(index);
    }

    public void G(int textSizeSp) {
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    wheel.getResources().getDisplayMetrics()));
        }
    }

    public void m(ViewGroup root) {
        this.root = root;
    }

    public void o() {
        if (overlay.getParent() == null) {
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
