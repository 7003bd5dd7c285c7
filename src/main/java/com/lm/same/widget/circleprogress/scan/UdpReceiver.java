/*
 * Runs on a pool thread and listens on the receive port for device reports. Each report whose
 * device number is seen for the first time becomes a BeanDevice, posted to the handler as a
 * device-found message. It listens only while scanAll or paused is set; otherwise it sleeps 500 ms
 * between checks. Each wait arms a 10-second timeout message, which is cancelled when a packet
 * arrives. The flags are volatile because ScanManager changes them from other threads.
 */
package com.lm.same.widget.circleprogress.scan;

import static com.lm.same.widget.circleprogress.scan.ScanConstants.MSG_DEVICE_FOUND;
import static com.lm.same.widget.circleprogress.scan.ScanConstants.MSG_SOCKET_ERROR;
import static com.lm.same.widget.circleprogress.scan.ScanConstants.MSG_WAIT_TIMEOUT;
import static com.lm.same.widget.circleprogress.scan.ScanConstants.RECEIVE_PORT;

import app.log.LogUtil;

import android.os.Handler;
import android.os.Message;

import com.cytetor.tools.HexUtil;
import com.lm.same.bean.BeanDevice;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;

/**
 * UDP设备发现接收器，负责接收和处理局域网内设备的广播消息
 * 实现Runnable接口用于在后台持续监听设备信息
 * 使用HashMap防止重复扫描相同设备
 */
public class UdpReceiver implements Runnable {
  // 常量定义
  private final String tag = "UDPReceiver";
  private final byte[] buffer = new byte[1024]; // UDP数据包缓冲区
  /**
   * Keys are device numbers and only their presence matters. The map is guarded by locking on
   * itself, because stop and reset run on other threads.
   */
  private final HashMap<String, Boolean> foundDevices = new HashMap<>();
  // 实例变量
  private DatagramSocket socket;                // UDP套接字
  private final Handler handler;                  // 消息处理器
  private volatile boolean scanning;                       // 运行标记
  private volatile boolean paused;                       // 等待接收标记，发现新设备后清除
  private volatile boolean scanAll;      // 扫描模式标记（全部/增量）

  public UdpReceiver(Handler handler) {
    this.handler = handler;
    scanning = true;
    // Starting in waiting mode means the receiver listens as soon as run begins, before any
    // scan-all request.
    paused = true;
    scanAll = false;
  }

  /**
   * 解析接收到的UDP数据包
   *
   * @param packet UDP数据包
   */
  private void parseDevicePacket(DatagramPacket packet) {
    String dataStr = new String(packet.getData(), 0, packet.getLength());
    LogUtil.log(tag, "---接收到设备信息---:" + dataStr);
    if (dataStr.contains("RPT:")) {
      // Only the text between the first and second colon is used. For example, RPT:"A1,B2,x,y,3"
      // yields A1 as the device number, B2 as the password and 3 as the type; fields 2 and 3 are
      // ignored.
      String[] tempMsgs = dataStr.split(":");
      if (tempMsgs.length >= 2) {
        String ippStr = tempMsgs[1];
        // 去掉引号后按逗号拆分
        ippStr = ippStr.replaceAll("\"", "");
        String[] ippStrs = ippStr.split(",");
        if (ippStrs.length >= 5) {
          // 解析设备信息
          String deviceNo = ippStrs[0].trim();
          synchronized (foundDevices) {
            if (foundDevices.containsKey(deviceNo)) {
              LogUtil.log(tag, "已扫描设备:" + deviceNo);
              return;
            }
            foundDevices.put(deviceNo, true);
          }
          // Finding a new device clears paused, so unless scanAll is on, the loop stops listening
          // after the first new device.
          paused = false;
          String passwordStr = ippStrs[1].trim();
          String deviceTypeStr = ippStrs[4].trim();
          long deviceIdLong = HexUtil.toLong(deviceNo);
          long devicePwdLong = HexUtil.toLong(passwordStr);

          // 创建设备对象并发送到UI线程
          BeanDevice device = new BeanDevice();
          device.setDevice_no(deviceNo);
          device.setDevice_id(deviceIdLong + "");
          device.setPassword(devicePwdLong + "");
          // A non-numeric type field falls back to a fixed default type code rather than dropping
          // the device.
          try {
            device.setDevice_type(Integer.parseInt(deviceTypeStr));
          } catch (NumberFormatException e) {
            // 类型无法解析时使用默认类型
            device.setDevice_type(7);
          }

          Message msg = handler.obtainMessage(MSG_DEVICE_FOUND);
          msg.obj = device;
          handler.sendMessage(msg);
          LogUtil.log(tag, "新扫描设备:" + deviceNo);
        }
      }
    }
  }

  /**
   * 停止Udp接收
   */
  public void stop() {
    // Closing the socket unblocks a pending receive, which throws and is logged. The loop then
    // exits because scanning is now false.
    paused = false;
    scanning = false;
    scanAll = false;

    if (socket != null) {
      socket.close();
      socket = null;
    }
    // 清理已扫描记录
    synchronized (foundDevices) {
      foundDevices.clear();
    }
  }

  // 重新等待接收
  public void pause() {
    // This re-enters waiting mode without clearing foundDevices, unlike reset.
    paused = true;
    scanAll = false;
  }

  /**
   * 重置扫描状态并清空已扫描记录
   */
  public void reset() {
    paused = true;
    scanAll = false;
    synchronized (foundDevices) {
      foundDevices.clear();
    }
  }

  /**
   * 设置扫描模式
   *
   * @param scanAll 是否全部扫描
   */
  public void setScanAll(boolean scanAll) {
    this.scanAll = scanAll;
  }


  @Override
  public void run() {
    //只要scanning为true就一直循环接收设备信息
    try {
      //创建监听端口
      socket = new DatagramSocket(RECEIVE_PORT);
      socket.setBroadcast(true);
      // A timeout of 0 makes receive block indefinitely. The 10-second limit comes from the
      // handler message, not from the socket.
      socket.setSoTimeout(0);
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

      while (scanning) {
        if (scanAll || paused) {
          // 设置超时 10秒，如果超时则发送超时消息
          handler.removeMessages(MSG_WAIT_TIMEOUT);
          // Removing first keeps just one pending timeout, counted from the most recent wait.
          handler.sendEmptyMessageDelayed(MSG_WAIT_TIMEOUT, 10000L);
          try {
            LogUtil.log(tag, "--等待数据返回--");
            socket.receive(packet);
            // A packet arrived in time, so the timeout is cancelled even if parsing later ignores
            // the packet.
            handler.removeMessages(MSG_WAIT_TIMEOUT);
            // 解析接收到的数据包
            parseDevicePacket(packet);
          } catch (IOException e) {
            //可能是因为socket关闭了
            LogUtil.log(tag, "---终止接收数据---:" + e.getMessage());
          }
        } else {
          Thread.sleep(500);
        }
      }
    } catch (SocketException e) {
      // Errors from receive are caught inside the loop, so only failures in creating or
      // configuring the socket reach here. They end the thread, and ScanManager then shows the
      // permission toast.
      LogUtil.log(tag, "udp创建失败,错误信息：" + e.getMessage());
      // 通知错误处理器
      handler.sendEmptyMessage(MSG_SOCKET_ERROR);
    } catch (InterruptedException e) {
      // Interrupting the sleep, for example through the pool's shutdownNow, ends the receive loop.
      LogUtil.log(tag, "udp发送超时,错误信息：" + e.getMessage());
    } finally {
      if (socket != null) {
        socket.close();
      }
    }
  }
}
