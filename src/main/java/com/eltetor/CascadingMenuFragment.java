/*
 * Hosts a CascadingMenuView as a fragment and forwards its selections to whichever listener was
 * registered. The menu view is built in onCreate from the areas set beforehand, and onCreateView
 * returns that same view.
 */
package com.eltetor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class CascadingMenuFragment extends Fragment {

    /**
     * Shared across calls, so getInstance returns the same fragment each time after the first.
     */
    private static CascadingMenuFragment instance;
    private        CascadingMenuView     menuView;
    private ArrayList<Area> areas = null;

    public static CascadingMenuFragment getInstance() {
        if (instance == null) instance = new CascadingMenuFragment();
        return instance;
    }

    private OnMenuSelectListener selectListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the areas stored at this point, so setAreas must be called before the fragment is
        // created.
        this.menuView = new CascadingMenuView(getActivity(), areas);
        this.menuView.setCascadingMenuViewOnSelectListener(new SelectListenerAdapter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.menuView;
    }

    public void setAreas(ArrayList<Area> areas) {
        this.areas = areas;
    }

    public void setOnSelectListener(OnMenuSelectListener menuViewOnSelectListener) {
        this.selectListener = menuViewOnSelectListener;
    }

    class SelectListenerAdapter implements OnMenuSelectListener {
        @Override
        public void onSelect(Area area1, Area area2, Area area3) {
            // Selections are dropped when no listener has been set.
            if (selectListener != null) selectListener.onSelect(area1, area2, area3);
        }
    }
}
