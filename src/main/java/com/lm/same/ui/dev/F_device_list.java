/*
 * Fragment that lists the user's devices and lets the user filter them by a search box and by
 * device type. In onCreateView the views are bound and registered with EventBus, and updateViews
 * posts initViews one second later. initViews fills the list from the ActivityDevice.devicesByNo
 * cache and starts a pull-to-refresh, which calls requestDeviceList. The server reply replaces the
 * local database and the shared map, then redraws the list. Two lists hold the data: allDevices is
 * the current type's devices, and filteredDevices is the part of it that matches the search and is
 * shown by the adapter. The host activity must implement MainFragmentListener.
 */
package com.lm.same.ui.dev;

import app.help.config.net.ApiClient;
import app.help.config.net.request.ApiRequest;
import app.help.config.net.callback.ApiCallback;
import app.log.ViewUtil;
import app.log.PrefUtil;
import app.module.same.R;
import app.db.DeviceManager;
import app.holder.DeviceItemHolder;
import com.lm.devlist.event.DeviceListRefreshEvent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.adapter.BottomPopAdapter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseCancelFragment;
import com.cytetor.bean.BottomPopBean;
import com.cytetor.net.beanbase.ListBean;
import com.cytetor.pop.BottomPop;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lm.same.bean.BeanDevType;
import com.lm.same.bean.BeanDevice;
import com.lm.same.ui.adapter.AdapterDevList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class F_device_list extends BaseCancelFragment {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.clean_btn)
    ImageView cleanBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search_et)
    EditText searchEt;
    /**
     * Set in onCreateView and released in onDestroyView. After that, the bound view fields are
     * null.
     */
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_bar_title)
    TextView txtBarTitle;



    /**
     * Read from the "ig" preference in initViews, with 0 as the default. It is sent as group_id
     * only in group mode and written back to "ig" in onDestroy.
     */
    private int groupId;
    public int page = 1;
    public boolean isLoadingMore = false;
    private AdapterDevList devAdapter;
    /**
     * filteredDevices and allDevices are both null until initViews runs, so callers must check
     * devAdapter or deviceDao first.
     */
    private List<BeanDevice> filteredDevices;
    private List<BeanDevice> allDevices;
    private MainFragmentListener listener;
    /**
     * Stays null until initViews, and filterByType returns early while it is null.
     */
    DeviceManager deviceDao;
    /**
     * The first entry is always "全部". A size of 1 means no type names were cached yet, and
     * showTypePopup uses that to fetch them first.
     */
    private ArrayList<String> typeNames = new ArrayList<>();

    /**
     * Takes a copy of the type names cached in ActivityDevice when the fragment is created. An
     * empty cache leaves only "全部".
     */
    public F_device_list() {
        typeNames.add("全部");
        Collection<String> typesNames = ActivityDevice.deviceTypeNames.values();
        if (typesNames.size()>0) {
            typeNames.addAll(typesNames);
        }
    }

    /**
     * Built on the first showTypePopup call with the names held at that moment, then reused for
     * every later popup.
     */
    private BottomPop builder;

    /**
     * initTask runs initViews. onDestroyView removes it, so it never runs on views that were
     * already unbound.
     */
    private final Handler initHandler = new Handler();
    private final Runnable initTask = () -> initViews();

    /**
     * 下拉刷新
     *
     * @param refreshLayout 刷新控件
     */
    private void refresh(RefreshLayout refreshLayout) {
        // Resets the paging state and then sends the same device request again.
        page = 1;
        isLoadingMore = false;
        requestDeviceList();
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout 刷新控件
     */
    private void loadMore(RefreshLayout refreshLayout) {
        isLoadingMore = true;
        requestDeviceList();
    }

    /**
     * The tapped popup item's title becomes the type filter.
     */
    private void onTypeSelected(BottomPop builder, BottomPopAdapter adapter, int position) {
        builder.dismiss();
        List data = adapter.getData();
        filterByType(((BottomPopBean) data.get(position)).getTitle());
    }

    // 实例化
    public static F_device_list newInstance() {
        F_device_list fragment = new F_device_list();
        return fragment;
    }

    private void filterByType(String title) {

        // A title of "Scent System" is not filtered here. It is passed to the host with module id
        // 1 and sub id "7".
        if (title != null && TextUtils.equals(title.trim(), "Scent System")) {
            if (listener != null) {
                listener.onDeviceTypeSelected(1, "7", title);
            }
        } else {
            if (deviceDao == null)
                return;
            // The type's devices become the list the search box filters.
            allDevices.clear();
            // "全部" loads every stored device, and any other title loads only the devices with that
            // type name.
            allDevices.addAll(TextUtils.equals(title, "全部") ? deviceDao.queryAll() : deviceDao.queryByTypeName(title));
            // The current search text is applied again, so the list shows devices that match both
            // the type and the keyword.
            filterBySearch(searchEt.getText().toString().trim());

            // The title is shown in the toolbar only when filtering happens here, not when the
            // type is passed to the host.
            txtBarTitle.setText(title);
        }
    }

    private void showTypePopup() {
        // When only "全部" is present, loadDeviceTypes fills the list and calls this method again,
        // which then shows the popup.
        if (typeNames.size() == 1) {
            loadDeviceTypes();
        } else {
            String[] tags = typeNames.toArray(new String[0]);
            if (builder == null) {
                builder = new BottomPop.Builder(getActivity())
                        .setTxt(tags)
                        .build();
                builder.setItemClickListener((popupView, adapter, position) -> onTypeSelected(popupView, adapter, position));
            }
            // The popup is anchored at the bottom of the activity's window.
            builder.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * Rebuilds filteredDevices and hands it to the adapter again (a type filter or an empty reply
     * may have given the adapter another list). The
     * match is a case-insensitive substring match on the device name. An empty keyword restores
     * every device and clears the highlight. The call does nothing until initViews has created the
     * adapter.
     */
    private void filterBySearch(String keyword) {
        if (devAdapter == null)
            return;

        filteredDevices.clear();
        // Callers trim the text first, so a keyword made only of spaces counts as empty.
        if (keyword.equals("")) {
            filteredDevices.addAll(allDevices);
            devAdapter.setKeyword(null);
        } else {
            for (int i = 0; i < allDevices.size(); i++) {
                // Both sides are lowercased, so the keyword "lamp" matches a device named "Desk
                // Lamp 2".
                if (allDevices.get(i).getDevice_name().toLowerCase().contains(keyword.toLowerCase())) {
                    filteredDevices.add(allDevices.get(i));
                }
            }
            devAdapter.setKeyword(keyword);
        }

        devAdapter.setNewData(filteredDevices);
    }

    /**
     * The list first comes from the cached devicesByNo map, so it can show content before any
     * network reply arrives. autoRefresh then calls refresh, which sends the real request.
     */
    private void initViews() {
        filteredDevices = new ArrayList<>();
        allDevices = new ArrayList<>();
        Collection<BeanDevice> devices = ActivityDevice.devicesByNo.values();

        allDevices.addAll(devices);
        filteredDevices.addAll(allDevices);
        // The adapter is given filteredDevices itself, and later edits to that list are shown once
        // setNewData is called.
        devAdapter = new AdapterDevList(R.layout.layout_item_device, filteredDevices);
        devAdapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(devAdapter);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                cleanBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                filterBySearch((s.toString().trim()));
            }
        });
        // Lets load-more start even when the list is too short to fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(this::refresh);
        refreshLayout.setOnLoadMoreListener(this::loadMore);
        refreshLayout.autoRefresh();
        deviceDao = DeviceManager.getInstance(getContext());
        groupId = PrefUtil.getInt("ig",0);
    }

    private void updateViews() {
        // Whether each toolbar icon is shown depends on the BaseApplication flags. The view setup
        // is delayed by 1000 ms through initHandler.
        imgSelect.setVisibility(BaseApplication.isTypeSelectEnabled() ? View.VISIBLE : View.GONE);
        imgBack.setVisibility(BaseApplication.isGroupMode() ? View.GONE : View.VISIBLE);
        initHandler.postDelayed(initTask, 1000);
    }

    /**
     * Tapping the name reports the device type to the host with module id 0 and wraps the device
     * in a DeviceItemHolder. Tapping the image opens the detail screen with request code 10, which is
     * the code onActivityResult checks.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ViewUtil.hideKeyboard(getActivity(), searchEt);
        final List<BeanDevice> data = adapter.getData();
        BeanDevice beanDevice = data.get(position);
        int id = view.getId();
        if (id == R.id.device_name) {
            if (listener != null) {
                listener.onDeviceTypeSelected(0, beanDevice.getDevice_type() + "", beanDevice.getDevice_type_name());
            }
            // The tapped device is also posted on EventBus, wrapped in a DeviceItemHolder, for any
            // subscriber.
            EventBus.getDefault().post(new DeviceItemHolder(beanDevice));
        } else if (id == R.id.device_img) {
            final Intent intent = new Intent(getActivity(), ActivityDeviceDetail.class);
            final Bundle bundle = new Bundle();
            // The device goes into a Bundle under "KEY_bundle", and that Bundle goes into the
            // intent under the same key.
            bundle.putSerializable("KEY_bundle", beanDevice);
            intent.putExtra("KEY_bundle", bundle);
            // The request is started from the activity, so its result reaches this fragment's
            // onActivityResult only if the activity passes it on.
            getActivity().startActivityForResult(intent, 10);
        }
    }

    public void requestDeviceList() {
        ApiRequest request= ApiClient.getInstance().url("app/device").tag(this);
        request.addParam("uid", BaseApplication.getUid());
        // group_id is sent only in group mode, so otherwise the server is asked for the user's
        // devices without a group.
        if (BaseApplication.isGroupMode()){
            request.addParam("group_id", groupId);
        }
        request.build().execute(new ApiCallback<ListBean<BeanDevice>>() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                    @Override
                    public void onResponse(ListBean<BeanDevice> result, int id) {
                        super.onResponse(result, id);
                        // A missing body clears the shown list. The local database and the shared
                        // map keep their old content.
                        if (result == null || result.getData() == null) {
                            devAdapter.setNewData(null);
                            return;
                        }
                        DeviceManager manager = DeviceManager.getInstance(getContext());
                        // Both stores are emptied before inserting, so devices the server no
                        // longer returns are dropped. Devices sharing a device_no keep only the
                        // last one in the map, while every device is still inserted into the
                        // database.
                        // Under the map's lock, as the shell's own refresh runs on another thread.
                        synchronized (ActivityDevice.devicesByNo) {
                            manager.deleteAll();
                            ActivityDevice.devicesByNo.clear();
                            for (BeanDevice dev : result.getData()) {
                                ActivityDevice.devicesByNo.put(dev.getDevice_no(),dev);
                                manager.insert(dev);
                            }
                        }

                        allDevices.clear();
                        filteredDevices.clear();
                        allDevices.addAll(result.getData());
                        filteredDevices.addAll(allDevices);
                        // When a module type name is saved, filterByType reloads that type from
                        // the database just written and applies the search again. Otherwise the
                        // whole reply is shown, and the current search text is not applied.
                        final String moduleTypeName = PrefUtil.getString("module_type_name", null);
                        if (TextUtils.isEmpty(moduleTypeName)) {
                            devAdapter.setNewData(filteredDevices);
                        }
                        else{
                            filterByType(moduleTypeName);
                        }
                    }
                });

    }

    /**
     * 请求设备类型
     */
    public void loadDeviceTypes() {
        // If type names are already cached, the popup list is rebuilt and shown without a network
        // request.
        if (ActivityDevice.deviceTypeNames.values().size()>0)
        {
            typeNames.clear();
            typeNames.add("全部");
            typeNames.addAll(ActivityDevice.deviceTypeNames.values());
            showTypePopup();
            return;
        }
        ApiClient.getInstance().url("Appclassdata/device_type").tag(this)
                .addParam("uid", BaseApplication.getUid())
                .build()
                .execute(new ApiCallback<ListBean<BeanDevType>>() {

                    @Override
                    public void onResponse(ListBean<BeanDevType> result, int id) {
                        super.onResponse(result, id);
                        // An empty or missing reply leaves typeNames as it is and shows no popup.
                        if (result == null || result.getData() == null || result.getData().isEmpty())
                            return;

                        // This fills ActivityDevice.deviceTypeNames, which the next lines read to
                        // rebuild typeNames.
                        ActivityDevice.cacheDeviceTypes(result.getData());

                        typeNames.clear();
                        typeNames.add("全部");
                        typeNames.addAll(ActivityDevice.deviceTypeNames.values());
                        // With more than one entry now in typeNames, this call shows the popup
                        // instead of starting another load.
                        showTypePopup();
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 10 matches the detail screen started in onItemChildClick. Result code 11 or 201
            // starts a refresh; any other result is ignored.
            case 10:
                if (resultCode == 11 || resultCode == 201)
                    refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement MainFragmentListener, attaching fails with a
            // ClassCastException that names the package.
            listener = (MainFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(context.getPackageName() + " must implement OnMainFragmentListener");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_dev_list, container, false);
        unbinder =   ButterKnife.bind(this, view);
        // This is balanced by the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        updateViews();
        return view;
    }

    @Override
    public void onDestroy() {
        // Saves the group id so the next instance's initViews reads it back from "ig".
        PrefUtil.putInt("ig",groupId);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending initViews is cancelled before unbinding, because it uses the view fields
        // that unbind sets to null.
        initHandler.removeCallbacks(initTask);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any DeviceListRefreshEvent starts a pull-to-refresh on the main thread, but only while the
     * view is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(DeviceListRefreshEvent message) {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @OnClick({R.id.img_back, R.id.img_select, R.id.clean_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            ViewUtil.hideKeyboard(getActivity(), searchEt);
            // Asks the host to navigate with view id 0.
            if (listener != null)
                listener.onNavigate(0);
        } else if (id == R.id.img_select) {
            showTypePopup();
        } else if (id == R.id.clean_btn) {
            // Emptying the box runs afterTextChanged, which hides this button and shows the whole
            // type list again.
            searchEt.setText("");
        }
    }
}
