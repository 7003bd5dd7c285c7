/*
 * Shows the phone stored under User_phone in an info text and lets the user bind a new one through
 * the DF_bind_phone dialog. When the dialog reports a bound phone, the screen finishes with result
 * code 19, which ActivityMyInfo checks before refreshing its phone label.
 */
package cn.lm.com.scentsystem.ui.user;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lm.com.scentsystem.R;

import com.cytetor.base.BaseBarActivity;
import com.lm.same.ui.dialog.DF_bind_phone;

import app.log.PrefUtil;

public class Activity_modify_phone extends BaseBarActivity {

    @BindView(R.id.txt_modify_info)
    TextView txtModifyInfo;
    @BindView(R.id.txt_modify_phone)
    TextView txtModifyPhone;
    String infoText;

    @Override
    public int getLayoutId() {
        return R.layout.scent_layout_modify_phone;
    }

    @Override
    public void initView() {
        super.initView();
        setBarTitle(getResources().getString(R.string.modify_phone));
        infoText = getResources().getString(R.string.modify_phone_info);
        // infoText is a format string whose placeholder receives the stored phone, or an empty
        // string when none is saved.
        txtModifyInfo.setText(String.format(infoText, PrefUtil.getString("User_phone","")));
    }

    @OnClick(R.id.txt_modify_phone)
    public void onViewClicked() {
        new DF_bind_phone(new DF_bind_phone.BindResultListener() {
            @Override
            public void onBound(String phone) {
                // 19: tells the caller that a new phone has been bound
                setResult(19);
                finish();
            }
        }).show(getSupportFragmentManager(), "DF_bind_phone");
    }
}
