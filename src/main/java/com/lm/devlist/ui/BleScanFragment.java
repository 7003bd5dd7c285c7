/*
 * Shows nearby Bluetooth LE devices whose names contain one of three markers, and opens the
 * control screen of the one the user picks. A permission chain (location, then the Bluetooth scan
 * permissions on Android 12 and later) ends in a location-service check that starts scanning. From
 * then on a main-thread Handler drives a repeating cycle of 5 s scanning and 6 s pause, and drops
 * devices unseen for a minute at each stop. New devices are merged with data saved in
 * BluetoothDao, kept in a map keyed by MAC and in a list, copied into a filtered list for the
 * adapter, and written back on a worker pool 2 s after the last addition. Tapping a device asks
 * for a password if none is stored, then routes by app variant and network mode.
 */
package com.lm.devlist.ui;

import app.log.ClickDebouncer;
import app.help.util.LocationUtil;
import app.log.PrefUtil;
import app.device.core.ble.BleScanner;
import ble.callback.ScanListener;
import app.db.BluetoothDao;
import app.holder.BluetoothHolder;
import app.device.util.DateUtil;
import app.device.util.RadixUtil;
import app.device.util.ScentSsidUtil;
import com.lm.devlist.event.DeviceListRefreshEvent;
import com.lm.devlist.util.InputValidator;
import com.lm.same.tools.espressif.iot.esptouch.wifi.WifiHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseFragment;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.lm.devlist.AppVariant;
import com.lm.devlist.AdapterFactory;
import com.lm.devlist.R;
import com.lm.devlist.ui.adapter.BaseDeviceAdapter;
import com.lm.devlist.ui.pop.ConnectDialog;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.socket.SocketManager;
import com.lm.same.ui.dev.ActivityBleDetail;
import com.lm.same.ui.dev.MainFragmentListener;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RuntimePermissions
@Route(path = "/dev_list/F_Ble_scan")
public class BleScanFragment extends BaseFragment {
    /**
     * Looked up from rootView in initAdapter, so it is null until initView has run.
     */
    public RecyclerView recyclerView;
    /**
     * 可连接的设备列表
     */
    private Map<String, BeanBluetooth> deviceMap;
    // <设备mac, 最后一次更新时间>
    private Map<String, Long> lastUpdateMap;
    /**
     * Scratch list that removeStaleDevices clears and refills on each pass, so deviceList is not
     * changed while it is being looped over.
     */
    private List<BeanBluetooth> staleDevices;
    /**
     * Every device found since the last reset, in discovery order; filteredDevices is rebuilt from
     * it whenever the search keyword is cleared or stale devices are removed.
     */
    private List<BeanBluetooth> deviceList;
    /**
     * The list handed to the adapter; every change to it is followed by notifyDataSetChanged.
     */
    private List<BeanBluetooth> filteredDevices;
    private BaseDeviceAdapter<BeanBluetooth> adapter;
    private MainFragmentListener listener;
    /**
     * Request code used to recognise the result of ActivityBleDetail in onActivityResult.
     */
    private static final int REQUEST_DEVICE_DETAIL = 214;
    private static final int REQUEST_LOCATION_SETTINGS = 1901;
    /**
     * The MSG_ codes are the only work the handler below runs; each is cancelled with
     * removeMessages before it is rescheduled, so at most one of a kind is pending.
     */
    private static final int MSG_DISMISS_LOADING = 1841;
    private static final int MSG_REMOVE_STALE = 1842;
    private static final int MSG_SAVE_DEVICES = 1843;
    private static final int MSG_START_SCAN = 1844;
    private static final int MSG_STOP_SCAN = 1845;
    private ExecutorService executor;
    private SaveDevicesTask saveDevicesTask;
    /**
     * Set once the permission chain reaches checkLocationAndScan; until then onPause and onResume
     * leave scanning alone.
     */
    private boolean permissionRequested;
    /**
     * Starts true but only matters after permissionRequested is set; onPause sets it and onResume
     * clears it, so each return to the screen schedules one restart.
     */
    private boolean resumeScan = true;
    private ResourceLoader scanTimer;
    private BeanBluetooth selectedDevice;
    // 下次发现设备时先清空设备列表
    private boolean clearOnNextScan;
    /**
     * Guards scanBle against a second scan; stopScan and restartScan clear it so the next
     * MSG_START_SCAN can begin a scan.
     */
    private boolean scanning;

    /**
     * Bound to the main looper, so list changes, adapter updates and dialog calls made from these
     * messages all run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_LOADING:
                    LoadingDialog.dismiss();
                    break;
                case MSG_REMOVE_STALE:
                    removeStaleDevices();
                    break;
                case MSG_SAVE_DEVICES:
                    runSaveDevicesTask();
                    break;
                case MSG_START_SCAN:
                    scanBle();
                    break;
                // stopScan must come before restartScan: it cancels any pending stale removal, and
                // restartScan then queues a fresh one at once and the next scan 6 s later.
                case MSG_STOP_SCAN:
                    stopScan();
                    restartScan();
                    break;
            }
        }
    };

    /**
     * Removes every device whose last sighting is more than 60 s old from the map and the list,
     * and rebuilds the filtered list only when something was removed. For example, with now =
     * 100000, a device last updated at 39000 (61 s ago) is dropped while one updated at 41000
     * stays.
     */
    private void removeStaleDevices() {
        long now = System.currentTimeMillis();
        staleDevices.clear();
        for (int i = 0; i < deviceList.size(); i++) {
            BeanBluetooth device = deviceList.get(i);
            if (now - device.getUpdateTime() > 60_000) {
                staleDevices.add(device);
                // Removing the key from deviceMap lets the next sighting of the same MAC go
                // through addDevice again rather than updateDeviceTime.
                deviceMap.remove(device.getId());
            }
        }
        if (staleDevices.size() > 0) {
            for (int j = 0; j < staleDevices.size(); j++) {
                BeanBluetooth device = staleDevices.get(j);
                deviceList.remove(device);
            }
            // Rebuilding from deviceList drops any active search filter, so the whole list is
            // shown again.
            filteredDevices.clear();
            filteredDevices.addAll(deviceList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Saves a list produced by DateUtil.deepCopyList, not the live list, on the executor. Does
     * nothing when the list is null or empty.
     */
    private class SaveDevicesTask implements Runnable {

        /**
         * Runs on the executor; the copy is taken from deviceList at run time, so a save picks up
         * every device added during the 2 s delay.
         */
        @Override
        public void run() {
            if (deviceList != null && deviceList.size() > 0) {
                List<BeanBluetooth> copy = DateUtil.deepCopyList(deviceList);
                BluetoothDao.getInstance().saveAll(copy);
            }
        }
    }

    /**
     * Releases scanTimer only for variant 1, matching startTimer, which creates it only for that
     * variant.
     */
    private void stopTimer() {
        int type = AppVariant.getVariant(requireActivity());
        if (type == 1) {
            if (scanTimer != null) {
                scanTimer.release();
            }
        }
    }

    /**
     * A device without a stored password first shows ConnectDialog, whose confirm path stores the
     * password and then connects; a device with a password connects at once.
     */
    private void checkPasswordThenOpen() {
        if (TextUtils.isEmpty(selectedDevice.getPwd())) {
            ConnectDialog connectDialog = new ConnectDialog();
            connectDialog.setConfirmListener(password -> savePassword(password));
            connectDialog.show(requireActivity().getSupportFragmentManager(), "connect");
        } else {
            connectDevice();
        }
    }

    /**
     * Empty keyword restores the full list and clears the highlight; otherwise the filter is
     * applied to deviceList and the adapter gets a keyword.
     */
    private void filterDevices(String keyword) {
        if (adapter == null) {
            return;
        }
        filteredDevices.clear();
        if (keyword.equals("")) {
            // 还原列表
            filteredDevices.addAll(deviceList);
            adapter.setKeyword(null);
        } else {
            // 按mac地址或备注名筛选包含keyword的设备
            if (InputValidator.isAlphanumericLongEnough(keyword)) {
                for (int i = 0; i < deviceList.size(); i++) {
                    BeanBluetooth device = deviceList.get(i);
                    String address = device.getAddress();
                    String lowerAddress = address.toLowerCase();
                    if (lowerAddress.contains(keyword.toLowerCase())) {
                        filteredDevices.add(device);
                        keyword = device.getRemarks();
                        break;
                    }
                }
            } else {
                // Any other keyword keeps every device whose remarks contain it, ignoring case,
                // and the keyword itself is passed to the adapter.
                for (int i = 0; i < deviceList.size(); i++) {
                    BeanBluetooth device = deviceList.get(i);
                    String remark = device.getRemarks();
                    String lowerRemark = remark.toLowerCase();
                    if (lowerRemark.contains(keyword.toLowerCase())) {
                        filteredDevices.add(device);
                    }
                }
            }
            adapter.setKeyword(keyword);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only variant 1 creates and loads a ResourceLoader; other variants leave scanTimer null,
     * which stopTimer checks for.
     */
    private void startTimer() {
        int type = AppVariant.getVariant(requireActivity());
        if (type == 1) {
            scanTimer = new ResourceLoader();
            scanTimer.loadAll();
        }
    }

    /**
     * Names starting with "Led" on variants 2, 3 or 4 go straight to the operate route whatever
     * the network mode. Otherwise, outside network mode the direct device screen opens. In network
     * mode variant 1 opens deviceDetail, variants 2 to 4 open operate, and any other variant posts
     * the device on EventBus and asks the host listener to switch to page 0.
     */
    private void openDeviceScreen() {
        int type = AppVariant.getVariant(requireActivity());
        String name = selectedDevice.getName();
        if (name != null && name.startsWith("Led")) {
            if (type == 3 || type == 4 || type == 2) {
                // led
                ARouter.getInstance().build("/scentsystem/operate")
                        .withSerializable("BT", selectedDevice)
                        .navigation();
                return;
            }
        }
        boolean networkMode = BaseApplication.getInstance().isNetworkMode();
        if (!networkMode) {
            ARouter.getInstance().build("/direct/OnlyDeviceActivity")
                    .withSerializable("data", selectedDevice)
                    .navigation();
        } else {
            if (type == 1) {
                ARouter.getInstance().build("/scentsystem/deviceDetail")
                        .withSerializable("BT", selectedDevice)
                        .navigation();
            } else {
                if (type == 3 || type == 4 || type == 2) {
                    ARouter.getInstance().build("/scentsystem/operate")
                            .withSerializable("BT", selectedDevice)
                            .navigation();
                } else {
                    EventBus.getDefault().post(new BluetoothHolder(selectedDevice));
                    // listener stays null when the hosting context did not implement
                    // MainFragmentListener (see onAttach), so only the event is posted then.
                    if (listener != null) listener.onNavigate(0);
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void addDevice(BluetoothDevice device) {
        String id = device.getAddress();
        // id keeps the platform address with colons and is the deviceMap key; address holds the
        // colon-less form that filterDevices searches.
        String macId = RadixUtil.removeMacColons(id);
        BeanBluetooth bean = new BeanBluetooth();
        bean.setId(id);

        BeanBluetooth dbDevice = BluetoothDao.getInstance().findByMac(id);

        if (dbDevice != null) {
            String remarks = dbDevice.getRemarks();
            String addTime = dbDevice.getAddtime();
            bean.setPwd(dbDevice.getPwd());
            bean.setModel(dbDevice.getModel());
            bean.setChipType(dbDevice.getChipType());
            bean.setRemarks(TextUtils.isEmpty(remarks) ? device.getName() : remarks);
            bean.setAddtime(TextUtils.isEmpty(addTime) ? String.valueOf(System.currentTimeMillis()) : addTime);
            bean.setOilName(dbDevice.getOilName());
            bean.setUserAddress(dbDevice.getUserAddress());
            bean.setVersion(dbDevice.getVersion());
            bean.setMac(dbDevice.getMac());
        } else {
            bean.setRemarks(device.getName());
            bean.setAddtime(String.valueOf(System.currentTimeMillis()));
        }
        bean.setName(device.getName());
        bean.setAddress(macId);
        bean.setUpdateTime(System.currentTimeMillis());

        // Set by startScanning and onRefresh: the first device found after a reset clears both
        // lists, so the old entries stay visible until a new device arrives.
        if (clearOnNextScan) {
            clearOnNextScan = false;
            deviceList.clear();
            filteredDevices.clear();
        }
        deviceMap.put(device.getAddress(), bean);
        deviceList.add(bean);
        filteredDevices.add(bean);
        // Debounces saving: each new device pushes the save 2 s later, so a burst of finds at 0, 1
        // and 1.5 s leads to one save at about 3.5 s.
        mainHandler.removeMessages(MSG_SAVE_DEVICES);
        mainHandler.sendEmptyMessageDelayed(MSG_SAVE_DEVICES, 2000);
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before any scan or message handling, because every collection the other methods
     * touch is created here.
     */
    private void initAdapter() {
        deviceMap = new ConcurrentHashMap<>();
        lastUpdateMap = new ConcurrentHashMap<>();
        // deviceMap and the lists are synchronized containers, but filteredDevices is a plain
        // ArrayList and is only changed together with adapter notifications.
        staleDevices = Collections.synchronizedList(new ArrayList<>());
        deviceList = Collections.synchronizedList(new ArrayList<>());
        filteredDevices = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = AdapterFactory.createBluetoothAdapter(recyclerView, filteredDevices);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
    }

    private boolean isLocationRejected() {
        // The rejectLP flag is set by every denial and never-ask-again callback below and is not
        // cleared anywhere in this class.
        return PrefUtil.getBoolean("rejectLP", false);
    }

    /**
     * Stores the password on the in-memory bean and in BluetoothDao by id, then continues with the
     * same connect path as a device that already had one.
     */
    private void savePassword(String password) {
        selectedDevice.setPwd(password);
        BluetoothDao.getInstance().updatePassword(selectedDevice.getId(), password);
        connectDevice();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that ClickDebouncer flags as too fast are ignored before selectedDevice is changed.
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        // The position indexes the adapter's own data, so with an active filter it picks from the
        // filtered list, not from deviceList.
        selectedDevice = (BeanBluetooth) adapter.getData().get(position);
        int id = view.getId();
        if (id == R.id.device_name) {
            checkPasswordThenOpen();
        } else if (id == R.id.device_img) {
            Intent intent = new Intent(requireActivity(), ActivityBleDetail.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_bundle", selectedDevice);
            intent.putExtra("KEY_bundle", bundle);
            startActivityForResult(intent, REQUEST_DEVICE_DETAIL);
        }
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
    }

    private void requestBlePermission() {
        BleScanPermissions.requestLocationPermissions(this);
    }

    /**
     * Requests permissions automatically only until the rejectLP flag is set; once location is
     * granted (for example later in the system settings) the flow runs again.
     */
    private void checkPermission() {
        // Asks again either while the user has not rejected yet, or once location is held anyway,
        // such as after being granted in system settings.
        if (!isLocationRejected() || PermissionUtils.hasSelfPermissions(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestBlePermission();
        }
    }

    private void rejectLocationPrompt() {
        PrefUtil.putBoolean("rejectLP", true);
    }

    /**
     * Clears scanning so the queued MSG_START_SCAN can pass scanBle's guard after the 6 s pause,
     * and removes stale devices right away.
     */
    private void restartScan() {
        scanning = false;
        mainHandler.removeMessages(MSG_START_SCAN);
        mainHandler.sendEmptyMessageDelayed(MSG_START_SCAN, 6000);
        mainHandler.sendEmptyMessage(MSG_REMOVE_STALE);
    }

    private void runSaveDevicesTask() {
        executor.execute(saveDevicesTask);
    }

    /**
     * Full restart of discovery: the map is emptied so every device seen next goes through
     * addDevice, and the lists are cleared on the first find.
     */
    private void startScanning() {
        LoadingDialog.showLoading(requireActivity());
        deviceMap.clear();
        clearOnNextScan = true;
        // stopScan resets scanning first; without it a scan still running would make scanBle
        // return at once.
        stopScan();
        scanBle();
        // The loading dialog is dismissed 1 s later regardless of whether anything was found.
        mainHandler.removeMessages(MSG_DISMISS_LOADING);
        mainHandler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, 1000);
    }

    @SuppressLint("MissingPermission")
    private void scanBle() {
        if (scanning) {
            return;
        }
        scanning = true;
        mainHandler.removeMessages(MSG_STOP_SCAN);
        mainHandler.sendEmptyMessageDelayed(MSG_STOP_SCAN, 5000);
        BleScanner.getInstance().scan(new ScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // 添加到列表
                String name = device.getName();
                // Devices without an advertised name are skipped, as are names without
                // "Ai-Thinker", "Scent" or "Led".
                if (name == null) {
                    return;
                }
                if (!name.contains("Ai-Thinker") && !name.contains("Scent") && !name.contains("Led")) {
                    return;
                }
                // A MAC already in the map only refreshes its timestamp; only unknown MACs are
                // built and added.
                if (!deviceMap.containsKey(device.getAddress())) {
                    addDevice(device);
                } else updateDeviceTime(device);
            }
        });
    }

    /**
     * When the current Wi-Fi SSID is recognised by ScentSsidUtil, a tip dialog is shown and no
     * control screen opens.
     */
    private void connectDevice() {
        WifiHelper wifiHelper = new WifiHelper(requireActivity());
        String ssid = wifiHelper.getSsid();
        if (ScentSsidUtil.isScentSsid(ssid)) {
            String connect = getString(R.string.txt_ap_connect);
            new SureDialogFragment.Builder()
                    .setContent(connect)
                    .build()
                    .show(requireActivity().getSupportFragmentManager(), "tips");
        } else {
            // 进入设备控制页面
            openDeviceScreen();
        }
    }

    /**
     * End of the permission chain; marks permissionRequested so later pause and resume can stop
     * and restart scanning.
     */
    private void checkLocationAndScan() {
        permissionRequested = true;
        if (!LocationUtil.isLocationEnabled(BaseApplication.getInstance())) {
            SureDialogFragment dialogFragment = new SureDialogFragment.Builder()
                    .setContent(getString(R.string.please_open_location_service))
                    .setCancelShow(true)
                    .build();
            // Returning from the location settings screen is handled in onActivityResult under
            // REQUEST_LOCATION_SETTINGS.
            dialogFragment.setSureListener(this::openLocationSettings);
            dialogFragment.show(getChildFragmentManager(), "Location Dialog");
        } else {
            startScanning();
        }

    }

    /**
     * Also cancels any pending stale removal, so none runs while scanning is paused by onPause.
     */
    private void stopScan() {
        scanning = false;
        mainHandler.removeMessages(MSG_REMOVE_STALE);
        BleScanner.getInstance().stop();
    }

    /**
     * Throttles timestamp refreshes to one per MAC every 2 s, tracked in lastUpdateMap. For
     * example, a device refreshed at 9000 and seen again at 10500 is skipped, since 1500 is at
     * most 2000; a first sighting uses last = 0 and always passes.
     */
    private void updateDeviceTime(BluetoothDevice device) {
        Long lastTime = lastUpdateMap.get(device.getAddress());
        long last = 0;
        if (lastTime != null) {
            last = lastTime;
        }
        long now = System.currentTimeMillis();
        if (now - last <= 2 * 1000) {
            return;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            BeanBluetooth beanBluetooth = deviceList.get(i);
            if (TextUtils.equals(beanBluetooth.getId(), device.getAddress())) {
                beanBluetooth.setUpdateTime(now);
                lastUpdateMap.put(device.getAddress(), now);
            }
        }
    }

    /**
     * Turns a colon-less MAC into the colon form used as the deviceMap key and opens that device
     * if it is currently listed; unknown MACs do nothing.
     */
    public void openDeviceByMac(String id) {
        if (id == null) {
            return;
        }
        StringBuilder mac = new StringBuilder();
        int length = id.length();
        for (int i = 0; i < length; i++) {
            int pos = i + 1;
            // A colon follows every second character except the last: "AABBCCDDEEFF" (length 12)
            // gets colons after positions 2, 4, 6, 8 and 10, giving "AA:BB:CC:DD:EE:FF".
            if (pos % 2 == 0 && pos != length) {
                mac.append(id.charAt(i)).append(":");
                continue;
            }
            mac.append(id.charAt(i));
        }

        BeanBluetooth beanBluetooth = deviceMap.get(mac.toString());
        if (beanBluetooth == null) {
            return;
        }
        selectedDevice = beanBluetooth;
        checkPasswordThenOpen();
    }


    @RequiresApi(api = Build.VERSION_CODES.S)
    @permissions.dispatcher.OnPermissionDenied(value = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT})
    public void onBlePermissionDenied() {
        // Every denial path only sets rejectLP, which stops checkPermission from asking again on
        // its own.
        rejectLocationPrompt();
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    @permissions.dispatcher.OnNeverAskAgain(value = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT})
    public void onBleNeverAskAgain() {
        rejectLocationPrompt();
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    @NeedsPermission(value = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT})
    void askBlePermission() {
        // On Android 12 and later this is the last granted step before the location-service check.
        checkLocationAndScan();
    }

    @NeedsPermission(value = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void askLocationPermission() {
        // Location is requested first; on Android 12 and later the Bluetooth permissions are then
        // requested, and only their grant reaches checkLocationAndScan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BleScanPermissions.requestBlePermissions(this);
        } else {
            checkLocationAndScan();
        }
    }


    @permissions.dispatcher.OnPermissionDenied(value = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    public void onLocationPermissionDenied() {
        rejectLocationPrompt();
    }

    @permissions.dispatcher.OnNeverAskAgain(value = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    public void onLocationNeverAskAgain() {
        rejectLocationPrompt();
    }

    /**
     * Restarts the whole permission chain without checking rejectLP, unlike checkPermission.
     */
    public void requestPermissionAgain() {
        requestBlePermission();
    }

    public void searchDevices(String keyword) {
        filterDevices(keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_DETAIL && resultCode == Activity.RESULT_OK) {
            // A result is ignored when the adapter, the tapped device or the result intent is
            // missing.
            if (adapter == null || selectedDevice == null || data == null) {
                return;
            }
            boolean refresh = data.getBooleanExtra("refresh", false);
            // A refresh result reruns the permission chain, which ends in a full startScanning.
            if (refresh) {
                requestBlePermission();
            } else {
                String remarks = data.getStringExtra("name");
                // Edits apply to the shared bean, so the list shows them after the notification;
                // the result's remarks are written even when the extra is absent, which makes them
                // null.
                selectedDevice.setRemarks(remarks);
                BeanBluetooth bw = (BeanBluetooth) data.getSerializableExtra("bean");
                if (bw != null) {
                    selectedDevice.setOilName(bw.getOilName());
                    selectedDevice.setUserAddress(bw.getUserAddress());
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // If location is still off, the permission chain is rerun, which leads back to the
            // location dialog; otherwise scanning starts.
            if (!LocationUtil.isLocationEnabled(BaseApplication.getInstance())) {
                BleScanPermissions.requestLocationPermissions(this);
            } else {
                startScanning();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement MainFragmentListener only logs the exception and
            // leaves listener null.
            listener = (MainFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the life of the fragment so onRefresh can receive events; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (executor != null) {
            // A save still waiting on its 2 s delay is run at once, before shutdown, which still
            // lets already submitted tasks finish.
            if (mainHandler.hasMessages(MSG_SAVE_DEVICES)) {
                mainHandler.removeMessages(MSG_SAVE_DEVICES);
                runSaveDevicesTask();
            }
            executor.shutdown();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the permission chain has completed no scan has been started, so nothing is
        // stopped.
        if (permissionRequested) {
            resumeScan = true;
            // Both pending cycle messages are dropped so the cycle cannot restart in the
            // background; onResume schedules a new start.
            mainHandler.removeMessages(MSG_STOP_SCAN);
            mainHandler.removeMessages(MSG_START_SCAN);
            stopScan();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(DeviceListRefreshEvent event) {
        // Same reset as startScanning without a restart: the running cycle picks devices up again,
        // and the first one found clears the lists.
        deviceMap.clear();
        clearOnNextScan = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to BleScanPermissions together with this fragment.
        BleScanPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (permissionRequested && resumeScan) {
            // Resets SocketManager before scanning resumes 500 ms later.
            SocketManager.getInstance().reset();
            resumeScan = false;
            mainHandler.sendEmptyMessageDelayed(MSG_START_SCAN, 500);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dl_fragment_scan;
    }

    @Override
    protected void initView() {
        // A second initView shuts the previous pool down before replacing it, so only one executor
        // is kept.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(5);
        saveDevicesTask = new SaveDevicesTask();
        initAdapter();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The permission chain, and so the first scan, begins only the first time the fragment
        // becomes visible.
        checkPermission();
    }
}
