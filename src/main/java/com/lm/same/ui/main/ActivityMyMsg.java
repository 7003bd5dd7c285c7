/*
 * Hosts FragmentMyMsg in R.id.my_fl and passes every activity result on to it, so results of
 * activities started through this activity reach the fragment.
 */
package com.lm.same.ui.main;

import app.build.same.R;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cytetor.base.BaseActivity;

public class ActivityMyMsg extends BaseActivity {
    private Fragment fragment ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is assigned in initView, which must have run before any result arrives.
        fragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void initView() {
        super.initView();
        fragment = new FragmentMyMsg();
        getSupportFragmentManager().beginTransaction().replace(R.id.my_fl,fragment).commit();
    }

}
