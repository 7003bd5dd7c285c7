/*
 * Main screen with two tabs over a ViewPager: tapping a tab text, or a PositionHolder event on the
 * EventBus, switches the page, and page changes update which tab text is selected. The activity
 * registers with the EventBus in initView, unregisters in onDestroy, and forwards activity results
 * to the page-0 fragment.
 */
package com.lm.direct.ui;

import app.build.direct.R;
import app.build.direct.model.PositionHolder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/direct/DirectMainActivity")
public class DirectMainActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView devTab;
    private TextView myTab;
    private DirectFragmentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.direct_activity_direct_main;
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = findViewById(R.id.direct_viewpager);
        devTab = findViewById(R.id.dev_txt);
        myTab = findViewById(R.id.my_txt);
        devTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        myTab.setOnClickListener(v -> viewPager.setCurrentItem(1));

        // Registered here so PositionHolder events posted from OnlyDeviceActivity can switch pages
        // while this screen exists.
        EventBus.getDefault().register(this);
        initViewPager();
    }

    private void initViewPager() {
        // Only the visible page is resumed; the other page is held no further than started.
        adapter = new DirectFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                devTab.setSelected(position == 0);
                myTab.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected does not fire for the initial page 0, so the first tab is marked by hand.
        devTab.setSelected(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the page-0 fragment; the page-1 fragment never gets them from here.
        Fragment fragment = adapter.getItem(0);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectEvent(PositionHolder holder) {
        // Runs on the main thread because it moves the pager.
        viewPager.setCurrentItem(holder.getPosition());
    }

    public void onViewClicked(View view) {
        // Same id-to-page mapping as the tab click listeners set in initView.
        int id = view.getId();
        if (id == R.id.dev_txt) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.my_txt) {
            viewPager.setCurrentItem(1);
        }
    }
}
