/*
 * Runs UDP device discovery. The constructor starts a UdpReceiver on a two-thread pool right away,
 * and each scan submits a new UdpSender that broadcasts a request carrying the local WLAN address.
 * Both workers report back by posting messages to a main-looper Handler, which sorts found devices
 * against ActivityDevice.devicesByNo and forwards results to the DeviceScanCallback. stop closes
 * only the current sender and turns scan-all off. destroy also stops the receiver and shuts the
 * pool down, and after that a later scan's execute call is rejected.
 */
package com.lm.same.widget.circleprogress.scan;

import static com.lm.same.widget.circleprogress.scan.ScanConstants.MSG_DEVICE_FOUND;
import static com.lm.same.widget.circleprogress.scan.ScanConstants.MSG_SOCKET_ERROR;
import static com.lm.same.widget.circleprogress.scan.ScanConstants.MSG_WAIT_TIMEOUT;

import app.log.ToastUtil;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.build.same.R;
import com.cytetor.base.BaseApplication;
import com.cytetor.tools.DeviceState;
import com.lm.same.bean.BeanDevice;
import com.lm.same.ui.dev.ActivityDevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UDP设备扫描管理器，负责管理设备扫描流程，包括启动、停止、重启扫描等操作
 * 提供接口用于扫描设备并处理扫描结果。
 */

public class ScanManager implements ScanController {
  private ExecutorService executor;
  private UdpSender sender;
  private UdpReceiver receiver;
  private Context context;
  private DeviceScanCallback callback;
  /**
   * Runs on the main looper, so the devicesByNo lookup and every callback made here happen on the
   * UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_DEVICE_FOUND:
          // 处理设备发现消息，通知扫描监听器
          BeanDevice device = (BeanDevice) msg.obj;
          // 根据设备编号查找现有设备
          BeanDevice existingDevice = ActivityDevice.devicesByNo.get(device.getDevice_no());
          if (existingDevice == null) {
            // 如果是新设备，通知监听器
            if (callback != null) {
              callback.onDeviceFound(device);
            }
          } else {
            // 通知监听器更新该设备
            if (callback != null) {
              callback.onExistingDevice(existingDevice);
            }
          }

          if (callback != null) {
            // Every found message, whether the device is new or known, reports scanning as still
            // active.
            callback.onScanStateChanged(true);
          }
          break;

        case MSG_WAIT_TIMEOUT:
          // 等待超时，通知监听器扫描停止
          if (callback != null) {
            callback.onScanStateChanged(false);
          }
          // The receiver posts this timeout each time it starts waiting. Turning scan-all off here
          // leaves the receiver listening only while its paused flag is set.
          setReceiverScanAll(false);
          break;

        case MSG_SOCKET_ERROR:
          ToastUtil.show(R.string.please_open_permission);
          setReceiverScanAll(false);
          break;
      }
    }
  };

  public ScanManager() {
    executor = Executors.newFixedThreadPool(2);//需要两个线程，一个运行发送的UDpSender，另一个运行接受的UdpReceiver
    context = BaseApplication.getContext();
    startReceiver();//启动接受监听
  }

  /**
   * 获取本地WLAN IP地址
   *
   * @return IP地址字符串
   */
  private String getLocalIp() {
    WifiManager wifiManager =
        (WifiManager) context.getApplicationContext().getSystemService("wifi");
    String deviceip = DeviceState.getWifiIp(wifiManager);
    // An address result shorter than four characters is replaced with a fixed fallback broadcast
    // address.
    if (deviceip.length() < 4) {
      deviceip = "192.168.1.255";
    }
    return deviceip;
  }

  /**
   * 设置是否全部扫描
   *
   * @param isScanAll 是否全部扫描
   */
  private void setReceiverScanAll(boolean isScanAll) {
    if (receiver != null) {
      receiver.setScanAll(isScanAll);
    }
  }

  /**
   * 开始UDP数据接收，负责监听设备上报数据，接收成功后发送消息
   */
  private void startReceiver() {
    receiver = new UdpReceiver(handler);
    executor.execute(receiver);
  }

  /**
   * 开始UDP发送，启动执行udpSender
   */
  private void startSender(String localIp) {
    // onScanStart runs on the caller's thread, before the sender task executes.
    if (callback != null) callback.onScanStart();
    sender = new UdpSender(handler, localIp);
    // The receiver keeps one pool thread busy, so each new sender runs on the other thread and
    // waits in the queue behind any sender still running.
    executor.execute(sender);
  }

  /**
   * 开始扫描设备（默认使用本地IP）
   */
  @Override
  public void scan() {
    scanWithIp(getLocalIp());
  }

  /**
   * 重新开始扫描流程
   * 功能：重置接收器状态，停止当前扫描并重新启动扫描
   */
  @Override
  public void restart() {
    // 重置接收器状态
    if (receiver != null) receiver.reset();
    // 停止当前扫描
    stop();
    // 重新启动扫描
    scan();
  }

  /**
   * 清理资源，关闭扫描接收器
   */
  @Override
  public void destroy() {
    context = null;
    stop();
    if (receiver != null) {
      receiver.stop();
    }
    // 关闭线程池
    executor.shutdownNow();
    // Dropping the callback and pending handler messages keeps late messages from the workers away
    // from the released listener.
    callback = null;
    
    // 清除Handler消息
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * 恢复扫描
   */
  @Override
  public void resume() {
    if (receiver != null) {
      // pause puts the receiver back into waiting mode but keeps its found-device set, so devices
      // already reported are still ignored. restart differs because reset clears that set.
      receiver.pause();
    }
    stop();
    scan();
  }

  /**
   * 停止扫描设备
   */
  @Override
  public void stop() {
    // stop leaves the receiver thread and its socket open, so a later scan can reuse them.
    setReceiverScanAll(false);
    if (sender != null) {
      sender.closeSocket();
      sender = null;
    }
  }

  public void setCallback(DeviceScanCallback callback) {
    this.callback = callback;
  }

  /**
   * 开始扫描设备
   *
   * @param localIp 本地IP地址
   */
  public void scanWithIp(String localIp) {
    startSender(localIp);
  }

  /**
   * 开始全部扫描设备
   * 流程：
   * 1. 设置扫描标记为全部扫描模式
   * 2. 启动UDP广播扫描
   */
  public void scanAllDevices() {
    // Scan-all is set before sending, so the receiver is already listening when replies come in.
    // It stays on until a timeout, stop, a socket error or a receiver reset.
    setReceiverScanAll(true);
    scan();
  }
}
