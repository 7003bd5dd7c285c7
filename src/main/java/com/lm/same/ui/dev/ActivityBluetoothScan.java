/*
 * Lists nearby Bluetooth devices whose advertised name passes a filter, merges each one with its
 * stored record, and lets the user pick one or open its details. initView prepares a single-thread
 * save executor and then starts the location permission check. Once permission is granted,
 * initScanList builds the lists and the adapter and starts the first scan. When the scan finishes,
 * allDevices is rebuilt, a copy is saved in the background, and shownDevices is refreshed. Text
 * typed in the search box filters shownDevices from allDevices by remarks. Picking a device may
 * ask for a password, then posts a DeviceSelectedEvent and closes the screen, unless the current
 * Wi‑Fi name contains "scent".
 */
package com.lm.same.ui.dev;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import common.device.core.R;
import common.device.core.ble.BleManager;
import common.device.core.ble.callback.BleScanCallback;
import common.device.core.db.DeviceDbHelper;
import common.device.core.event.DeviceSelectedEvent;
import common.device.core.util.AddressUtils;
import app.log.ClickDebouncer;
import app.log.ToastUtil;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.tools.espressif.iot.esptouch.wifi.WifiHelper;
import com.lm.same.ui.adapter.AdapterBluetooth;
import com.lm.same.ui.dialog.ConnectDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@f.a.j
public class ActivityBluetoothScan extends BaseBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AdapterBluetooth adapter;
    private Set<BluetoothDevice> foundDevices;// 搜索到的设备
    private List<BeanBluetooth> allDevices;// 所有的设备
    /**
     * This is the adapter's backing list. It is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the changes.
     */
    private List<BeanBluetooth> shownDevices;// 显示的设备
    /**
     * Taken from the tapped row of the adapter's data, so it is the same object held in
     * allDevices, and edits to it show in both lists.
     */
    private BeanBluetooth selectedDevice;// 选中设备
    private ExecutorService saveExecutor;
    private SaveDevicesTask saveTask;
    /**
     * Sent with the detail screen request and checked in onActivityResult to recognise that
     * screen's result.
     */
    private int detailRequestCode = 214;//详情返回码
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.clean_btn)
    ImageView cleanBtn;

    private void bindSearchListener() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Button visibility uses the raw length while filtering uses the trimmed text, so
                // a box holding only spaces shows the button yet lists every device.
                cleanBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                filterDevices(s.toString().trim());
            }
        });
    }

    private void verifyPasswordThenConnect() {
        // A device with a stored password skips the dialog; only a device without one is prompted.
        if (TextUtils.isEmpty(selectedDevice.getPwd())) {
            ConnectDialog dialog = new ConnectDialog();
            dialog.setListener(new ConnectDialog.PasswordListener() {
                @Override
                public void onPasswordEntered(String pwd) {
                    if (TextUtils.equals(pwd, "88888888")) {
                        // An accepted entry is written to the bean and saved before finishing, so
                        // the next scan copies it from the database and later picks skip the
                        // prompt.
                        selectedDevice.setPwd(pwd);
                        DeviceDbHelper.getInstance().saveDevice(selectedDevice);
                        finishWithDevice();
                    } else {
                        ToastUtil.show(getString(R.string.error_pwd));
                    }
                }
            });
            dialog.a(h(), "connect");
        } else {
            finishWithDevice();
        }
    }

    private void saveDevicesAsync() {
        // Once onDestroy has shut the executor down, execute would throw
        // RejectedExecutionException, so late callbacks are dropped here.
        if (saveExecutor.isShutdown()) return; // a scan result after the screen closed
        // The task gets a copy because allDevices is cleared on the next scan finish while the
        // worker may still be writing. The single shared task always saves the copy assigned most
        // recently.
        saveTask.devices = new ArrayList<>(allDevices);
        saveExecutor.execute(saveTask);
    }

    private class SaveDevicesTask implements Runnable {
        /**
         * Volatile, so the worker thread sees the list most recently assigned on the UI thread; if
         * two saves queue up, both runs read whichever copy is current.
         */
        private volatile List<BeanBluetooth> devices;

        @Override
        public void run() {
            List<BeanBluetooth> list = devices;
            if (list != null && list.size() > 0) {
                DeviceDbHelper.getInstance().saveDevices(list);
            }
        }
    }

    private void startScan() {
        LoadingDialog.show(this);
        // Shows a loading dialog that only onScanFinished dismisses, whether or not any devices
        // were found.
        BleManager.getInstance().startScan(0, new BleScanCallback() {
            @Override
            public void onScanFinished() {
                // When nothing was found, the previous lists and rows are left as they were and
                // only a toast is shown.
                if (foundDevices.size() > 0) {
                    allDevices.clear();
                    shownDevices.clear();
                    for (BluetoothDevice device : foundDevices) {
                        String add = device.getAddress();
                        String add2 = AddressUtils.formatAddress(add);
                        BeanBluetooth bean = new BeanBluetooth();
                        // The raw address is the id and the database key, while the formatted
                        // address is used only for display.
                        bean.setId(add);
                        // 从DB读取已保存的信息
                        BeanBluetooth d = DeviceDbHelper.getInstance().findDevice(add);
                        // Example: a device advertised as "Scent-01" whose stored record has empty
                        // remarks and an empty add time gets remarks "Scent-01" and the current
                        // milliseconds as a string; the stored password and model carry over.
                        if (d != null) {
                            String remarks = d.getRemarks();
                            String addTime = d.getAddtime();
                            bean.setPwd(d.getPwd());
                            bean.setModel(d.getModel());
                            if (TextUtils.isEmpty(remarks)) {
                                remarks = device.getName();
                            }
                            bean.setRemarks(remarks);
                            if (TextUtils.isEmpty(addTime)) {
                                addTime = System.currentTimeMillis() + "";
                            }
                            bean.setAddtime(addTime);
                        } else {
                            bean.setRemarks(device.getName());
                            bean.setAddtime(System.currentTimeMillis() + "");
                        }
                        bean.setName(device.getName());
                        bean.setAddress(add2);
                        allDevices.add(bean);
                    }
                    saveDevicesAsync();
                    // 更新UI
                    shownDevices.addAll(allDevices);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getString(R.string.error_empty_bluetooth));
                }
                LoadingDialog.dismiss();
            }

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Only named devices whose name contains either substring, matched
                // case-sensitively, are kept; the set drops repeated reports of the same device.
                if (device.getName() != null &&
                        (device.getName().contains("Ai-Thinker") || device.getName().contains("Scent"))) {
                    foundDevices.add(device);
                }
            }
        });
    }

    private void finishWithDevice() {
        String ssid = new WifiHelper(this).getSsid();
        // The Wi‑Fi name is matched case-sensitively. On a match, only a tip dialog is shown, no
        // event is posted and the screen stays open.
        if (!TextUtils.isEmpty(ssid) && ssid.contains("scent")) {
            SureDialogFragment sureDialogFragment = new SureDialogFragment.Builder()
                    .setContent(getString(R.string.txt_ap_connect))
                    .build();
            sureDialogFragment.a(h(), "tips");
        } else {
            EventBus.getDefault().c(new DeviceSelectedEvent(selectedDevice));
            finish();
        }
    }

    @Override
    public void onRightClick(TextView right) {
        super.onRightClick(right);
        // Fast repeated taps on the rescan button are ignored, so scans and loading dialogs do not
        // stack up.
        if (ClickDebouncer.isFastClick()) return;
        startScan();//重新搜索;
    }


    /**
     * Runs only once location permission is held; until then the adapter and all three lists stay
     * null.
     */
    @f.a.c_2({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void initScanList() {
        BleManager.getInstance().init(this);
        foundDevices = new LinkedHashSet<>();
        allDevices = new ArrayList<>();
        shownDevices = new ArrayList<>();
        //初始化RecyclerView
        adapter = new AdapterBluetooth(R.layout.layout_item_device, shownDevices);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes the adapter's data, which is the filtered shownDevices, not
            // allDevices.
            selectedDevice = (BeanBluetooth) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.device_name:
                    verifyPasswordThenConnect();
                    break;
                case R.id.device_img:
                    Intent intent = new Intent(ActivityBluetoothScan.this, ActivityBleDetail.class);// 转向蓝牙详情
                    Bundle bundle = new Bundle();
                    // The device travels as a Serializable inside a bundle that is stored under
                    // the same key as the device itself.
                    bundle.putSerializable("KEY_bundle", selectedDevice);
                    intent.putExtra("KEY_bundle", bundle);
                    startActivityForResult(intent, detailRequestCode);
                    break;
                default:
                    break;
            }
        });
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        bindSearchListener();
        startScan();//开始扫描
    }

    /***
     * 不授权就无法操作蓝牙，最简单的思路就是拒绝权限直接退出。
     */
    @f.a.e_2({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onPermissionDenied() {
        ToastUtil.show(getString(R.string.please_open_permission));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == detailRequestCode) {
            // These guards cover a result that arrives before initScanList has run or with no row
            // tapped.
            if (resultCode == RESULT_OK && adapter != null && selectedDevice != null && data != null) {
                boolean refresh = data.getBooleanExtra("refresh", false);
                // A refresh request from the detail screen reruns the whole scan; otherwise only
                // the returned name replaces the selected device's remarks.
                if (refresh) {
                    startScan();//重新扫描
                } else {
                    String remarks = data.getStringExtra("name");
                    selectedDevice.setRemarks(remarks);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer on to ActivityBluetoothScanPermissionsDispatcher, the same helper
        // initView used to request the permission.
        ActivityBluetoothScanPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.clean_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clean_btn:
                // Clearing the text fires afterTextChanged, which hides this button and restores
                // the full list.
                searchEt.setText("");
                break;
        }
    }

    private void filterDevices(String pwd) {
        // Typing before initScanList has run leaves the lists untouched.
        if (adapter == null) {
            return;
        }
        shownDevices.clear();
        // Example: the keyword "ab" keeps a device with remarks "LAB-2", because both sides are
        // lower-cased before the substring test. An empty keyword shows every device and clears
        // the adapter's keyword.
        if (pwd.equals("")) {
            shownDevices.addAll(allDevices);
            adapter.setKeyword(null);
        } else {
            for (int i = 0; i < allDevices.size(); i++) {
                if (allDevices.get(i).getRemarks().toLowerCase().contains(pwd.toLowerCase())) {
                    shownDevices.add(allDevices.get(i));
                }
            }
            adapter.setKeyword(pwd);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.scan_dev_bluetooth);
        tvRight.setText(R.string.Rescan);
        // The executor and the task must exist before the permission check, because the first scan
        // ends in saveDevicesAsync.
        saveExecutor = Executors.newFixedThreadPool(1);
        saveTask = new SaveDevicesTask();
        ActivityBluetoothScanPermissionsDispatcher.initScanListWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveExecutor != null) {
            // shutdown lets an already queued save finish but accepts no new ones, which is what
            // the isShutdown check in saveDevicesAsync relies on.
            saveExecutor.shutdown();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_list;
    }

}
