/*
 * Shows a caller-supplied ListBaseAdapter in a dialog as a vertical list with dividers. showDialog
 * creates and shows an instance and keeps it in a static field so dismissInstance can close it
 * from elsewhere; onDestroyView clears that field and the ButterKnife bindings.
 */
package com.lm.same.ui.dialog;

import app.build.same.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytetor.adapter.ListBaseAdapter;
import com.cytetor.tools.SimpleDividerDecoration;

@SuppressLint("ValidFragment")
public class ListShow extends DialogFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ListBaseAdapter adapter;
    private Unbinder unbinder;
    /**
     * Holds only the dialog most recently created by showDialog; onDestroyView sets it to null.
     */
    private static ListShow instance;

    public ListShow() {
    }

    @SuppressLint("ValidFragment")
    public ListShow(ListBaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Does nothing when no dialog is recorded.
     */
    public static void dismissInstance() {
        if (instance != null) {
            instance.dismiss();
        }
    }

    /**
     * Each call replaces the recorded instance, and the canonical class name is used as the
     * fragment tag.
     */
    public static void showDialog(FragmentManager manager, ListBaseAdapter adapter) {
        instance = new ListShow(adapter);
        instance.show(manager, ListShow.class.getCanonicalName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View rootView = inflater.inflate(R.layout.item_recycler, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(context));
        recyclerView.setAdapter(adapter);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
        // The unbinder throws if used twice, so this must run once per bind.
        unbinder.unbind();
    }
}
