/*
 * Connects ActivityCountry's recyclerView and sideBar fields to the views with ids recyclerView
 * and side_bar, and clears both again in unbind. The one-argument constructor searches the
 * activity's decor view, so it must be called after the layout is set.
 */
package cn.lm.com.scentsystem.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.widget.SideBar;

public class ActivityCountry_ViewBinding implements Unbinder {
    private ActivityCountry target;

    @UiThread
    public ActivityCountry_ViewBinding(ActivityCountry target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityCountry_ViewBinding(ActivityCountry target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCountry target = this.target;
        // A second unbind call fails here, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.sideBar = null;
    }
}
