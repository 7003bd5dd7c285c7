/*
 * Listener through which ScanManager reports scan start, state changes, and whether a reported
 * device is new or already known.
 */
package com.lm.same.widget.circleprogress.scan;

import com.lm.same.bean.BeanDevice;

public interface DeviceScanCallback {
  void onDeviceFound(BeanDevice device);      // 发现新设备
  void onExistingDevice(BeanDevice device);   // 发现的已有设备
  void onScanStateChanged(boolean isScanning); // 扫描状态变更
  void onScanStart();                         // 扫描开始
}
