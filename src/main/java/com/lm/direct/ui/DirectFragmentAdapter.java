/*
 * Pager adapter holding two fragments looked up by ARouter path when it is built: position 0 is
 * the one routed at /dev_list/F_Ble_scan, position 1 the one at /scentsystem/F_MySetting.
 */
package com.lm.direct.ui;

import com.alibaba.android.arouter.launcher.ARouter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DirectFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public DirectFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        Fragment blescan = (Fragment) ARouter.getInstance().build("/dev_list/F_Ble_scan").navigation();
        Fragment mySetting = (Fragment) ARouter.getInstance().build("/scentsystem/F_MySetting").navigation();
        fragments.add(blescan);
        fragments.add(mySetting);
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // Returns the same instances each time; the count stays at the two built in the
        // constructor.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
