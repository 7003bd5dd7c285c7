package com.lm.same.ui.dev;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.build.same.AppResources;
import app.build.same.R2;
import app.db.BluetoothDao;
import app.db.ModelShowDao;
import app.build.same.widget.popup.ListPopup;
import app.common.util.ClickUtil;
import app.common.util.ClipboardUtil;
import app.log.DateFormatter;
import app.log.LogUtil;
import app.log.ToastUtil;

import butterknife.BindView;

import com.cytetor.base.BaseBarActivity;
import com.cytetor.tools.MacUtil;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.bean.ModelShowBean;
import com.lm.same.ui.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one stored Bluetooth device. The fields are read-only, and the bar menu offers
 * save or delete; both finish the screen with RESULT_OK.
 */
public class ActivityBleDetail extends BaseBarActivity {

    @BindView(R2.id.device_name)
    EditText deviceName;
    @BindView(R2.id.device_type)
    TextView deviceType;
    @BindView(R2.id.device_id)
    TextView deviceId;
    @BindView(R2.id.device_addtime)
    TextView deviceAddtime;
    @BindView(R2.id.device_nettype)
    TextView deviceNettype;
    @BindView(R2.id.bluetooth_name)
    TextView bluetoothName;
    @BindView(R2.id.copy_tv)
    TextView copyTv;
    @BindView(R2.id.device_model)
    TextView deviceModelTv;
    @BindView(R2.id.device_version)
    TextView deviceVersion;

    private List<String> menuItems = new ArrayList<>();
    private BeanBluetooth device;

    /**
     * Sets the "refresh" extra to true, so the caller can tell a delete from a save, whose result
     * intent has no extras.
     */
    private void deleteDevice(BeanBluetooth device) {
        BluetoothDao.getInstance().delete(device);
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The order must match onSelect, where position 0 is save and position 1 is delete.
     */
    private void initMenuItems() {
        menuItems.add(getString(AppResources.ResourceString.save));
        menuItems.add(getString(AppResources.ResourceString.delete));
    }

    /**
     * The toast appears only when the copy reports success; a failed copy is silent.
     */
    private void copyDeviceId(View v) {
        if (ClipboardUtil.copyToClipboard(this, deviceId.getText().toString())) {
            ToastUtil.show(getString(AppResources.ResourceString.tip_copy_success));
        }
    }

    private void saveDevice(final BeanBluetooth device) {
        BluetoothDao.getInstance().save(device);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public int getLayoutId() {
        return AppResources.ResourceLayout.layout_ble_details;
    }

    @Override
    public void onImgBarRightClick(ImageView imgBarRight) {
        super.onImgBarRightClick(imgBarRight);
        // Repeat taps inside the ClickUtil window are ignored, so only one popup opens.
        if (ClickUtil.isFastClick()) return;

        new ListPopup<String>(this, new StringListAdapter(this, menuItems), new ListPopup.OnSelectListener() {
            @Override
            public void onSelect(int position, String data) {
                LogUtil.log(TAG, "" + position + ":" + data);
                if (position == 0) {
                    saveDevice(device);
                } else if (position == 1) {
                    deleteDevice(device);
                }
            }
        }).show(txtBarRight);
    }

    @Override
    public void initView() {
        super.initView();
        setBarTitle(getString(AppResources.ResourceString.dev_detail));

        imgBarRight.setImageResource(AppResources.ResourceDrawable.nav_btn_set);

        // With no device in the bundle, the screen closes before any view is filled.
        device = (BeanBluetooth) getIntent().getBundleExtra("KEY_bundle").getSerializable("KEY_bundle");
        if (device == null) {
            finish();
            return;
        }

        // A stored record with the same id replaces the passed copy, so the screen shows saved
        // values. Otherwise the passed object is used as is.
        BeanBluetooth db = BluetoothDao.getInstance().getById(device.getId());
        if (db != null) {
            device = db;
        }

        // Remarks are shown but not editable here, so save writes back the record exactly as
        // loaded.
        deviceName.setEnabled(false);
        deviceName.setText(device.getRemarks());
        bluetoothName.setText(device.getName());
        deviceType.setText(AppResources.ResourceString.device_name);

        // chip type 3 shows an id derived from the MAC, which can be copied
        if (device.getChipType() == 3) {
            copyTv.setVisibility(View.VISIBLE);
            String mac = device.getMac();
            // A null MAC shows an empty id, and MacUtil is not called.
            deviceId.setText((mac != null ? "" + MacUtil.toDeviceId(mac) : ""));
        } else {
            deviceId.setText(device.getAddress());
            copyTv.setVisibility(View.GONE);
        }

        deviceAddtime.setText(DateFormatter.format(device.getAddtime()));
        deviceNettype.setText(AppResources.ResourceString.txt_bluetooth);
        deviceVersion.setText(device.getVersion());
        String model = device.getModel();
        ModelShowBean byModel = ModelShowDao.getInstance().getByModel(model);
        // When the model has an entry, its actual model is shown, and an empty actual model shows
        // blank rather than the raw model.
        if (byModel != null) {
            deviceModelTv.setText(TextUtils.isEmpty(byModel.getActual_model()) ? "" : byModel.getActual_model());
        } else {
            deviceModelTv.setText(TextUtils.isEmpty(model) ? "" : model);
        }

        // The listener is always attached, but copyTv is only visible for chip type 3.
        copyTv.setOnClickListener(this::copyDeviceId);
        initMenuItems();
    }

}
