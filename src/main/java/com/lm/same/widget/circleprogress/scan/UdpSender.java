/*
 * Broadcasts one discovery request per run. It resolves the target from a system property that
 * defaults to the broadcast address, opens an ephemeral UDP socket, and sends an RPL command
 * carrying the local IP and the receive port to the send port. The sender itself reads nothing,
 * because replies go to the port UdpReceiver listens on. Setup failures post a socket-error
 * message, while send failures are only logged.
 */
package com.lm.same.widget.circleprogress.scan;

import static com.lm.same.widget.circleprogress.scan.ScanConstants.MSG_SOCKET_ERROR;
import static com.lm.same.widget.circleprogress.scan.ScanConstants.RECEIVE_PORT;
import static com.lm.same.widget.circleprogress.scan.ScanConstants.SEND_PORT;

import app.log.LogUtil;

import android.os.Handler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * UDP周边发送器，方便连接周边视频设备
 */
public class UdpSender implements Runnable {
  private final String target_ip; // 广播地址
  private final String tag = "UDPSender";
  private DatagramSocket socket;
  private final Handler handler;


  private final String local_ip;  // 本机IP地址

  /**
   * 构造函数，目标地址为广播地址
   *
   * @param handler 消息处理器，用于传递扫描事件到UI线程
   * @param localip 本机IP地址
   */
  public UdpSender(Handler handler, String localip) {
    this(handler, localip, System.getProperty("scent.broadcastHost", "255.255.255.255"));
  }

  /**
   * 构造函数（带参数），可以指定目标IP地址
   *
   * @param handler   消息处理器，用于传递扫描事件到UI线程
   * @param localip   本机IP地址
   * @param target_ip 发送目标IP地址（广播地址）
   */
  public UdpSender(Handler handler, String localip, String target_ip) {
    this.handler = handler;
    this.local_ip = localip;
    this.target_ip = target_ip;
  }

  /**
   * 关闭UDP套接字
   */
  public void closeSocket() {
    // This may run on another thread while run is sending, and clearing the socket makes the next
    // send fail and ends the loop early.
    if (socket != null) {
      socket.close();
      socket = null;
    }
  }

  @Override
  public void run() {
    InetAddress adds = null;
    try {
      //设置广播地址
      adds = InetAddress.getByName(target_ip);
      //创建Socket
      socket = new DatagramSocket();
    } catch (UnknownHostException e) {
      LogUtil.log(tag, "ip地址错误,错误信息：" + e.getMessage());
    } catch (SocketException e) {
      LogUtil.log(tag, "udp创建失败,错误信息：" + e.getMessage());
    }

    // Either setup failure leaves one of these null, and ScanManager then shows the permission
    // toast.
    if (socket == null || adds == null) {
      handler.sendEmptyMessage(MSG_SOCKET_ERROR);
      return;
    }

    // 发送指令，主动搜索设备
    String cmd="RPL:\"" + local_ip + "\",\"" + RECEIVE_PORT + "\"";
    // The length is taken from the same default-charset encoding that supplies the packet bytes.
    int i = cmd.getBytes().length;
    DatagramPacket packet = new DatagramPacket(cmd.getBytes(), i, adds, SEND_PORT);
    LogUtil.log(tag, "准备发送数据：" + cmd);

    try {
      // 配置套接字
      socket.setBroadcast(true);
      socket.setSoTimeout(5000);

      // 发送5次，每次间隔100毫秒
      for (int j = 0; j < 5; j++) {
        socket.send(packet);
        // Five sends 100 ms apart keep a pool thread busy for about half a second per run.
        Thread.sleep(100);
      }
      
      LogUtil.log(tag, "发送数据成功");
    } catch (IOException e) {
      LogUtil.log(tag, "发送数据超时:" + e.getMessage());
    } catch (Exception e) {
      LogUtil.log(tag, "发送数据失败:" + e.getMessage());
    } finally {
      if (socket != null) {
        socket.close();
      }
    }
  }
}
