/*
 * Screen that hosts a single device fragment, handing it the incoming "data" extra, under the same
 * two tab texts as the main screen. Tapping a tab posts the chosen page index on the EventBus and
 * closes this screen, so a registered DirectMainActivity shows that page.
 */
package com.lm.direct.ui;

import app.build.direct.R;
import app.build.direct.model.PositionHolder;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.BaseActivity;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

@Route(path ="/direct/OnlyDeviceActivity")
public class OnlyDeviceActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.direct_activity_only_device;
    }

    @Override
    public void initView() {
        super.initView();
        View devView = findViewById(R.id.dev_txt);
        View myView = findViewById(R.id.my_txt);
        devView.setOnClickListener(this::onViewClicked);
        myView.setOnClickListener(this::onViewClicked);
        Serializable serializable = getIntent().getSerializableExtra("data");
        Fragment fragment = (Fragment) ARouter.getInstance().build("/scentsystem/F_MyDevice").withSerializable("data", serializable).navigation();
        // The fragment goes into the view_fl container, replacing anything already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.view_fl, fragment).commit();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.dev_txt) {
            // Posted before finish(); with a main-thread subscriber and a main-thread post the
            // pager has already moved when the main screen comes back into view.
            EventBus.getDefault().post(new PositionHolder(0));
            finish();
        } else if (id == R.id.my_txt) {
            EventBus.getDefault().post(new PositionHolder(1));
            finish();
        }
    }
}
