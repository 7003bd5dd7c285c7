/*
 * Keys and TYPE values shared by the JSON maps SocketMessages builds; TYPE_BLUETOOTH also marks a
 * Bluetooth handshake reply in handleCmd.
 */
package com.lm.same.socket;

public class SocketConstants {
    // 协议类型：登录包=1，业务包=2
    public static final String KEY_TYPE = "TYPE";
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_SOCKET = 2;
    public static final int TYPE_BLUETOOTH = 4;

    public static final String KEY_ID = "ID";
    public static final String KEY_TO = "TO";
    public static final String KEY_PW = "PW";
    public static final String KEY_MSG = "MSG";
    public static final String KEY_TEST = "test";
}
