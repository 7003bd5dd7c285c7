/*
 * Shows a full-width popup that lists device groups and filters devices by network state.
 * onViewCreated styles the group-manager button, hooks up the radio group and builds the list,
 * which starts the first loads of groups and online counts. Both loaders call the server with the
 * current uid and tag each request with the popup. dismiss cancels those tagged requests and any
 * pending refresh. The selected group id lives in a field that survives reloads, so each fresh
 * list marks the same row. Group taps go to GroupSelectListener and radio changes go to
 * OnlineFilterListener. A group tap or the manager button also closes the popup.
 */
package app.group.popup;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.build.group.R;
import app.group.style.GroupButtonStyler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.base.BaseApplication;
import com.cytetor.net.beanbase.ListBean;
import com.cytetor.pop.BasePopupWindow;
import com.lm.group.bean.GroupBean;
import com.lm.group.bean.OnlineBean;
import com.lm.group.ui.GroupManagerActivity;
import com.lm.group.ui.adapter.DeviceGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 分组筛选弹窗
 * 负责显示分组列表、网络筛选及跳转管理
 */
public class GroupPopup extends BasePopupWindow {
    /**
     * Message code for delayed refreshes; scheduleRefresh queues it and dismiss removes it, so
     * both act only on refresh messages.
     */
    private final int REFRESH_WHAT = 1484;
    private RadioButton allRadio, onlineRadio, offlineRadio;
    private DeviceGroupAdapter adapter;
    private List<GroupBean> groups;
    /**
     * Each flag is set true in onBefore and cleared in onAfter, so it stays true while that kind
     * of request is pending and blocks a second overlapping call.
     */
    private boolean groupLoadFailed, onlineLoadFailed;
    /**
     * -1 is the id of the synthetic "All" row built in loadGroups, so by default "All" shows as
     * selected.
     */
    private int selectedGroupId = -1;

    private GroupSelectListener selectListener;
    private OnlineFilterListener onlineListener;

    /** 在线状态筛选回调接口 */
    public interface OnlineFilterListener {
        void onNetworkFilter(int netType);
    }

    /** 分组选择回调接口 */
    public interface GroupSelectListener {
        void onGroupSelected(int groupId);
    }

    public GroupPopup(Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutId() { return R.layout.group_pop_device; }

    @Override
    public void dismiss() {
        // After the window hides, the queued refresh is dropped and requests tagged with this
        // popup are cancelled, so no reload is started for a closed popup.
        super.dismiss();
        handler.removeMessages(REFRESH_WHAT);
        ApiClient.getManager().cancel(this);
    }

    /**
     * 发送消息，刷新分组列表
     */
    public void scheduleRefresh() {
        // Removing the queued message first makes this a debounce: three calls within 100 ms
        // produce one reload, 100 ms after the last call.
        handler.removeMessages(REFRESH_WHAT);
        handler.sendEmptyMessageDelayed(REFRESH_WHAT, 100L);
    }

    public void setSelectListener(GroupSelectListener l) { this.selectListener = l; }

    public void setOnlineListener(OnlineFilterListener l) { this.onlineListener = l; }

    @Override
    public Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.top_exit);
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.top_enter);
    }

    @Override
    protected void onViewCreated(View contentView) {
        View groupBtn = contentView.findViewById(R.id.group_btn);
        ImageView groupIcon = contentView.findViewById(R.id.group_img);
        GroupButtonStyler.styleGroupButton(groupBtn);
        GroupButtonStyler.styleGroupImage(groupIcon);
        // The manager button opens GroupManagerActivity and also closes the popup.
        groupBtn.setOnClickListener(this::openGroupManager);

        RadioGroup radioGroup = contentView.findViewById(R.id.network_rg);
        allRadio = contentView.findViewById(R.id.network_all_rb);
        onlineRadio = contentView.findViewById(R.id.network_online_rb);
        offlineRadio = contentView.findViewById(R.id.network_offline_rb);
        // Radio changes are mapped to filter codes in onNetworkChecked.
        radioGroup.setOnCheckedChangeListener(this::onNetworkChecked);

        initList(contentView);
    }

    /**
     * Bound to the main looper, so a delayed refresh runs both loaders on the main thread, where
     * they touch views and adapter data.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A single refresh message reloads both the group list and the online counts.
            if (msg.what == REFRESH_WHAT) {
                loadGroups();
                loadOnlineCounts();
            }
        }
    };

    /**
     * 加载分组列表
     */
    private void loadGroups() {
        // Returns early while an earlier group request is still pending.
        if (groupLoadFailed) return;

        ApiClient.getInstance()
                .tag(this)
                .url("ugroup/get_udevice_group")
                .addParam("uid", BaseApplication.getUid())
                .build()
                .enqueue(new ApiCallback<ListBean<GroupBean>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        groupLoadFailed = false;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        groupLoadFailed = true;
                    }

                    @Override
                    public void onResponse(ListBean<GroupBean> response, int id) {
                        super.onResponse(response, id);
                        // A null response or null data leaves the current list and selection as
                        // they are.
                        if (response == null) return;

                        List<GroupBean> groupList = response.getData();
                        if (groupList == null) return;
                        // Sums the device counts of all groups for the "All" row; for example,
                        // groups with numbers 3 and 4 give the "All" row a number of 7.
                        int totalCount = 0;
                        for (int i = 0; i < groupList.size(); i++) {
                            GroupBean group = groupList.get(i);
                            totalCount += group.getNumber();
                            if (group.getId() == selectedGroupId) group.setSelect(true);
                            // Id 0 is shown under the localized "ungrouped" name, whatever name
                            // the server sent.
                            if (group.getId() == 0)
                                group.setName(context.getString(R.string.txt_ungrouped));
                        }

                        // 添加“全部”分组
                        GroupBean allGroup = new GroupBean();
                        // The "All" row has id -1 and is inserted at index 0, so it is always the
                        // first adapter position. It is selected only when no real group id is
                        // chosen.
                        allGroup.setId(-1);
                        allGroup.setName(context.getString(R.string.txt_all));
                        allGroup.setNumber(totalCount);
                        allGroup.setIsmaster(0);
                        allGroup.setSelect(selectedGroupId == -1);
                        groupList.add(0, allGroup);

                        // 刷新适配器数据
                        groups.clear();
                        groups.addAll(groupList);
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                });
    }

    /** 加载在线设备数量统计 */
    private void loadOnlineCounts() {
        // Returns early while an earlier count request is still pending.
        if (onlineLoadFailed) return;

        ApiClient.getInstance()
                .tag(this)
                .url("app/get_device_live")
                .addParam("uid", BaseApplication.getUid())
                .build()
                .enqueue(new ApiCallback<ListBean<OnlineBean>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        onlineLoadFailed = false;
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        onlineLoadFailed = true;
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(ListBean<OnlineBean> response, int id) {
                        super.onResponse(response, id);
                        if (response == null) return;

                        List<OnlineBean> onlineList = response.getData();
                        if (onlineList == null) return;

                        // Entries are matched to labels by index: 0 is all, 1 is online and 2 is
                        // offline. For example, a first entry with val 5 sets the all label to its
                        // string followed by "(5)". Entries beyond index 2 are ignored, and
                        // missing entries leave their labels unchanged.
                        for (int i = 0; i < onlineList.size(); i++) {
                            OnlineBean item = onlineList.get(i);
                            if (i == 0) {
                                allRadio.setText(context.getString(R.string.txt_all) + "(" + item.getVal() + ")");
                            } else if (i == 1) {
                                onlineRadio.setText(context.getString(R.string.txt_online) + "(" + item.getVal() + ")");
                            } else if (i == 2) {
                                offlineRadio.setText(context.getString(R.string.txt_offline) + "(" + item.getVal() + ")");
                            }
                        }
                    }
                });
    }

    /**
     * 初始化分组列表
     */
    private void initList(View contentView) {
        RecyclerView listView = contentView.findViewById(R.id.recyclerView);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // The backing list is created before the adapter, because loadGroups later clears and
        // refills this same instance.
        groups = new ArrayList<>();
        adapter = new DeviceGroupAdapter(groups);
        adapter.setOnItemClickListener(this::onGroupClicked);
        listView.setAdapter(adapter);
        // The first load runs at once, without the 100 ms delay that scheduleRefresh uses.
        loadGroups();
        loadOnlineCounts();
    }

    /**
     * 网络在线状态选择监听
     */
    private void onNetworkChecked(RadioGroup group, int checkedId) {
        // Without a listener the radio buttons still switch, but no filter is reported.
        if (onlineListener == null) return;
        if (checkedId == R.id.network_all_rb) {
            // The filter codes are -1 for all, 1 for online and 0 for offline.
            onlineListener.onNetworkFilter(-1);//全部
        } else if (checkedId == R.id.network_online_rb) {
            onlineListener.onNetworkFilter(1);//在线
        } else if (checkedId == R.id.network_offline_rb) {
            onlineListener.onNetworkFilter(0);//离线
        }
    }

    /**
     * 分组选择监听
     */
    private void onGroupClicked(BaseQuickAdapter adapter, View view, int position) {
        // Reads the clicked row from the adapter's data and stores its id, so later reloads keep
        // the same row marked.
        List<GroupBean> list = adapter.getData();
        GroupBean target = list.get(position);
        selectedGroupId = target.getId();
        // Every row is re-marked by id, so exactly the rows whose id matches the clicked one end
        // up selected.
        for (int i = 0; i < list.size(); i++) {
            GroupBean g = list.get(i);
            g.setSelect(g.getId() == selectedGroupId);
        }
        // The adapter is refreshed and the listener told only when a listener is set; either way
        // the popup is dismissed afterwards.
        if (selectListener != null) {
            this.adapter.notifyDataSetChanged();
            selectListener.onGroupSelected(target.getId());
        }
        dismiss();
    }

    /** 打开分组管理界面 */
    private void openGroupManager(View v) {
        Intent intent = new Intent(context, GroupManagerActivity.class);
        context.startActivity(intent);
        dismiss();
    }
}
