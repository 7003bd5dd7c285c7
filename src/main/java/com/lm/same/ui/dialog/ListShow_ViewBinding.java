/*
 * Fills ListShow's recyclerView field from R.id.recyclerView and clears it again on unbind;
 * ListShow creates it through ButterKnife.bind.
 */
package com.lm.same.ui.dialog;

import app.build.same.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListShow_ViewBinding implements Unbinder {
    private ListShow target;

    @UiThread
    public ListShow_ViewBinding(ListShow target, View source) {
        this.target = target;

        // Throws IllegalStateException, naming the field, when the id is missing or the view is
        // not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListShow target = this.target;
        // The target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
