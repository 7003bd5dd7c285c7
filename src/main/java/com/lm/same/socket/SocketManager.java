/*
 * Process-wide singleton that fronts one AbstractSocketClient at a time. connect chooses the
 * client class from ConnectInfo and replaces the current client only when the kind of link
 * changes. It then pushes context, heartbeat flag, listener and target to the client. Send methods
 * forward to the client, and most show a toast when there is none.
 */
package com.lm.same.socket;

import android.content.Context;

import app.log.ToastUtil;
import app.build.same.R;
import com.cytetor.base.BaseApplication;

import java.util.LinkedHashMap;

public class SocketManager {
    private ConnectInfo connectInfo;
    private AbstractSocketClient socketClient;
    /**
     * Remembered so each client created or reused in connect inherits the current heartbeat
     * choice.
     */
    private boolean hasHeart = true;

    public static SocketManager getInstance() {
        return instance;
    }

    private static final SocketManager instance = new SocketManager();

    public void destroy() {
        if (socketClient != null) {
            // Clearing the listener first means the state message from disconnect finds no
            // listener and triggers no callback.
            socketClient.setListener(null);
            socketClient.disconnect();
        }
        socketClient = null;
    }

    public void disconnect() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    /**
     * close notifies false and stops heartbeats but keeps the client for later connects.
     */
    public void reset() {
        if (socketClient != null) {
            socketClient.close();
        }
    }

    public ConnectInfo getConnectInfo() {
        return connectInfo;
    }

    public void reconnect(Context context, SocketListener onSocketListener) {
        disconnect();
        // Reuses the ConnectInfo from the last connect call.
        connect(context, getConnectInfo(), onSocketListener);
    }

    public boolean sendMessage(String msg) {
        if (socketClient != null) {
            // Outside cloud builds all spaces are removed, e.g. "A 1 2" becomes "A12".
            if (msg.contains(" ") && !BaseApplication.isCloudBuild()) {
                msg = msg.replace(" ", "");
            }
            return socketClient.sendMessage(msg);
        }
        ToastUtil.show(BaseApplication.getAppContext().getString(R.string.send_fail_dev_disconnect));
        return false;
    }

    public boolean sendTrimmedMessage(boolean needHead, String message) {
        if (socketClient != null) {
            if (message.contains(" ") && !BaseApplication.isCloudBuild()) {
                message = message.replace(" ", "");
            }
            return socketClient.sendText(needHead, message);
        }
        ToastUtil.show(BaseApplication.getAppContext().getString(R.string.send_fail_dev_disconnect));
        return false;
    }

    /**
     * Forwards unchanged, with no space stripping.
     */
    public boolean sendTextRaw(boolean builder, String message) {
        if (socketClient != null) {
            return socketClient.sendText(builder, message);
        }
        ToastUtil.show(BaseApplication.getAppContext().getString(R.string.send_fail_dev_disconnect));
        return false;
    }

    public boolean sendMap(LinkedHashMap<String, Object> map) {
        if (socketClient != null) {
            return socketClient.sendMap(map);
        }
        // Unlike the other send methods, this one shows no toast.
        return false;
    }

    public void setHasHeart(boolean hasHeart) {
        this.hasHeart = hasHeart;
        if (socketClient != null) socketClient.setHasHeart(hasHeart);
    }

    public void setListener(SocketListener onSocketListener) {
        if (socketClient != null) socketClient.setListener(onSocketListener);
    }

    public void connect(final Context context, final ConnectInfo connectInfo, SocketListener onSocketListener) {
        if (connectInfo.isLocalNet()) {
            // A client kept from an earlier local target keeps the socketType it was created with.
            if (socketClient != null && this.connectInfo != null) {
                if (!this.connectInfo.isLocalNet()) {
                    socketClient.disconnect();
                    socketClient = null;
                }
            }
            if (socketClient == null) {
                //netType为2时socketType为1，连接局域网地址
                socketClient = new TcpSocketClient(context, connectInfo.isTypeTwo() ? 1 : 0);
            }
        } else if (connectInfo.isBluetooth()) { //netType为6时为蓝牙连接
            if (socketClient != null && this.connectInfo != null) {
                if (!this.connectInfo.isBluetooth()) {
                    socketClient.disconnect();
                    socketClient = null;
                }
            }
            if (socketClient == null) {
                socketClient = new BluetoothSocketClient(context);
            }
        } else {
            if (socketClient != null && this.connectInfo != null) {
                // A cloud target replaces any client that served a local or Bluetooth link.
                if (this.connectInfo.isLocalNet() || this.connectInfo.isBluetooth()) {
                    socketClient.disconnect();
                    socketClient = null;
                }
            }

            if (socketClient == null) {
                socketClient = new CloudSocketClient(context);
            }
        }
        socketClient.context = context;
        this.connectInfo = connectInfo;
        // Writes the field directly instead of calling setHasHeart, so no heartbeat is scheduled
        // here. setListener then resets state, and setConnectInfo connects.
        socketClient.hasHeart = hasHeart;
        socketClient.setListener(onSocketListener);
        socketClient.setConnectInfo(connectInfo);
    }
}
