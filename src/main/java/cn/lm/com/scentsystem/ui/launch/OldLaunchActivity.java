/*
 * Older guide screen. It inflates three layouts into GuidePagerAdapter and tracks the current page
 * with ImageView dots taken from the launch_ll row. The back key is swallowed, so the user leaves
 * only when the adapter calls onGuideFinish. That routes to the device screen, forwarding any
 * "data" bundle, when logged in, or to login otherwise. Unlike LaunchActivity it does not record
 * that the guide was seen.
 */
package cn.lm.com.scentsystem.ui.launch;

import app.log.PrefUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.main.ActivityLogin;

import com.cytetor.base.BaseApplication;
import com.lm.same.ui.dev.ActivityDevice;

import java.util.ArrayList;
import java.util.List;

public class OldLaunchActivity extends Activity implements ViewPager.OnPageChangeListener, GuidePagerAdapter.OnGuideFinishListener {
    private ViewPager vp;
    private GuidePagerAdapter adapter;
    private List<View> views;

    // 底部小点图片
    private ImageView[] dots;
    /**
     * Number of children in launch_ll; selectDot uses it as the valid position range.
     */
    private int dotCount = 0;
    // current dot index
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scent_layout_launch);
        initPages();
        initDots();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes Back, so the guide cannot be left that way.
            case KeyEvent.KEYCODE_BACK: {
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * One dot per page is taken from the first children of launch_ll. The disabled state marks the
     * current dot, starting with the first.
     */
    private void initDots() {
        if (views != null && views.size() > 0) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.launch_ll);
            dotCount = ll.getChildCount();
            dots = new ImageView[views.size()];
            for (int i = 0; i < views.size(); i++) {
                dots[i] = (ImageView) ll.getChildAt(i);
                dots[i].setEnabled(true);
            }
            currentIndex = 0;
            dots[currentIndex].setEnabled(false);
        }
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        views.add(inflater.inflate(R.layout.scent_what_new_one, null));
        views.add(inflater.inflate(R.layout.scent_what_new_two, null));
        views.add(inflater.inflate(R.layout.scent_what_new_three, null));
        adapter = new GuidePagerAdapter(views, this, this);
        vp = (ViewPager) findViewById(R.id.launch_vp);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(this);
    }

    /**
     * Ignores positions outside 0..dotCount-1 and repeat selections. Example: moving from 0 to 2
     * resets every dot to enabled and dot_normal, then disables dot 2, gives it dot_focused and
     * sets currentIndex to 2.
     */
    private void selectDot(int position) {
        if (position < 0 || position > dotCount - 1 || currentIndex == position) return;
        if (dots != null && dots.length <= dotCount) {
            for (int i = 0; i < dotCount; i++) {
                dots[i].setEnabled(true);
                dots[i].setImageResource(R.drawable.dot_normal);
            }
            dots[position].setEnabled(false);
            dots[currentIndex].setEnabled(true);
            dots[position].setImageResource(R.drawable.dot_focused);

            currentIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        selectDot(arg0);
    }

    @Override
    public void onGuideFinish() {
        if (PrefUtil.getBoolean("KEY_is_login", false)) {
            BaseApplication.setModuleType(1);
            Intent intent = new Intent(this, ActivityDevice.class);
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
}
