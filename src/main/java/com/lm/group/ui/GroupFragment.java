/*
 * Shows the user's device groups as a selectable list with an extra leading All entry, plus three
 * radio buttons labelled with total, online and offline device counts. The two lists come from two
 * independent server requests, which start together on setup and again whenever postRefreshGroups
 * fires. Picking a radio button or a group only posts an EventBus event (GroupStateHolder or
 * GroupIdHolder) for other screens to filter by, and this fragment does no filtering itself. The
 * selected group id is kept across reloads so the highlight survives a refresh, and the bar's
 * right button opens group management.
 */
package com.lm.group.ui;

import app.build.group.R;
import app.build.group.model.GroupIdHolder;
import app.build.group.model.GroupStateHolder;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarFragment;
import com.cytetor.net.beanbase.ListBean;
import com.lm.group.bean.GroupBean;
import com.lm.group.bean.OnlineBean;
import com.lm.group.ui.adapter.DeviceGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/group/home")
public class GroupFragment extends BaseBarFragment {

    private RadioButton allRadio;
    private RadioButton onlineRadio;
    private RadioButton offlineRadio;
    private DeviceGroupAdapter groupAdapter;
    private List<GroupBean> groups;

    private boolean groupLoading; // 避免重复请求
    private boolean deviceLoading; // 避免重复请求

    /**
     * Id of the highlighted group; -1 is the id given to the synthetic All entry, so the list
     * starts with All selected.
     */
    private int selectedGroupId = -1;

    /**
     * What-code for the delayed refresh message; postRefreshGroups uses it both to cancel a
     * pending message and to send a new one.
     */
    private final int MSG_REFRESH_GROUPS = 1484;

    /**
     * Bound to the main looper, so the delayed refresh starts both requests from the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_GROUPS) {
                loadGroups();
                loadDeviceStatus();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.group_pop_device;
    }

    @Override
    protected void initContent() {
        initViews();
    }

    private void initViews() {
        barTitleView.setText(getString(R.string.txt_group_list));
        barRightView.setText(getString(R.string.txt_group_manager));
        barBackView.setVisibility(View.GONE);

        RadioGroup radioGroup = rootView.findViewById(R.id.network_rg);
        allRadio = rootView.findViewById(R.id.network_all_rb);
        onlineRadio = rootView.findViewById(R.id.network_online_rb);
        offlineRadio = rootView.findViewById(R.id.network_offline_rb);

        // Maps the checked button to an online filter: All gives -1, Online 1, Offline 0, and any
        // other id also falls back to -1. The value goes out only as an event.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int online = -1;
            if (checkedId != R.id.network_all_rb) {
                if (checkedId == R.id.network_online_rb) {
                    online = 1;
                } else if (checkedId == R.id.network_offline_rb) {
                    online = 0;
                }
            }

            // 发送事件，通知界面更新列表
            EventBus.getDefault().post(new GroupStateHolder(online));
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
        // This list instance is handed to the adapter and later refilled in place by loadGroups,
        // so it must not be reassigned.
        groups = new ArrayList<>();
        groupAdapter = new DeviceGroupAdapter(groups);
        groupAdapter.setOnItemClickListener(this::onGroupItemClick);
        recyclerView.setAdapter(groupAdapter);
        // Initial load of both the group list and the status counts; later loads come through the
        // handler.
        loadGroups();
        loadDeviceStatus();
    }

    /**
     * Marks as selected only the entries whose id equals the clicked one, redraws every row, then
     * broadcasts the id; tapping All broadcasts -1.
     */
    private void onGroupItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<GroupBean> newData = adapter.getData();
        GroupBean group = newData.get(position);
        // Stored so the next loadGroups can reapply this selection to the beans it receives from
        // the server.
        selectedGroupId = group.getId();
        for (int i = 0; i < newData.size(); i++) {
            GroupBean bean = newData.get(i);
            bean.setSelect(bean.getId() == selectedGroupId);
        }
        groupAdapter.notifyDataSetChanged();

        // 发送事件，通知界面更新列表
        EventBus.getDefault().post(new GroupIdHolder(group.getId()));
    }

    private void loadGroups() {
        // Guard flag: it is set in onBefore and cleared in onAfter, so a call made while a group
        // request is in flight returns without sending another.
        if (groupLoading) {
            return;
        }
        ApiClient.getInstance().tag(this)
                .url("ugroup/get_udevice_group")
                .addParam("uid", BaseApplication.getUid())
                .build().execute(new ApiCallback<ListBean<GroupBean>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        groupLoading = false;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        groupLoading = true;
                    }

                    @Override
                    public void onResponse(ListBean<GroupBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<GroupBean> groupBeans = response.getData();
                            // A response without data leaves the current list untouched, including
                            // its All entry.
                            if (groupBeans == null) {
                                return;
                            }

                            // 累计所有分组的设备数量
                            int allNum = 0;
                            for (int i = 0; i < groupBeans.size(); i++) {
                                GroupBean bean = groupBeans.get(i);
                                allNum += bean.getNumber();

                                // Reapplies the remembered selection to the fresh beans from the
                                // server.
                                if (bean.getId() == selectedGroupId) {
                                    bean.setSelect(true);
                                }

                                // 国际化
                                if (bean.getId() == 0) {
                                    bean.setName(getString(R.string.txt_ungrouped));
                                }
                            }

                            // 分组首位插入全部分组
                            GroupBean allGroupBean = new GroupBean();
                            // Id -1 matches the initial value of selectedGroupId, so All stays
                            // highlighted until a real group is picked.
                            allGroupBean.setId(-1);
                            allGroupBean.setName(getString(R.string.txt_all));
                            allGroupBean.setNumber(allNum);
                            allGroupBean.setIsmaster(0);
                            allGroupBean.setSelect(selectedGroupId == -1);
                            // Inserts into the response's own list, so All is always row 0.
                            groupBeans.add(0, allGroupBean);

                            // 刷新分组列表
                            groups.clear();
                            groups.addAll(groupBeans);
                            if (groupAdapter != null) {
                                groupAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void loadDeviceStatus() {
        // Same in-flight guard as loadGroups, but with its own flag so that neither request blocks
        // the other.
        if (deviceLoading) {
            return;
        }
        ApiClient.getInstance().tag(this)
                .url("app/get_device_live")
                .addParam("uid", BaseApplication.getUid())
                .build()
                .execute(new ApiCallback<ListBean<OnlineBean>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        deviceLoading = false;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        deviceLoading = true;
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(ListBean<OnlineBean> response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            List<OnlineBean> ds = response.getData();
                            if (ds == null) {
                                return;
                            }
                            // Counts are read by position: index 0 is the total, 1 online and 2
                            // offline. Further entries are ignored, and a shorter list leaves the
                            // remaining labels as they were. For values 10, 7 and 3, each label
                            // gets its text followed by (10), (7) and (3).
                            for (int i = 0; i < ds.size(); i++) {
                                OnlineBean deviceStatusBean = ds.get(i);
                                if (i == 0) {
                                    allRadio.setText(getString(R.string.txt_all) + "(" + deviceStatusBean.getVal() + ")");
                                } else if (i == 1) {
                                    onlineRadio.setText(getString(R.string.txt_online) + "(" + deviceStatusBean.getVal() + ")");
                                } else if (i == 2) {
                                    offlineRadio.setText(getString(R.string.txt_offline) + "(" + deviceStatusBean.getVal() + ")");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onBarRightClick(TextView txtBarRight) {
        super.onBarRightClick(txtBarRight);
        // 跳转到分组管理
        Intent intent = new Intent(requireActivity(), GroupManagerActivity.class);
        requireActivity().startActivity(intent);
    }

    /**
     * 延迟刷新分组列表和设备在线状态
     */
    public void postRefreshGroups() {
        // Cancelling any pending message before posting coalesces calls: three calls within 100 ms
        // produce one reload of groups and counts, 100 ms after the last call.
        handler.removeMessages(MSG_REFRESH_GROUPS);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_GROUPS, 100);
    }
}
