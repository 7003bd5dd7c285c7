/*
 * Shows the members of one device, leaving out those whose getMaster() is 1, and sends the chosen
 * member to the "app/device" endpoint when the bar's right-hand button is pressed. initView reads
 * the device id and member list from the launching intent and fills the adapter. transferDevice
 * reads the adapter's selection and, when the response code is 1, stores 200 in resultCode and
 * closes the page. finishPage hands resultCode back to the caller, so the caller sees 200 only
 * after a successful transfer.
 */
package com.lm.same.ui.dev;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ActivityCallback;
import app.build.same.R;
import app.log.ToastUtil;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.tools.SimpleDividerDecoration;
import com.lm.same.bean.BeanDeviceSub;
import com.lm.same.ui.adapter.AdapterDeviceAccessManager;

import java.util.ArrayList;
import java.util.List;

public class Activity_device_make_over extends BaseBarActivity {
    @BindView(2293)
    RecyclerView recyclerView;
    private AdapterDeviceAccessManager adapter;
    private String deviceId;
    /**
     * Stays at the int default 0, which equals RESULT_CANCELED, unless a transfer succeeds.
     * Finishing the page any other way therefore reports a cancel to the caller.
     */
    int resultCode;

    @Override
    public void onBarRightClick(TextView txtBarRight) {
        super.onBarRightClick(txtBarRight);
        // The right-hand bar text is set to the save label in initView, so pressing it starts the
        // transfer.
        transferDevice();
    }

    /**
     * A null selection stops here with a toast and sends no request. A response code other than 1
     * leaves the page open and resultCode unchanged.
     */
    public void transferDevice() {
        final String selectedUid = adapter.getSelectedUid();
        if (selectedUid == null) {
            ToastUtil.show(getString(R.string.please_select_transfer));
            return;
        }
        ApiClient.request().url("app/device").tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("mid", selectedUid)  // 使用选中的 mid
                .addParam("id", deviceId)
                .build()
                .execute(new ActivityCallback(this) {
                    @Override
                    public void onResponse(Bean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() == 1) {
                            resultCode = 200;
                            finishPage();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finishPage() {
        // setResult has to run before the superclass finishes the page, or the caller would not
        // receive the code.
        setResult(resultCode);
        super.finishPage();
    }

    @Override
    public void initView() {
        super.initView();
        setBarTitle(getString(R.string.permission_change));
        setBarRightText(getString(R.string.save));
        // Expects a bundle under "KEY_bundle" that holds the device id as "KEY_id" and a
        // serialized list of BeanDeviceSub under the same "KEY_bundle" key, as
        // Activity_device_manager_list builds it.
        Bundle bundle = getIntent().getBundleExtra("KEY_bundle");
        deviceId = bundle.getString("KEY_id");
        List<BeanDeviceSub> listAll = (List<BeanDeviceSub>) bundle.getSerializable("KEY_bundle");
        List<BeanDeviceSub> list = new ArrayList<>();
        // For example, entries whose getMaster() returns 1, 0 and 0 leave two rows, so the first
        // entry cannot be picked.
        for (BeanDeviceSub item : listAll) {
            if (item.getMaster() != 1) {
                list.add(item);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        adapter = new AdapterDeviceAccessManager(this);
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }
}
