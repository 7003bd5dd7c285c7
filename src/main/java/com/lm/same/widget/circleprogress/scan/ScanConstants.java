/*
 * Message codes that the UDP worker threads post to ScanManager's handler, plus the UDP ports used
 * for sending requests and receiving replies.
 */
package com.lm.same.widget.circleprogress.scan;

public class ScanConstants {


  public static final int MSG_DEVICE_FOUND = 31;
  public static final int MSG_WAIT_TIMEOUT = 32;
  public static final int MSG_SOCKET_ERROR = 41;
  public static final int RECEIVE_PORT = 8764;
  public static final int SEND_PORT = 8765;

}
