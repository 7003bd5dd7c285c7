/*
 * Lists the user's groups in one of two modes, chosen from the devId intent extra. With a device
 * id of 0 or more, tapping a group moves that device into it through the server and, on success,
 * closes the screen with RESULT_OK. Otherwise tapping opens the group editor for groups the user
 * administers, and the add button opens the editor empty. Both editor launches share one request
 * code, and a RESULT_OK coming back reloads the list, as does pull-to-refresh.
 */
package com.lm.group.ui;

import app.build.group.R;
import app.group.style.GroupButtonStyler;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.ToastUtil;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.ListBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lm.group.bean.GroupBean;
import com.lm.group.ui.adapter.DeviceGroupAdapter;

@Route(path = "/group/manager")
public class GroupManagerActivity extends BaseBarActivity {

    private View addButton;
    private DeviceGroupAdapter groupAdapter;

    private int deviceId; // 设备编号
    /**
     * Shared by the edit and add launches, so either result reloads the list in onActivityResult.
     */
    private static final int REQUEST_ADD_GROUP = 0x11A9;
    private boolean isSelectMode; // 用于是否分组选项操作

    @Override
    public int getLayoutId() {
        return R.layout.group_activity_manager;
    }

    @Override
    public void initView() {
        super.initView();
        addButton = findViewById(R.id.add_btn);
        addButton.setOnClickListener(this::onAddClick);
        GroupButtonStyler.styleGroupButtonDefault(addButton);
        initRecyclerView();
        readIntentExtras();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty and in manager mode, which leaves the per-group device count unbound in
        // each row.
        groupAdapter = new DeviceGroupAdapter(null, true);
        groupAdapter.setOnItemClickListener(this::onGroupItemClick);
        recyclerView.setAdapter(groupAdapter);
        loadGroups();
        // Each pull reloads the list, and the request callback stops the indicator when it
        // finishes.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.autoRefresh();
    }

    /**
     * In select mode any group is accepted without the ismaster check; in manage mode the tap goes
     * through openGroupEditor's permission check.
     */
    private void onGroupItemClick(BaseQuickAdapter adapter, View view, int position) {
        GroupBean groupBean = (GroupBean) adapter.getData().get(position);
        if (isSelectMode) {
            assignGroup(groupBean);
            return;
        }
        openGroupEditor(groupBean);
    }

    /**
     * No in-flight flag guards this request, and the server list replaces the adapter data as is,
     * without an All entry or renaming.
     */
    private void loadGroups() {
        ApiClient.getInstance().tag(this)
                .url("ugroup/get_udevice_group")
                .addParam("uid", BaseApplication.getUid())
                .build().execute(new ApiCallback<ListBean<GroupBean>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        finishRefresh(); // ends the pull-to-refresh
                    }

                    @Override
                    public void onResponse(ListBean<GroupBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            groupAdapter.setNewData(response.getData());
                        }
                    }
                });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadGroups();
    }

    /**
     * 无管理权限时提示，否则打开分组编辑页面
     */
    private void openGroupEditor(GroupBean groupBean) {
        // Ismaster 0 means no permission: the toast is the only feedback and nothing opens. Any
        // other value, not just 1, allows editing.
        if (groupBean.getIsmaster() == 0) {
            ToastUtil.show(getString(R.string.error_no_group_permission));
            return;
        }
        Intent intent = new Intent(this, GroupAddActivity.class);
        // The editor receives the group to edit under key group; the add button launches it
        // without this extra.
        intent.putExtra("group", groupBean);
        startActivityForResult(intent, REQUEST_ADD_GROUP);
    }

    /**
     * 添加分组
     */
    private void onAddClick(View view) {
        Intent intent = new Intent(this, GroupAddActivity.class);
        startActivityForResult(intent, REQUEST_ADD_GROUP);
    }

    private void readIntentExtras() {
        // Default -1 selects manage mode when the extra is missing; 0 is a valid id and turns on
        // select mode.
        int deviceId = getIntent().getIntExtra("devId", -1);
        if (deviceId >= 0) {
            // 选项模式
            this.deviceId = deviceId;
            isSelectMode = true;
            barTitleView.setText(getString(R.string.txt_select_group));
        } else {
            // 管理模式
            barTitleView.setText(getString(R.string.txt_group_manager));
        }
    }

    private void assignGroup(GroupBean groupBean) {
        // The dialog is shown before the request and dismissed in onAfter.
        LoadingDialog.showLoading(this);
        ApiClient.getInstance().tag(this)
                .url("ugroup/edit_device")
                .addParam("uid", BaseApplication.getUid())
                .addParam("id", deviceId)
                .addParam("group_id", groupBean.getId())
                .build().execute(new ApiCallback<Bean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                        // The server message is shown whatever the code. Only code 1 counts as
                        // success, returning RESULT_OK to the caller and closing this screen;
                        // other codes keep the screen open for another pick.
                        if (response != null) {
                            // 提示结果，成功后返回
                            ToastUtil.show(response.getMsg());
                            if (response.getCode() == 1) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editor runs, or any result other than RESULT_OK, leave the list as it is.
        if (requestCode == REQUEST_ADD_GROUP && resultCode == RESULT_OK) {
            // 返回成功后刷新列表
            loadGroups();
        }
    }
}
