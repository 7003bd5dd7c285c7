/*
 * Form for creating, renaming or deleting one group area. An incoming "area" extra switches it to
 * edit mode and supplies the id; save and delete both call the area edit endpoint, with the id for
 * edits and a del flag for deletes. On a success code the screen returns RESULT_OK, which makes
 * GroupAddActivity fetch its area list again, and closes.
 */
package com.lm.group.ui;

import app.build.group.R;
import app.group.style.GroupButtonStyler;
import app.log.ToastUtil;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.help.config.net.request.ApiRequest;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarNoScrollActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.Bean;
import com.lm.group.bean.GroupAreaBean;

public class GroupAreaAddActivity extends BaseBarNoScrollActivity {
    private EditText nameEt;
    /**
     * -1 means a new area: save sends no id and delete only shows an error.
     */
    private int areaId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.group_activity_area_add;
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
        // Runs after initViews because it fills nameEt.
        loadArea();
    }

    /**
     * fromHtml renders markup in the label string resource.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.area_name_tv)).setText(Html.fromHtml(getString(R.string.txt_area_name)));
        nameEt = findViewById(R.id.name_et);
        View saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this::onSaveClick);
        GroupButtonStyler.styleGroupButtonDefault(saveBtn);
    }

    private void delete() {
        // In add mode the bar's right button still leads here after confirmation, so this toast is
        // the result.
        if (areaId == -1) {
            ToastUtil.show(getString(R.string.error_area_delete_fail));
            return;
        }
        LoadingDialog.showLoading(this);
        // Same endpoint as save; del=1 with the id asks for removal.
        ApiClient.instance().with(this)
                .url("ugroup/edit_udevice_group_area")
                .param("uid", BaseApplication.getUid())//用户id
                .param("del", 1)
                .param("id", areaId)
                .build().enqueue(new ApiCallback<Bean>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Closed in onAfter so it goes away whether or not the response reports success.
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                if (response != null) {
                    ToastUtil.show(response.getMsg());
                    // Only code 1 counts as success; other codes leave the screen open with the
                    // server's message shown.
                    if (response.getCode() == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    private void loadArea() {
        // Null when opened from the add-area button.
        GroupAreaBean area = getIntent().getParcelableExtra("area");
        if (area != null) {
            areaId = area.getId();
            //name
            nameEt.setText(area.getName());

            // Only edit mode labels the bar's right button as delete.
            txtBarRight.setText(R.string.txt_delete);
            txtBarTitle.setText(getString(R.string.txt_change_area));
        } else {
            txtBarTitle.setText(getString(R.string.txt_add_new_area));
        }
    }

    private void onSaveClick(View view) {
        save();
    }

    private void save() {
        String name = nameEt.getText().toString();
        // An empty name stops here with a hint toast and sends nothing.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.hint_enter_area_name));
            return;
        }
        LoadingDialog.showLoading(this);
        ApiRequest request = ApiClient.instance().with(this)
                .url("ugroup/edit_udevice_group_area")
                .param("uid", BaseApplication.getUid())
                .param("name", name);
        // While areaId is still -1 the request carries only uid and name.
        if (areaId != -1) {
            request.param("id", areaId);
        }
        request.build().enqueue(new ApiCallback<Bean>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                if (response != null) {
                    ToastUtil.show(response.getMsg());
                    // This RESULT_OK is what triggers the area reload in GroupAddActivity's
                    // onActivityResult.
                    if (response.getCode() == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    private void confirmDelete() {
        SureDialogFragment fragment = new SureDialogFragment.Builder()
                .setContent(getString(R.string.tips_delete_area))
                .setCancelShow(true)
                .build();
        // delete runs only after the user confirms in the dialog.
        fragment.setSureListener(this::delete);
        fragment.show(getSupportFragmentManager(), "deleteArea");
    }

    @Override
    public void onBarRightClick(TextView txtBarRight) {
        super.onBarRightClick(txtBarRight);
        // Every tap on the bar's right button asks for confirmation first, in add mode as well.
        confirmDelete();
    }
}
