/*
 * Shows the settings screen by placing a MyFragment into view_fl of the item_fl layout, and passes
 * activity results on to that fragment.
 */
package cn.lm.com.scentsystem.ui.main;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.lm.com.scentsystem.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.BaseActivity;

/**
 * 我的设置--一个Fragment填充
 */
@Route(path = "/scentsystem/Setting")
public class ActivityMySetting extends BaseActivity {
    private Fragment contentFragment;  //内容Fragment

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after initData has created the fragment.
        if (null != contentFragment)
            contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        super.initData();
        // 填充内容
        contentFragment = new MyFragment();
        // replace leaves only this fragment in view_fl, even if something was already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.view_fl, contentFragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fl;
    }
}
