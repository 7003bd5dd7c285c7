/*
 * Shows one bound device's details and lets the user rename, unbind, reset or add members to it,
 * and lists its sub-devices. The device arrives serialized in the launching intent. initView
 * builds the action menu and starts a pull-to-refresh, which reloads the user's whole device list,
 * picks the entry whose id equals devId, refills the fields and reloads the sub-devices. Rename
 * and reset set pendingAction and open a socket through SocketManager. onConnectState then sends
 * the matching command, clears pendingAction and disconnects a second later. The result set on
 * leaving tells the caller whether the name changed (201) or the device was removed (11).
 */
package com.lm.same.ui.dev;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.BleNameFilter;
import app.log.DateFormatter;
import app.log.LogUtil;
import app.log.ToastUtil;
import app.build.same.R;
import cn.lm.com.scentsystem.popup.ListPopWindow;
import app.device.util.BindPhoneHelper;
import app.db.DeviceManager;
import app.holder.SpareHolderB;
import device.control.DeviceController;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.dialog.SureDialogFragment;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.ListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.cytetor.tools.SimpleDividerDecoration;
import com.lm.same.bean.BeanDevice;
import com.lm.same.bean.BeanDeviceSub;
import com.lm.same.csm.bean.CmdBean;
import com.lm.same.socket.ConnectInfo;
import com.lm.same.socket.SocketListener;
import com.lm.same.socket.SocketManager;
import com.lm.same.ui.adapter.AdapterDeviceSub;
import com.lm.same.ui.adapter.StringListAdapter;
import com.lm.same.ui.dialog.DF_device_add_manager;
import com.lm.same.ui.dialog.DF_device_del;
import com.lm.same.ui.dialog.DF_devices_reset;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own SocketListener, so connection callbacks arrive in this instance and read
 * pendingAction, devCmd and newName from it.
 */
public class ActivityDeviceDetail extends BaseBarActivity implements SocketListener{
    @BindView(R.id.device_name)
    EditText deviceName;  //设备名称
    @BindView(R.id.device_type)
    TextView deviceType;  //设备型号
    @BindView(R.id.device_id)
    TextView deviceId;
    @BindView(R.id.mac_id)
    TextView macId;       //MAC号
    @BindView(R.id.device_addtime)
    TextView deviceAddtime; //添加日期
    @BindView(R.id.txt_device_sub)
    TextView txtDeviceSub;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.device_nettype)
    TextView deviceNettype;

    @BindView(R.id.device_version)
    TextView deviceVersion;
    @BindView(R.id.txt_time_reg)
    TextView txtTimeReg;
    @BindView(R.id.layout_time_reg)
    LinearLayout layoutTimeReg;
    @BindView(R.id.line_time_reg)
    View lineTimeReg;
    @BindView(R.id.txt_time_valid)
    TextView txtTimeValid;
    @BindView(R.id.layout_time_valid)
    LinearLayout layoutTimeValid;
    @BindView(R.id.line_time_valid)
    View lineTimeValid;

    @BindView(R.id.renew_tv)
    TextView renewTv;
    @BindView(R.id.device_model)
    TextView deviceModel;
    @BindView(R.id.device_group)
    TextView deviceGroup;

    /**
     * Starts as the serialized copy from the intent and is replaced by the matching server entry
     * after each device-list load that finds devId.
     */
    private BeanDevice device;
    /**
     * Fixed at the intent's id, so loadDeviceList can find the same device again after device has
     * been replaced.
     */
    private int devId;
    private String tag=ActivityDeviceDetail.class.getSimpleName();
    private AdapterDeviceSub subAdapter;
    /**
     * Returned by the back button; stays 0 unless a rename succeeds on the server, which sets 201.
     */
    private int resultCode=0;
    private String newName;
    /**
     * Menu labels whose positions match onBarRightClick's switch: 0 save and 1 unbind, plus 2 add
     * member and 3 reset for a master device.
     */
    List<String> barItems=new ArrayList<>();
    private static final int REQUEST_GROUP=1000;

    /**
     * Only opens a fresh socket to this device; the command itself goes out in onConnectState
     * based on pendingAction, so pendingAction must be set before this is called.
     */
    private void sendCmd() {
        restartSent = false;
        devCmd = new ConnectInfo(device.getDevice_no(), device.getClasstype());
        SocketManager.getInstance().connect(this, devCmd, this);
    }

    /**
     * Posts del=1 for this id; only response code 1 leads to local cleanup, and any other code
     * leaves the screen open.
     */
    private void deleteDevice(String id) {
        ApiClient.request().url("app/device").tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("del", 1)
                .addParam("id", id)
                .build().execute(new ApiCallback<Bean>(true) {
            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                LogUtil.debug("解绑：", "getCode:" + response.getCode());
                if (response.getCode() == 1) {
                    onDeviceDeleted();
                }
            }
        });
    }
    /**
     * Removes the device from the broadcast listeners, the local DeviceManager store and the
     * shared devicesByNo map keyed by device number. It then returns result 11 with refresh=true
     * and closes the screen.
     */
    private void onDeviceDeleted() {
        broadcastDelete();
        new DeviceManager(this).delete(device.getId()+"");
        // The shared map is pruned only when it exists.
        if (ActivityDevice.devicesByNo != null) {
            ActivityDevice.devicesByNo.remove(device.getDevice_no());
        }
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(11, intent);
        finish();
    }

    /**
     * onAfter stops the refresh spinner whether the call succeeds or fails; a null response leaves
     * the adapter's list as it was.
     */
    private void loadSubDevices() {
        ApiClient.request().url("app/device_sub").tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("id", "" + device.getId())
                .build().execute(new ApiCallback<ListBean<BeanDeviceSub>>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                finishRefresh();
            }

            @Override
            public void onResponse(ListBean<BeanDeviceSub> response, int id) {
                if (response == null)
                    return;
                subAdapter.setData(response.getData());
            }
        });
    }

    /**
     * The two requests run independently, and only the sub-device request stops the spinner.
     */
    private void onRefreshLoad(RefreshLayout refreshLayout) {
        loadDeviceList();
        loadSubDevices();
    }

    /**
     * Runs after every device-list request ends, even when no entry matched. In that case the
     * current device object is shown again.
     */
    private void fillDeviceInfo() {
        deviceName.setText(device.getDevice_name());
        deviceName.setFilters(new InputFilter[]{new BleNameFilter()});
        deviceType.setText(device.getDevice_type_name());
        deviceId.setText(device.getDevice_id());
        macId.setText(device.getDevice_no());
        deviceModel.setText(device.getDevice_model());
        deviceAddtime.setText(DateFormatter.format(device.getAddtime()));
        deviceGroup.setText(device.getGroup_name());

        // Only a master device whose uid equals the logged-in uid gets the trailing icon. This is
        // the same check onViewClicked uses before opening the member list.
        if (device.getMaster() == 1 && BaseApplication.getUid().equals("" + device.getUid())) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.my_11);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtDeviceSub.setCompoundDrawables(null, null, drawable, null);
        } else {
            txtDeviceSub.setCompoundDrawables(null, null, null, null);
        }

        deviceVersion.setText(device.getVersion());
        // Classtype "1" is shown as GPRS; every other value is shown as WIFI.
        boolean isGprs=device.getClasstype().equals("1");
        deviceNettype.setText(isGprs ? "GPRS" : "WIFI");

        // Times come in seconds and are multiplied by 1000 for the formatter, e.g. 60 becomes
        // 60000 ms; a zero or negative value leaves the earlier text in place.
        if (device.getSystime() > 0)
            txtTimeReg.setText(DateFormatter.format(device.getSystime() * 1000));
        if (device.getExptime() > 0)
            txtTimeValid.setText(DateFormatter.format(device.getExptime() * 1000));
        // Registration and expiry rows and their divider lines appear only for GPRS devices.
        if(isGprs){
            layoutTimeReg.setVisibility(View.VISIBLE);
            layoutTimeValid.setVisibility(View.VISIBLE);
            lineTimeReg.setVisibility(View.VISIBLE);
            lineTimeValid.setVisibility(View.VISIBLE);
        }else {
            layoutTimeReg.setVisibility(View.GONE);
            layoutTimeValid.setVisibility(View.GONE);
            lineTimeReg.setVisibility(View.GONE);
            lineTimeValid.setVisibility(View.GONE);
        }
        // The renew entry appears only when exstate equals 1.
        renewTv.setVisibility(device.getExstate() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Result of the last reset/restart send; sendCmd clears it before each connect.
     */
    boolean restartSent;
    /**
     * Target of the current socket connection, rebuilt on every sendCmd; its isLocalNet decides
     * which reset command is sent.
     */
    ConnectInfo devCmd;
    /**
     * Runs the deferred command once the socket reports connected. A false state does nothing, so
     * pendingAction stays set until a later successful connect.
     */
    @Override
    public void onConnectState(boolean isDevConnect) {
        LogUtil.debug(tag, "onDevConnect:" + isDevConnect);
        if (isDevConnect) {
            if(pendingAction==1){
                // Local-network links get "restart" and others get "reset"; in both cases the send
                // result picks the success or failure toast.
                if(devCmd.isLocalNet()){
                    restartSent=SocketManager.getInstance().sendMessage("restart");
                    ToastUtil.show(getString(restartSent ? R.string.gprs_restart : R.string.gprs_restart_fail));
                }else{
                    restartSent=SocketManager.getInstance().sendMessage("reset");
                    ToastUtil.show(getString(restartSent ? R.string.gprs_restart_success : R.string.gprs_restart_fail));
                }
            }else if(pendingAction==2){
                // Uses the text captured in saveName, so the socket rename matches the name sent
                // to the server.
                DeviceController.getInstance().setDeviceName(newName);
            }
            LoadingDialog.dismiss();
            pendingAction=0;
            // The frame is written on the network thread, so the link is closed a second later.
            new Handler(Looper.getMainLooper()).postDelayed(() -> SocketManager.getInstance().disconnect(), 1000);
        }
    }

    @Override
    public void onLoginResult(boolean isUserLogin) {
        LogUtil.debug(tag, "isUserLogin:" + isUserLogin);
    }

    @Override
    public void onCmdReceived(CmdBean my) {
    }

    /**
     * Fetches all of the user's devices and keeps the one whose id equals devId. If the list is
     * empty or has no match, device keeps its previous value. onAfter refills the views in every
     * case.
     */
    public void loadDeviceList() {
        ApiClient.request().url("app/device").tag(this)
                .addParam("uid", BaseApplication.getUid()).build()
                .execute(new ApiCallback<ListBean<BeanDevice>>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        fillDeviceInfo();
                    }

                    @Override
                    public void onResponse(ListBean<BeanDevice> response, int id) {
                        super.onResponse(response, id);
                        if (response == null || response.getData() == null || response.getData().size() <= 0)
                            return;
                        for (BeanDevice dev : response.getData()) {
                            if (dev.getId() == devId) {
                                device = dev;
                                break;
                            }
                        }
                    }
                });
    }

    // Command to send once the socket connects: 1 = reset/restart, 2 = rename, 0 = none
    int pendingAction;
    /**
     * Returns at once when the text equals the stored name. Otherwise it starts the socket rename
     * and the server update without either waiting for the other. A server code of 1 only sets
     * resultCode to 201; device's stored name is not changed here.
     */
    public void saveName(){
        newName=deviceName.getText().toString();
        if(device.getDevice_name().equals(newName))
            return;

        pendingAction=2;
        sendCmd();
        ApiClient.request().url("app/device").tag(this)
                .addParam("uid", BaseApplication.getUid())
                .addParam("device_name", newName)
                .addParam("id", String.valueOf(device.getId()))
                .build().execute(new ApiCallback<Bean>(true) {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The loading dialog is also dismissed in onConnectState, so whichever of the two
                // paths finishes first hides it.
                LoadingDialog.dismiss();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialog.showLoading(ActivityDeviceDetail.this);
            }

            @Override
            public void onResponse(Bean response, int id) {
                super.onResponse(response, id);
                LogUtil.debug("ResponseCallback", "onResponse:getCode:" + response.getCode());
                if (response.getCode() == 1) {
                    resultCode = 201;
                }
            }
        });
    }

    /**
     * Reloads the sub-device list only when the dialog reports a successful add.
     */
    public void showManagerDialog(){
        DF_device_add_manager df=new DF_device_add_manager(String.valueOf(device.getId()));
        df.setListener(new DF_device_add_manager.AddManagerListener(){
                    @Override
                    public void onAddResult(boolean b) {
                        if(b){
                            loadSubDevices();
                        }
                    }
                }
        );
        df.show(getSupportFragmentManager(),"DF_device_add_manager");
    }

    /**
     * Confirming the dialog marks a reset as pending and connects; the command is sent once the
     * socket is up.
     */
    private void showResetDialog(){
        DF_devices_reset df=new DF_devices_reset(device.getDevice_name(), new DF_devices_reset.ResetListener() {
            @Override
            public void onReset() {
                pendingAction=1;
                sendCmd();
            }
        });
            df.show(getSupportFragmentManager(), "DF_devices_reset");
    }

    /**
     * Requires a bound phone first. The main user gets a plain confirmation that calls the unbind
     * API here. Other users go through DF_device_del, which reports its own result, and then the
     * same local cleanup runs.
     */
    public void showDeleteDialog(){
        BindPhoneHelper phoneHelper=new BindPhoneHelper(this);
        if(phoneHelper.isPhoneBound()){
            if(BaseApplication.isMainUser(device.getMaster(), device.getUid())){
                SureDialogFragment df = new SureDialogFragment.Builder()
                .setContent(getString(R.string.txt_del_device))
                .setCancelShow(true)
                .build();
                df.setSureListener(new SureDialogFragment.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        deleteDevice(device.getId() + "");
                    }
                });
                df.show(getSupportFragmentManager(), "del");
            }else{
                DF_device_del df=new DF_device_del(String.valueOf(device.getId()));
                df.setListener(new DF_device_del.DelBindDeviceListener() {
                    @Override
                    public void onDelResult(boolean b) {
                        if(b){
                            onDeviceDeleted();
                        }
                    }
                });

                df.show(getSupportFragmentManager(),"DF_device_del");
            }
        }else{
            phoneHelper.showBindPhoneDialog();
        }
    }

    /**
     * Request 200 is the member list: sub-devices are always reloaded, and result 200 sets master
     * to 0 for this user. A group change returning RESULT_OK posts the event that onRefresh
     * handles, which re-runs the full refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==200){
            loadSubDevices();
            if(resultCode==200){
                device.setMaster(0);
            }
        }else if(requestCode==REQUEST_GROUP&&resultCode==RESULT_OK){
            EventBus.getDefault().post(new SpareHolderB());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView, which runs even when the screen finishes
        // early.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Triggers the same load as pulling down, when the refresh layout exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(SpareHolderB event) {
        SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Tells other receivers which device number was removed.
     */
    private void broadcastDelete(){
        Intent intent=new Intent();
        intent.setAction("com.lm.cn.dev.ACTION_DEV_DEL");
        intent.putExtra("ACTION_DEV_id",device.getDevice_no());
        sendBroadcast(intent);
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        setBarTitle(getString(R.string.dev_detail));

        // Reads the device from a bundle stored under the same key it uses for the extra; without
        // a device the screen closes before any view setup.
        device = (BeanDevice) getIntent().getBundleExtra("KEY_bundle").getSerializable("KEY_bundle");
        if (device == null) {
            finish();
            return;
        }
        devId = device.getId();

/*右边导航按钮-----------------------------------------*/
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.nav_btn_set);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        txtBarRight.setCompoundDrawables(null,null,drawable,null);

        barItems.add(getString(R.string.save));
        barItems.add(getString(R.string.Unbond2));
        // Only masters get the add member and reset entries, so menu positions 2 and 3 exist only
        // for them; any open socket is also closed here.
        if (device.getMaster() == 1){
            barItems.add(getString(R.string.add_member));
            barItems.add(getString(R.string.reset_dev));
            SocketManager.getInstance().disconnect();
            }

        subAdapter = new AdapterDeviceSub(this);
        subAdapter.setDevId(device.getId());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        recyclerView.setAdapter(subAdapter);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefreshLoad(refreshLayout));
        // Fires onRefreshLoad straight away, so the first server load happens without a user
        // gesture.
        smartRefreshLayout.autoRefresh();
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_device_details;
    }
    /**
     * The member list opens only for the master who is the current user. Renew receives the whole
     * device object, and the group page's result returns under REQUEST_GROUP.
     */
    @OnClick({R.id.txt_device_sub,R.id.renew_tv,R.id.device_group})
    public void onViewClicked(View view) {
        int i=view.getId();
        if(i== R.id.txt_device_sub){
            if (device.getMaster() == 1 && BaseApplication.getUid().equals("" + device.getUid())) {
                Intent intent = new Intent(this, Activity_device_manager_list.class);
                intent.putExtra("KEY_bundle", device.getId());
                startActivityForResult(intent, 200);
            }
        }else if(i== R.id.renew_tv){//续租
            ARouter.getInstance().build("/hotwater/renew").withSerializable("dev",device).navigation();
        }else if(i==R.id.device_group){
            ARouter.getInstance().build("/group/manager").withInt("devId",device.getId()).navigation(this,REQUEST_GROUP);
        }
    }
    /**
     * Sets the result before delegating, so the caller gets 201 after a successful rename and 0
     * otherwise.
     */
    @Override
    public void onBarLeftClick(ImageView bar_left) {
        setResult(resultCode);
        super.onBarLeftClick(bar_left);
    }
    /**
     * Switch positions follow barItems order, so non-masters can only reach cases 0 and 1.
     */
    @Override
    public void onBarRightClick(TextView bar_right) {
        super.onBarRightClick(bar_right);
        new ListPopWindow<>(this, new StringListAdapter(this, barItems), new ListPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, String option) {
                LogUtil.debug(tag, position + ":" + option);
                switch (position) {
                    case 0://名称
                        saveName();
                        break;
                    case 1://删除
                        showDeleteDialog();
                        break;
                    case 2://新增子设备
                        showManagerDialog();
                        break;
                    case 3://重启设备
                        showResetDialog();
                        break;
                }
            }
        }, 400).toggle(bar_right);
    }
}
