/*
 * Pages through a caller-supplied list of fragments and passes the behavior flag through to
 * FragmentPagerAdapter.
 */
package com.lm.devlist.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so the page count follows any later change the caller makes to the list.
     */
    private final List<Fragment> fragments;

    public MyViewPagerAdapter(List<Fragment> fragments, @NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
