/*
 * Shows the stored details of one Bluetooth device and lets the user save or delete it from a
 * top-bar popup menu. initView takes the device passed in the launching intent and swaps in the
 * database copy when one exists under the same id. It then fills the views from that device, and
 * the menu later acts on the same device field. Both menu actions write through BluetoothDao, set
 * RESULT_OK with extras that tell the caller which action ran, and close the activity.
 */
package com.lm.same.ui.dev;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.build.same.R;
import app.db.BluetoothDao;
import app.db.ModelShowDao;
import cn.lm.com.scentsystem.popup.ListPopWindow;
import app.log.ClickDebouncer;
import app.log.ViewUtil;
import app.log.DateFormatter;
import app.log.LogUtil;
import app.log.ToastUtil;

import butterknife.BindView;

import com.cytetor.base.BaseBarActivity;
import com.cytetor.tools.HexUtil;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.bean.ModelShowBean;
import com.lm.same.ui.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityBleDetail extends BaseBarActivity {

    @BindView(R.id.device_name)
    EditText deviceName;
    @BindView(R.id.device_type)
    TextView deviceType;
    @BindView(R.id.device_id)
    TextView deviceId;
    @BindView(R.id.device_addtime)
    TextView deviceAddtime;
    @BindView(R.id.device_nettype)
    TextView deviceNettype;
    @BindView(R.id.bluetooth_name)
    TextView bluetoothName;
    @BindView(R.id.copy_tv)
    TextView copyTv;
    @BindView(R.id.device_model)
    TextView deviceModelTv;
    @BindView(R.id.device_version)
    TextView deviceVersion;

    /**
     * Labels for the top-bar popup, filled by initMenuItems; their order fixes the positions that
     * onImgBarRightClick maps to save and delete.
     */
    private List<String> menuItems = new ArrayList<>();
    /**
     * Set in initView from the intent, then replaced by the database row when one is found, so
     * save and delete act on the stored copy.
     */
    private BeanBluetooth device;

    /**
     * Sets the "refresh" extra to true, so the caller can tell a delete from a save, whose result
     * carries "name" and "bean" instead.
     */
    private void deleteDevice(BeanBluetooth device) {
        BluetoothDao.getInstance().delete(device);
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Save must stay first and delete second, because the popup listener picks the action by
     * position 0 or 1.
     */
    private void initMenuItems() {
        menuItems.add(getString(R.string.save));
        menuItems.add(getString(R.string.delete));
    }

    private void copyDeviceId(View v) {
        // The toast appears only when ViewUtil reports that the copy succeeded; the copied text is
        // whatever deviceId currently shows.
        if (ViewUtil.copyToClipboard(this, deviceId.getText().toString())) {
            ToastUtil.show(getString(R.string.tip_copy_success));
        }
    }

    /**
     * The result carries the device remarks as "name" and the whole bean as "bean". The remarks
     * come from the device object, because the name field is disabled in initView.
     */
    private void saveDevice(final BeanBluetooth device) {
        BluetoothDao.getInstance().save(device);
        setResult(RESULT_OK, new Intent().putExtra("name", device.getRemarks()).putExtra("bean", device));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ble_details;
    }

    @Override
    public void onImgBarRightClick(ImageView imgBarRight) {
        super.onImgBarRightClick(imgBarRight);
        // When ClickDebouncer reports a fast repeat tap, no popup is built.
        if (ClickDebouncer.isFastClick()) return;

        new ListPopWindow<>(this, new StringListAdapter(this, menuItems), new ListPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, String data) {
                LogUtil.log(tag, "" + position + ":" + data);
                // Any other position does nothing; the menu holds only the two labels from
                // initMenuItems.
                if (position == 0) {
                    saveDevice(device);
                } else if (position == 1) {
                    deleteDevice(device);
                }
            }
        }).toggle(imgBarRight);
    }

    @Override
    public void initView() {
        super.initView();
        setBarTitle(getString(R.string.dev_detail));

        imgBarRight.setImageResource(R.drawable.nav_btn_set);

        // The device arrives as a Serializable stored under "KEY_bundle", inside a bundle that has
        // the same key. Without it the activity closes before any view is filled or the menu is
        // built.
        device = (BeanBluetooth) getIntent().getBundleExtra("KEY_bundle").getSerializable("KEY_bundle");
        if (device == null) {
            finish();
            return;
        }

        // The stored row takes precedence over the intent copy; when no row exists, the intent
        // copy is shown as is.
        BeanBluetooth db = BluetoothDao.getInstance().getById(device.getId());
        if (db != null) {
            device = db;
        }

        // The remarks are shown but cannot be edited here.
        deviceName.setEnabled(false);
        deviceName.setText(device.getRemarks());
        bluetoothName.setText(device.getName());
        deviceType.setText(R.string.device_name);

        // chip type 3 shows an id derived from the MAC, which can be copied
        if (device.getChipType() == 3) {
            copyTv.setVisibility(View.VISIBLE);
            String mac = device.getMac();
            // A null MAC shows an empty id, and HexUtil is not called.
            deviceId.setText((mac != null ? "" + HexUtil.parseHex(mac) : ""));
        } else {
            // Other chip types show the address as the id and hide the copy button, so
            // copyDeviceId is reachable only for chip type 3.
            deviceId.setText(device.getAddress());
            copyTv.setVisibility(View.GONE);
        }

        deviceAddtime.setText(DateFormatter.format(device.getAddtime()));
        deviceNettype.setText(R.string.txt_bluetooth);
        deviceVersion.setText(device.getVersion());
        String model = device.getModel();
        // A model found in ModelShowDao shows its actual model, or empty text when that is blank.
        // Otherwise the raw model string is shown; for example, a lookup miss with a null model
        // shows "".
        ModelShowBean byModel = ModelShowDao.getInstance().getByModel(model);
        if (byModel != null) {
            deviceModelTv.setText(TextUtils.isEmpty(byModel.getActual_model()) ? "" : byModel.getActual_model());
        } else {
            deviceModelTv.setText(TextUtils.isEmpty(model) ? "" : model);
        }

        copyTv.setOnClickListener(this::copyDeviceId);
        // Built last, so when the device is missing the early return above leaves the menu empty.
        initMenuItems();
    }

}
