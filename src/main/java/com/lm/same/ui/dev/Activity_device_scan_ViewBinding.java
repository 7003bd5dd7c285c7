/*
 * Connects Activity_device_scan to its layout. The constructor finds each required view by id in
 * the given root, or in the window's decor view, and stores it in the matching activity field. It
 * also routes taps on txt_scan to onViewClicked. unbind clears the fields and the click listener,
 * and a second call throws IllegalStateException.
 */
package com.lm.same.ui.dev;

import app.build.same.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.same.widget.circleprogress.RadarView;

public class Activity_device_scan_ViewBinding implements Unbinder {
    private Activity_device_scan target;

    /**
     * Kept so that unbind can remove the click listener from the same view after the activity's
     * field has been cleared.
     */
    private View scanView;

    @UiThread
    public Activity_device_scan_ViewBinding(Activity_device_scan target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_device_scan_ViewBinding(final Activity_device_scan target, View source) {
        this.target = target;

        target.txtScanState = Utils.findRequiredViewAsType(source, R.id.txt_scan_state, "field 'txtScanState'", TextView.class);
        target.uiRadar = Utils.findRequiredViewAsType(source, R.id.ui_radar, "field 'uiRadar'", RadarView.class);
        target.txtScanFailMsg = Utils.findRequiredViewAsType(source, R.id.txt_scan_fail_msg, "field 'txtScanFailMsg'", TextView.class);
        View view;
        // The view is found once and then cast, because the same instance receives both the field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.txt_scan, "field 'txtScan' and method 'onViewClicked'");
        target.txtScan = Utils.castView(view, R.id.txt_scan, "field 'txtScan'", TextView.class);
        scanView = view;
        // DebouncingOnClickListener ignores taps repeated in quick succession, so a double tap
        // reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_device_scan target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtScanState = null;
        target.uiRadar = null;
        target.txtScanFailMsg = null;
        target.txtScan = null;

        // The listener is removed here so the view no longer holds the callback that refers to the
        // activity.
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
