/*
 * Supplies three pager pages: a device page, a list page and a fixed bind page. The first two
 * depend on a mode number. Device pages are looked up by ARouter route, with one route each for
 * modes 1, 2 and 3 and another for any other mode. Mode 1 also takes its list page from a route,
 * while every other mode uses F_device_list. updateMode swaps those two pages and notifies the
 * pager.
 */
package com.lm.same.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lm.same.ui.dev.F_device_bind;
import com.lm.same.ui.dev.F_device_list;

import java.util.ArrayList;
import java.util.List;

public class DevFragmentManage extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public DevFragmentManage(FragmentManager fm, int mode) {
        // Only the visible page is moved to the resumed state; the others are held at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments.add(createDeviceFragment(mode));
        fragments.add(createListFragment(mode));
        fragments.add(F_device_bind.newInstance());
    }

    private Fragment createListFragment(int mode) {
        if (mode == 1) {
            ARouter arouter = ARouter.getInstance();
            Fragment fragment = (Fragment) (arouter.build("/dev_list/F_List")).navigation();
            return fragment;
        }
        return F_device_list.newInstance();
    }

    private Fragment createDeviceFragment(int mode) {
        if (mode == 1) {
            ARouter arouter = ARouter.getInstance();
            Fragment fragment = (Fragment) (arouter.build("/scentsystem/F_MyDevice")).navigation();
            return fragment;
        } else if (mode == 2) {
            ARouter arouter = ARouter.getInstance();
            Fragment fragment = (Fragment) (arouter.build("/radiator/F_MyDevice")).navigation();
            return fragment != null ? fragment : createDeviceFragment(1); // module not in this app: the scent page
        } else if (mode == 3) {
            ARouter arouter = ARouter.getInstance();
            Fragment fragment = (Fragment) (arouter.build("/aircondition/F_MyDevice")).navigation();
            return fragment != null ? fragment : createDeviceFragment(1); // module not in this app: the scent page
        }

        // Any mode other than 1, 2 or 3, including 0 or a negative value, falls through to the
        // hot-water route.
        ARouter arouter = ARouter.getInstance();
        Fragment fragment = (Fragment) (arouter.build("/hotwater/F_MyDevice")).navigation();
        return fragment != null ? fragment : createDeviceFragment(1); // module not in this app: the scent page
    }

    public void updateMode(int mode) {
        fragments.set(0, createDeviceFragment(mode));
        fragments.set(1, createListFragment(mode));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names cached fragments by this id, so using the instance's hash
        // gives a replaced fragment a new id and keeps the old instance from being reused after
        // updateMode.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, which is what
        // lets the swapped fragments appear.
        return POSITION_NONE;
    }
}
