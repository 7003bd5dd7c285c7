/*
 * Connects Activity_device_manager_list to its layout. The constructor finds the required
 * RecyclerView by id in the given root view, or in the window's decor view, and stores it in the
 * activity's field. unbind clears that field and its own target, and a second call throws
 * IllegalStateException.
 */
package com.lm.same.ui.dev;

import app.build.same.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Activity_device_manager_list_ViewBinding implements Unbinder {
    private Activity_device_manager_list target;

    @UiThread
    public Activity_device_manager_list_ViewBinding(Activity_device_manager_list target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_device_manager_list_ViewBinding(Activity_device_manager_list target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_device_manager_list target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
