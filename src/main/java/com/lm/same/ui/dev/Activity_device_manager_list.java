/*
 * Lists the members of one device, fetched from "app/device_sub", and lets the user delete a
 * member or open the transfer screen. initView wires the adapter callbacks and starts a
 * pull-to-refresh whose listener calls loadMembers. deleteMember and a return from the transfer
 * screen both call loadMembers again. resultCode gathers what happened on this page, and
 * finishPage returns it to the caller.
 */
package com.lm.same.ui.dev;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ActivityCallback;
import app.help.config.net.callback.ApiCallback;
import app.build.same.R;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.ListBean;
import com.cytetor.tools.SimpleDividerDecoration;
import com.lm.same.bean.BeanDeviceSub;
import com.lm.same.ui.adapter.AdapterDeviceManager;

import java.io.Serializable;

public class Activity_device_manager_list extends BaseBarActivity {
    @BindView(2293)
    RecyclerView recyclerView;
    private AdapterDeviceManager memberAdapter;
    /**
     * Device id from the launching intent's int extra "KEY_bundle". It is 0 when the extra is
     * absent, and it is sent as "id" in every request this page makes.
     */
    private int parentId;
    /**
     * Starts at 201 and becomes 202 after a delete. It is overwritten by any result other than
     * RESULT_CANCELED that the transfer screen returns.
     */
    int resultCode = 201;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            this.resultCode = resultCode;
        }
        if (requestCode == 200) {
            loadMembers(); // 重新加载成员列表
        }
    }

    /**
     * Sends the delete for the device in id and the member in mid, with del set to "1". Only a
     * response code of 1 reloads the list and sets resultCode to 202; any other answer changes
     * nothing here.
     */
    private void deleteMember(String id, String mid) {
        ApiClient.request().url("app/device_sub").tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("id", id)
                .addParam("del", "1")
                .addParam("mid", mid + "")
                .build()
                .execute(new ActivityCallback(this) {
                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                        if (response != null && response.getCode() == 1) {
                            loadMembers();
                            resultCode = 202;
                        }
                    }
                });
    }

    /**
     * Replaces the adapter data with the list from the server. A null response leaves the rows
     * that were shown before.
     */
    private void loadMembers() {
        String currentUid = BaseApplication.getUid();
        ApiClient.request().url("app/device_sub").tag(this)
                .addParam("uid", currentUid)
                .addParam("id", parentId)
                .build()
                .execute(new ApiCallback<ListBean<BeanDeviceSub>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Ends the refresh animation that was started by autoRefresh or by a user
                        // pull.
                        finishRefresh();
                    }

                    @Override
                    public void onResponse(ListBean<BeanDeviceSub> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            memberAdapter.setData(response.getData());
                        }
                    }
                });
    }

    private void refreshMembers(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        loadMembers();
    }

    @Override
    public void finishPage() {
        setResult(resultCode);
        super.finishPage();
    }

    @Override
    public void initView() {
        super.initView();
        parentId = getIntent().getIntExtra("KEY_bundle", 0);
        setBarTitle(getString(R.string.dev_member));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        memberAdapter = new AdapterDeviceManager(this);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setListener(new AdapterDeviceManager.DeviceManagerListener() {
            @Override
            public void onDelete(String rid, String mid) {
                // The row id rid is not used; the device id comes from parentId instead.
                deleteMember(parentId + "", mid);
            }

            @Override
            public void onMark(String rid) {
                // 标记事件，暂不处理
            }

            @Override
            public void onPermissionChange(String rid) {

                // Puts the device id and the adapter's current member list into one nested bundle,
                // using the keys Activity_device_make_over reads. The list must be Serializable
                // for the cast to succeed.
                Intent intent = new Intent(Activity_device_manager_list.this, Activity_device_make_over.class);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_id", parentId + "");
                bundle.putSerializable("KEY_bundle", (Serializable) memberAdapter.getData());
                intent.putExtra("KEY_bundle", bundle);
                // Request code 200 is the value onActivityResult checks before reloading the
                // members.
                startActivityForResult(intent, 200);
            }

        });

        // Only pull-to-refresh is enabled, because loadMembers fetches the whole list in one
        // request.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshMembers(refreshLayout);
        });
        // autoRefresh calls the refresh listener, so this line also performs the first load of the
        // members.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }
}
