/*
 * Adds a device by number. The user types or scans an id and picks a device type and a network
 * type. Submitting passes these, the typed address and the last known location to a
 * DeviceConnector, which is created in initView and released in onDestroy. initView builds the
 * adapters, then the defaults (which may fetch device types from the server into the type
 * adapter), and then asks for location permission so that startLocation can supply coordinates.
 * onResume disables input while ScentSsidUtil recognises the current Wi-Fi SSID, and a successful
 * add posts two EventBus events and leaves the screen.
 */
package com.lm.same.ui.dev;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.build.same.R;
import app.same.connect.DeviceConnector;
import app.holder.SpareHolderB;
import com.lm.devlist.event.DeviceListRefreshEvent;
import app.device.util.LocationHelper;
import app.device.util.ScentSsidUtil;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.ClickDebouncer;
import app.log.PrefUtil;
import app.log.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.adapter.ListBaseAdapter;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.net.beanbase.ListBean;
import com.cytetor.scan.util.CommonScanActivity;
import com.lm.same.bean.BeanDevType;
import com.lm.same.bean.BeanDevice;
import com.lm.same.ui.adapter.AdapterDevType;
import com.lm.same.ui.dialog.ListShow;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/same/activity_add_device")
@RuntimePermissions
public class ActivityDevAdd extends BaseBarActivity {
  /**
   * Request codes that onActivityResult uses to tell a scan result from an engin selection.
   */
  private final int scanRequestCode = 300;
  private final int enginRequestCode = 301;
  @BindView(R.id.tips_tv)
  TextView tipsTv;
  @BindView(R.id.in_dev_no)
  EditText inDevNo;
  @BindView(R.id.img_scan)
  ImageView imgScan;
  @BindView(R.id.txt_dev_type)
  TextView txtDevType;
  @BindView(R.id.layout_dev_type)
  LinearLayout layoutDevType;
  @BindView(R.id.txt_dev_nettype)
  TextView txtDevNetType;
  @BindView(R.id.engin_view)
  View enginView;
  @BindView(R.id.txt_engin)
  TextView txtEngin;
  @BindView(R.id.engin_layout)
  LinearLayout enginLayout;
  @BindView(R.id.address_et)
  EditText addressEt;
  private AdapterDevType devTypeAdapter;
  private AdapterDevType devNetTypeAdapter;
  /**
   * Stays null until a type is picked from the dialog, unless initDefaults sets it in fixed-type
   * mode.
   */
  private String devType;
  /**
   * "0" means WIFI and "1" means GPRS, matching the ids built in initAdapters.
   */
  private String netType = "0";
  private DeviceConnector espTouchTask;
  private LocationHelper locationHelper;
  /**
   * Both stay 0.0 until the location listener reports a fix, so a submit made before that sends
   * zeros.
   */
  private double latitude;
  private double longitude;
  /**
   * Holds only the most recent valid scanned number; each accepted scan replaces its contents.
   */
  private final StringBuilder scanBuffer = new StringBuilder();

  /**
   * The number is trimmed, but the address is sent exactly as typed. The connector reports a new
   * device through onDeviceAdded.
   */
  private void submitDevice() {
    String devNo = inDevNo.getText().toString().trim();
    String address = addressEt.getText().toString();
    espTouchTask
            .setDeviceAddress(address)
            .setLocation(latitude, longitude)
            .setDeviceType(devType)
            .setClassType(netType)
            .setDeviceListener(this::onDeviceAdded);
    espTouchTask.connectDevice(devNo);
  }

  /**
   * Receives false while the phone is on a recognised SSID; the number field, submit and scan are
   * then disabled and the tip is shown.
   */
  private void setInputEnabled(boolean isWifiOk) {
    inDevNo.setEnabled(isWifiOk);
    txtBarRight.setEnabled(isWifiOk);
    imgScan.setEnabled(isWifiOk);
    tipsTv.setVisibility(isWifiOk ? View.GONE : View.VISIBLE);
  }

  private void initDefaults() {
    // The engin row appears only when the feature is enabled and a non-empty name is saved under
    // "enginName".
    if (BaseApplication.isEnginEnabled()) {
      String enginName = PrefUtil.getString("enginName", "");
      if (!TextUtils.isEmpty(enginName)) {
        enginView.setVisibility(View.VISIBLE);
        enginLayout.setVisibility(View.VISIBLE);
        txtEngin.setVisibility(View.VISIBLE);
        txtEngin.setText(enginName);
      }
    }

    if (BaseApplication.isFixedDevType()) {
      // Fixed mode pins the type id and disables both pickers, and no type request is sent to the
      // server.
      devType = "07";
      txtDevType.setText(getString(R.string.device_name));
      layoutDevType.setEnabled(false);
      txtDevNetType.setEnabled(false);
    } else {
      loadDevTypes();
    }
  }

  /**
   * Must run before initDefaults, because loadDevTypes writes into devTypeAdapter when its
   * response arrives.
   */
  private void initAdapters() {
    devTypeAdapter = new AdapterDevType(this);
    devTypeAdapter.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener<BeanDevType>() {
      @Override
      public void onItemClick(int position, BeanDevType data) {
        devType = data.getId();
        ActivityDevAdd.this.txtDevType.setText(data.getName());
        ListShow.dismissInstance();
      }
    });

    List<BeanDevType> devNetTypeList = new ArrayList<>();
    BeanDevType devNetType = new BeanDevType();
    devNetType.setId("0");
    devNetType.setName("WIFI");
    devNetTypeList.add(devNetType);
    // WIFI is preselected, so netType is "0" and the label reads WIFI before the user ever opens
    // the dialog.
    netType = devNetType.getId();
    txtDevNetType.setText(devNetType.getName());

    devNetType = new BeanDevType();
    devNetType.setId("1");
    devNetType.setName("GPRS");
    devNetTypeList.add(devNetType);

    devNetTypeAdapter = new AdapterDevType(this);
    devNetTypeAdapter.setData(devNetTypeList);
    devNetTypeAdapter.setOnItemClickListener(new ListBaseAdapter.OnItemClickListener<BeanDevType>() {
      @Override
      public void onItemClick(int position, BeanDevType data) {
        netType = data.getId();
        ActivityDevAdd.this.txtDevNetType.setText(data.getName());
        ListShow.dismissInstance();
      }
    });
  }

  private boolean isValidDevNo(String devNo) {
    // Accepts 10 to 20 ASCII letters or digits and nothing else. For example, "AB12345678" (10
    // characters) passes, while "AB1234567" (9) and "AB-1234567" fail.
    Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{10,20}$");
    java.util.regex.Matcher match = pattern.matcher(devNo);
    return match.matches();
  }

  private void onDeviceAdded(BeanDevice device) {
    // Both events are posted before goBack, so their listeners can refresh while this screen
    // closes.
    EventBus.getDefault().post(new SpareHolderB());
    EventBus.getDefault().post(new DeviceListRefreshEvent()); // the lists show the new device
    goBack();
  }

  @Override
  public void onTxtBarRightClick(TextView txtBarRight) {
    super.onTxtBarRightClick(txtBarRight);
    // A fast repeat tap reported by ClickDebouncer is ignored rather than submitting again.
    if (ClickDebouncer.isFastClick()) return;
    submitDevice();
  }

  /**
   * Reached through DevAddPermissions.openScannerWithPermissionCheck from the scan button. Denial and
   * never-ask-again only show a toast.
   */
  @NeedsPermission(Manifest.permission.CAMERA)
  public void openScanner() {
    startActivityForResult(new Intent(this, CommonScanActivity.class), scanRequestCode);
  }

  @OnPermissionDenied(Manifest.permission.CAMERA)
  public void onCameraDenied() {
    ToastUtil.show(getString(R.string.please_open_permission));
  }

  @OnNeverAskAgain(Manifest.permission.CAMERA)
  public void onCameraNeverAskAgain() {
    ToastUtil.show(getString(R.string.please_open_permission));
  }

  /**
   * Fetches the device type list for the current uid, showing a loading dialog in onBefore and
   * dismissing it in onAfter. A null response or null data leaves the adapter unchanged. Otherwise
   * the list fills the picker and is cached through ActivityDevice.cacheDeviceTypes.
   */
  public void loadDevTypes() {
    ApiClient.getInstance()
            .tag(this)
            .url("Appclassdata/device_type")
            .param("uid", BaseApplication.getUid())
            .build()
            .execute(new ApiCallback<ListBean<BeanDevType>>() {
              @Override
              public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialog.dismiss();
              }

              @Override
              public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialog.showLoading(ActivityDevAdd.this);
              }

              @Override
              public void onResponse(ListBean<BeanDevType> response, int id) {
                super.onResponse(response, id);
                if (response != null && response.getData() != null) {
                  devTypeAdapter.setData(response.getData());
                  ActivityDevice.cacheDeviceTypes(response.getData());
                }
              }
            });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results and results without data are ignored.
    if (resultCode == RESULT_OK) {
      if (data == null) return;

      if (requestCode == scanRequestCode) {
        String devNo = data.getStringExtra("result");
        if (devNo == null) return;

        // Trimming happens before validation, so surrounding spaces in a scanned code do not fail
        // the pattern.
        devNo = devNo.trim();
        if (isValidDevNo(devNo)) {
          scanBuffer.delete(0, scanBuffer.length());
          scanBuffer.append(devNo);

          inDevNo.setText(devNo);
        } else {
          ToastUtil.show(getString(R.string.input_dev_error));
        }
      } else if (requestCode == enginRequestCode) {
        // The engin screen returns the chosen name under "name"; if that extra is missing, setText
        // receives null and the field shows empty.
        String name = data.getStringExtra("name");
        txtEngin.setText(name);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // locationHelper is null when location permission was never granted, because only
    // startLocation creates it.
    if (locationHelper != null) {
      locationHelper.stopLocation();
    }
    if (espTouchTask != null) {
      espTouchTask.release();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding the result lets DevAddPermissions call startLocation or openScanner once the user
    // grants the request.
    DevAddPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
  public void startLocation() {
    locationHelper = new LocationHelper(this);
    locationHelper.setLocationListener(new LocationListener() {
      @Override
      public void onLocationChanged(@NonNull Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
      }
    });
    locationHelper.startLocation();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rechecked on every resume, so the input state follows network changes made while the screen
    // was in the background.
    boolean scentssid = ScentSsidUtil.isScentSsid(new com.lm.same.tools.espressif.iot.esptouch.wifi.WifiHelper(this).getSsid());
    setInputEnabled(!scentssid);
  }

  @Override
  public void initView() {
    super.initView();
    setBarTitle(getString(R.string.add_dev));
    setBarRightText(getString(R.string.commit));
    // Created first, so submitDevice has a connector to configure and onDestroy has one to
    // release.
    espTouchTask = new DeviceConnector(this);
    initAdapters();
    initDefaults();
    // DevAddPermissions calls startLocation at once if permission is already held, or after the
    // user grants it.
    DevAddPermissions.startLocationWithPermissionCheck(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_dev_add;
  }

  @OnClick({R.id.img_scan, R.id.layout_dev_type, R.id.layout_dev_nettype, R.id.engin_layout})
  public void onViewClicked(View view) {
    int viewId = view.getId();
    if (viewId == R.id.img_scan) {
      // The camera permission is checked first, and openScanner runs only once it is granted.
      DevAddPermissions.openScannerWithPermissionCheck(this);
    } else if (viewId == R.id.layout_dev_type) {
      ListShow.showDialog(getSupportFragmentManager(), devTypeAdapter);
    } else if (viewId == R.id.layout_dev_nettype) {
      ListShow.showDialog(getSupportFragmentManager(), devNetTypeAdapter);
    } else if (viewId == R.id.engin_layout) {
      // The engin selection comes back through onActivityResult under enginRequestCode.
      ARouter.getInstance().build("/engin/select")
              .navigation(ActivityDevAdd.this, enginRequestCode);
    }
  }
}
