/*
 * Scans for devices with a RadarView and reacts to its callbacks. It updates the status text and
 * opens a DF_devices dialog for each device that is found or updated. Scanning starts in onStart
 * and again from the txtScan button. onResume checks the current Wi-Fi SSID, and if ScentSsidUtil
 * accepts it, stops the scan and shows a dialog that closes the page. Picking or closing a device
 * dialog posts a DeviceItemHolder through EventBus and finishes the activity, while the dialog's
 * next action restarts the scan with false. The failure text carries a tappable span that opens
 * ActivityDevAdd.
 */
package com.lm.same.ui.dev;

import app.log.LogUtil;
import app.build.same.R;
import app.holder.DeviceItemHolder;
import app.device.util.ScentSsidUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.base.BaseDialogFragment;
import com.cytetor.dialog.ConfirmDialog;
import com.lm.same.bean.BeanDevice;
import com.lm.same.tools.espressif.iot.esptouch.EsptouchResult;
import com.lm.same.tools.espressif.iot.esptouch.wifi.WifiHelper;
import com.lm.same.ui.dialog.DF_devices;
import com.lm.same.widget.circleprogress.RadarView;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/same/activity_scan_device")
public class Activity_device_scan extends BaseBarActivity {

    /**
     * Read from the launching intent's bundle in initView; it stays null when the intent carries
     * no such bundle.
     */
    EsptouchResult result;
    private Context context;
    @BindView(R.id.txt_scan_state)
    TextView txtScanState;
    @BindView(R.id.ui_radar)
    RadarView uiRadar;
    @BindView(R.id.txt_scan_fail_msg)
    TextView txtScanFailMsg;
    @BindView(R.id.txt_scan)
    TextView txtScan;

    /**
     * Turns the first occurrence of targetText inside fullText into a clickable link. For fullText
     * "abc link" and targetText "link", start is 4 and the span covers indices 4 to 8. With
     * SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span, while text
     * inserted at its end does not.
     */
    private Spannable buildErrorLink(String fullText, String targetText) {
        int start = fullText.indexOf(targetText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
        spannable.setSpan(new AddDeviceLinkSpan(),
                start,
                start + targetText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 显示 WIFI 错误弹窗
     */
    private void showWifiErrorDialog() {
        uiRadar.stopScan();
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.error_wifi));
        // Because the dialog is not cancelable, its button is the only way to dismiss it, and that
        // button finishes the activity.
        dialog.setCancelable(false);
        dialog.setOnButtonClickListener(new BaseDialogFragment.OnButtonClickListener() {
            @Override
            public void onButtonClick(BaseDialogFragment dialog) {
                finish();
            }
        });
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "choose");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after the Wi-Fi error dialog has finished the page.
        uiRadar.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back to this page while the SSID still matches
        // shows the dialog again.
        String ssid = new WifiHelper(this).getSsid();
        if (ScentSsidUtil.isScentSsid(ssid)) {
            showWifiErrorDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a scan each time the page becomes visible, so returning from another activity
        // scans again.
        uiRadar.startScan(true);
    }

    @OnClick(R.id.txt_scan)
    public void onViewClicked() {
        uiRadar.startScan(true);
    }

    @Override
    public void initView() {
        super.initView();
        context = this;
        setBarTitle(getString(R.string.scan_dev));
        if (getIntent() != null) {
            Bundle intentBundle = getIntent().getBundleExtra("KEY_bundle");
            if (intentBundle != null)
                result = (EsptouchResult) intentBundle.getSerializable("KEY_bundle");
        }
        // LinkMovementMethod is needed for the ClickableSpan in this text to receive taps.
        txtScanFailMsg.setMovementMethod(LinkMovementMethod.getInstance());
        txtScanFailMsg.setText(buildErrorLink(getString(R.string.scan_error), getString(R.string.scan_error_key)));
        uiRadar.setScanListener(new RadarView.ScanListener() {
            @Override
            public void onScanStart(RadarView radarView) {
                LogUtil.log(tag, "开始扫描");
                txtScanState.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                txtScanState.setText(R.string.scanning);
                // The rescan button is hidden and disabled while a scan runs, so it cannot start
                // another one on top of it.
                txtScan.setVisibility(View.GONE);
                txtScan.setEnabled(false);
            }

            @Override
            public void onScanDone(RadarView radarView, boolean foundDevices) {
                // Both outcomes show the button again with the Rescan label. Only the failure case
                // shows the message that holds the add-device link.
                txtScan.setEnabled(true);
                if (foundDevices) {
                    txtScanState.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    txtScanState.setText(R.string.scan_success);
                    txtScan.setVisibility(View.VISIBLE);
                    txtScan.setText(R.string.Rescan);
                    txtScanFailMsg.setVisibility(View.GONE);//隐藏扫描失败文本
                } else {
                    txtScanState.setTextColor(Color.BLACK);
                    txtScanState.setText(R.string.scan_fail);
                    txtScan.setText(R.string.Rescan);
                    txtScan.setVisibility(View.VISIBLE);
                    txtScanFailMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDeviceFound(RadarView radarView, BeanDevice device) {
                LogUtil.log(tag, device.getDevice_no() + ":" + device.getPassword());
                // This callback opens the dialog with false, and onDeviceUpdated opens it with
                // true; otherwise the two listeners behave the same.
                DF_devices layerBindDialog = new DF_devices(device, false);
                layerBindDialog.setScanListener(new DF_devices.ScanListener() {
                    @Override
                    public void onDeviceSelected(BeanDevice device) {
                        // 处理装置选择逻辑
                        EventBus.getDefault().post(new DeviceItemHolder(device));
                        // The event is posted before finish, so subscribers get the device as this
                        // page closes.
                        Activity_device_scan.this.finish();
                    }

                    @Override
                    public void onNextClicked() {
                        // Resumes scanning with false, unlike the true passed in onStart and from
                        // the button.
                        uiRadar.startScan(false);
                    }

                    @Override
                    public void close() {
                        EventBus.getDefault().post(new DeviceItemHolder(device));
                        Activity_device_scan.this.finish();
                    }

                    @Override
                    public void cancel() {

                    }

                });
                layerBindDialog.show(getSupportFragmentManager(), "DF_devices");
            }

            @Override
            public void onDeviceUpdated(RadarView radarView, BeanDevice device) {
                LogUtil.log(tag, device.getDevice_no() + ":" + device.getPassword());
                DF_devices layerBindDialog = new DF_devices(device, true);
                layerBindDialog.setScanListener(new DF_devices.ScanListener() {
                    @Override
                    public void onDeviceSelected(BeanDevice device) {
                        // 处理装置选择逻辑
                        EventBus.getDefault().post(new DeviceItemHolder(device));
                        Activity_device_scan.this.finish();
                    }

                    @Override
                    public void onNextClicked() {
                        uiRadar.startScan(false);
                    }

                    @Override
                    public void close() {
                        EventBus.getDefault().post(new DeviceItemHolder(device));
                        Activity_device_scan.this.finish();
                    }

                    @Override
                    public void cancel() {

                    }

                });
                layerBindDialog.show(getSupportFragmentManager(), "DF_devices");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_device_scan;
    }

    // 内部类实现链接交互
    private static class AddDeviceLinkSpan extends ClickableSpan {
        /**
         * Starts ActivityDevAdd from the tapped widget's context. Because the class is static, it
         * holds no reference to the scan activity. A highlight color of 0 removes the tap
         * highlight from the text.
         */
        @Override
        public void onClick(@NonNull View widget) {
            // 处理点击跳转
            ((TextView) widget).setHighlightColor(0);
            Intent intent = new Intent(widget.getContext(), ActivityDevAdd.class);
            widget.getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the superclass's link drawing, then replaces the color and removes the
            // underline.
            super.updateDrawState(ds);
            ds.setColor(0xFFFF0000);  // 设置链接颜色
            ds.setUnderlineText(false); // 去掉下划线
        }
    }
}
