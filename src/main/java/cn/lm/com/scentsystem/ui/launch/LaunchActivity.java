/*
 * First-run guide. It pages through three full-screen images, moves a dot indicator with the pager
 * and shows the button only on the last page. Pressing the button records that the guide was seen,
 * which SplashActivity reads to skip it next time. Logged-in users then go to the device screen
 * with any incoming "data" bundle forwarded; others go to login.
 */
package cn.lm.com.scentsystem.ui.launch;

import app.log.PrefUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.main.ActivityLogin;

import com.cytetor.base.BaseActivity;
import com.cytetor.base.BaseApplication;
import com.lm.same.ui.dev.ActivityDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动引导页
 */
public class LaunchActivity extends BaseActivity {
    @BindView(R.id.launch_vp)
    ViewPager launchVp;
    @BindView(R.id.click_btn)
    TextView clickBtn;

    @BindView(R.id.dot_1)
    ImageView dot1;
    @BindView(R.id.dot_2)
    ImageView dot2;
    @BindView(R.id.dot_3)
    ImageView dot3;
    /**
     * Dots in page order, filled in initView; its size decides which page counts as last.
     */
    private List<ImageView> dotViews;

    /**
     * All three fragments are created up front and getItem returns those same instances.
     */
    private class LaunchPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages = new ArrayList<Fragment>();

        LaunchPagerAdapter(FragmentManager fm) {
            super(fm);
            pages.add(LaunchFragment.newInstance(R.mipmap.launch_1));
            pages.add(LaunchFragment.newInstance(R.mipmap.launch_2));
            pages.add(LaunchFragment.newInstance(R.mipmap.launch_3));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

    /**
     * With three dots, position 2 shows the button and positions 0 and 1 hide it with GONE. Only
     * the dot at position is selected.
     */
    private void updateDots(int position) {
        clickBtn.setVisibility(position == dotViews.size() - 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < dotViews.size(); i++) {
            if (position == i) {
                dotViews.get(i).setSelected(true);
            } else {
                dotViews.get(i).setSelected(false);
            }
        }
    }

    @OnClick(R.id.click_btn)
    public void onViewClicked() {
        // Written before navigating so later launches read it in SplashActivity.navigateNext and
        // skip this guide.
        PrefUtil.putBoolean("KEY_launch_nostart", true);
        if (PrefUtil.getBoolean("KEY_is_login", false)) {
            BaseApplication.setModuleType(1);
            Intent intent = new Intent(this, ActivityDevice.class);
            // The "data" bundle is only forwarded when the launching intent carried one.
            Bundle data = getIntent().getBundleExtra("data");
            if (data != null) {
                intent.putExtra("data", data);
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(this, ActivityLogin.class));
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_layout_launch2;
    }

    @Override
    public void initView() {
        super.initView();
        dotViews = new ArrayList<>();
        dotViews.add(dot1);
        dotViews.add(dot2);
        dotViews.add(dot3);
        LaunchPagerAdapter adapter = new LaunchPagerAdapter(getSupportFragmentManager());
        launchVp.setAdapter(adapter);

        // onPageScrolled reports the leftmost visible page while dragging. The dots and button
        // therefore update as scrolling settles, not on onPageSelected.
        launchVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                updateDots(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
