/*
 * Shows and edits the signed-in user's profile: nickname, sex, address, bound phone and whether a
 * WeChat account is linked. A pull-to-refresh, fired once automatically on start, fetches the
 * profile from app/sel_user, fills the views and mirrors the user into shared preferences. The
 * bar's right text posts edits to app/upmember. The WeChat row gets a login code, binds it through
 * app/newwxlogin, then reloads. Changing the phone opens Activity_modify_phone with request code
 * 18, and a result code of 19 re-reads the stored phone into its label.
 */
package cn.lm.com.scentsystem.ui.user;

import app.help.config.net.ApiClient;
import app.help.config.net.request.ApiRequest;
import app.help.config.net.callback.ApiCallback;
import app.help.config.net.callback.ActivityCallback;

import app.log.PrefUtil;
import app.log.ToastUtil;
import app.log.ViewUtil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lm.com.scentsystem.MyApplication;
import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.popup.ListPopWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.net.beanbase.DataBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.cytetor.widget.MyInputEdit;
import com.cytetor.wx.WXLoginListener;
import com.cytetor.wx.WXApiManager;
import com.lm.same.bean.BeanUser;
import com.lm.same.ui.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/scentsystem/MyInfo")
public class ActivityMyInfo extends BaseBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.scent_layout_info;
    }

    @Override
    public void initView() {
        super.initView();
        setBarTitle(getString(R.string.my_msg));
        setBarRightText(getString(R.string.save));
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // Every refresh goes through onSaveClicked, which ignores the layout argument and only
        // reloads the profile. finishRefresh in loadUserInfo's onAfter stops the indicator.
        smartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> onSaveClicked(refreshLayout));
        // autoRefresh fires the listener, so the profile loads as soon as the screen opens.
        smartRefreshLayout.autoRefresh();
    }

    private void onSaveClicked(RefreshLayout refreshLayout){
        loadUserInfo();
    }

    @Override
    public void onBarRightClick(TextView txtBarRight) {
        super.onBarRightClick(txtBarRight);
        // Saving sends whatever the views currently hold, using upMemberInfo.
        upMemberInfo();
    }

    @BindView(R.id.txt_info_name)
    MyInputEdit txtInfoName;
    @BindView(R.id.txt_sex)
    TextView txtSex;
    @BindView(R.id.txt_info_call)
    TextView txtInfoCall;
    @BindView(R.id.txt_info_location)
    EditText txtInfoLocation;
    @BindView(R.id.wx_ll)
    LinearLayout wxLL;

    /**
     * The loading dialog is dismissed on both success and failure. Only success carries the code
     * on to bindWxAccount.
     */
    private void startWxLogin() {
        LoadingDialog.showLoading(this);
        WXApiManager.getInstance().login(new WXLoginListener() {
            @Override
            public void onSuccess(@NonNull String code) {
                bindWxAccount(code);
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(@Nullable String errorInfo) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the WeChat code with open_type 1. A response code of 1 shows the success toast and
     * reloads, so the WeChat row hides once open_id is filled. A null response or any other code
     * shows the failure toast.
     */
    private void bindWxAccount(String code) {
        ApiClient.newRequest()
                .tag(this)
                .url("app/newwxlogin")
                .addParams("code", code)
                .addParams("open_type","1")
                .build()
                .execute(new ApiCallback<DataBean<BeanUser>>(true) {
                    @Override
                    public void onResponse(DataBean<BeanUser> response, int id) {
                        super.onResponse(response, id);
                        if (response != null && response.getCode() == 1) {
                            ToastUtil.show(getString(R.string.bind_success));
                            loadUserInfo();
                        }else{
                            ToastUtil.show(getString(R.string.bind_fail));
                        }
                    }
                });
    }

    /**
     * Copies a successful user response into shared preferences; only code 1 writes anything. The
     * only caller has already checked that the data is non-null.
     */
    private void saveUserInfo(DataBean<BeanUser> response) {
        if (response.getCode() == 1) {
            BeanUser user = response.getData();
            // Appending an empty string turns the numeric id into the String that setUid takes.
            BaseApplication.setUid(user.getId() + "");
            int User_Type=user.getUser_type();
            SharedPreferences.Editor editor =  PrefUtil.edit();
            editor.putBoolean("KEY_is_login",true);
            editor.putInt("KEY_login_third_type",user.getLogin_count());
            editor.putInt("User_Type",User_Type);
            editor.putString("User_code",user.getCode());
            editor.putString("User_name",user.getNickname());
            editor.putInt("User_sex",user.getSex());
            editor.putString("User_pic",user.getPic()+"");
            // User_phone falls back from phone to email to an empty string. For example, a user
            // with no phone but an email gets the email stored.
            if (!TextUtils.isEmpty(user.getPhone())) {
                editor.putString("User_phone",user.getPhone());
            } else if (!TextUtils.isEmpty(user.getEmail())) {
                editor.putString("User_phone", user.getEmail());
            }else{
                editor.putString("User_phone","");
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

    @BindView(R.id.layout_sex)
    LinearLayout layoutSex;

    @OnClick({R.id.layout_sex, R.id.txt_bind, R.id.txt_wx_bind})
    public void onViewClicked(View view) {
        // One handler serves the three click targets bound in the view binding and switches on the
        // tapped view's id.
        switch (view.getId()) {
            case R.id.layout_sex:
                showPopSex(txtSex);
                break;
            case R.id.txt_bind:
                // 18: request code for changing the bound phone
                startActivityForResult(new Intent(ActivityMyInfo.this, Activity_modify_phone.class), 18);
                break;
            case R.id.txt_wx_bind:
                startWxLogin();
                break;
        }
    }

    @BindView(R.id.txt_bind)
    TextView txtBind;

    /**
     * Fetches the profile for the current uid. Views are filled only when data is present, and sex
     * 1 shows the man label while any other value shows the women label.
     */
    public void loadUserInfo() {
        ApiClient
                .newRequest()
                .url("app/sel_user")
                .tag(this)
                .addParams("uid", MyApplication.getUid())
                .build()
                .execute(new ApiCallback<DataBean<BeanUser>>() {
                    @Override
                    public void onResponse(DataBean<BeanUser> response, int id) {
                        super.onResponse(response, id);
                        BeanUser data = response == null ? null : response.getData();
                        if (data != null) {
                            txtInfoName.setText(data.getNickname());
                            txtSex.setText(data.getSex() == 1 ? getString(R.string.man) : getString(R.string.women));
                            // A null address leaves the field's previous text in place.
                            if (data.getAddress() != null) {
                                txtInfoLocation.setText(data.getAddress().toString());
                            }
                            // The WeChat bind row is visible only while the account has no
                            // open_id.
                            if (TextUtils.isEmpty(data.getOpen_id())) {
                                wxLL.setVisibility(View.VISIBLE);
                            } else {
                                wxLL.setVisibility(View.GONE);
                            }
                            saveUserInfo(response);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        finishRefresh();
                    }
                });
    }


    /**
     * Builds the update from the current views. Nickname and address are left out of the request
     * when their fields are empty.
     */
    public void upMemberInfo() {
        ApiRequest mApiRequest = ApiClient
                .newRequest()
                .url("app/upmember")
                .tag(this);
        mApiRequest.addParams("uid", MyApplication.getUid());
        if (!TextUtils.isEmpty(txtInfoName.getText().toString()))
            mApiRequest.addParams("nickname", txtInfoName.getText().toString());
        if (!TextUtils.isEmpty(txtInfoLocation.getText().toString()))
            mApiRequest.addParams("address", txtInfoLocation.getText().toString());
        // Sex is read back from the label text: text equal to the man string sends 1, and anything
        // else sends 2. For example, the women label sends 2.
        mApiRequest.addParams("sex", TextUtils.equals(txtSex.getText().toString(), getString(R.string.man)) ? 1 : 2);
        mApiRequest
                .build()
                .execute(new ActivityCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19: result code set once a new phone has been bound
        if (requestCode == 18 && resultCode == 19) {
            // The label is refreshed from the User_phone preference; the result intent is not
            // read.
            txtInfoCall.setText(PrefUtil.getString("User_phone", ""));
        }
    }

    /**
     * Offers the two sex labels in a 170dp-wide popup anchored at the given view. Position 0 sets
     * the man label and any other position sets the women label. The choice only changes the view
     * until the user saves.
     */
    public void showPopSex(View view) {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.man));
        list.add(getString(R.string.women));
        new ListPopWindow<>(ActivityMyInfo.this, new StringListAdapter(ActivityMyInfo.this, list), (position, value) -> {
            if (position == 0) {
                txtSex.setText(R.string.man);
            } else {
                txtSex.setText(R.string.women);
            }
        }, ViewUtil.dp2px(ActivityMyInfo.this, 170.0F)).toggle(view);
    }
}
