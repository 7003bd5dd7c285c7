/*
 * Shared connection logic for device links, where subclasses supply connect, sendData and
 * getTargetId and pass received bytes to handlePayload. handlePayload parses those bytes into a
 * CmdBean for handleCmd, which updates the link flags and posts numbered messages to a main-looper
 * Handler. The Handler turns those messages into SocketListener callbacks, heartbeats, handshake
 * retries and reconnects. Each received command restarts both the heartbeat delay and the
 * no-response timer, so the timeout fires only after timeoutSeconds of silence. Outgoing text goes
 * through sendText, which can wrap it in a JSON header and drops most business messages while the
 * device is offline.
 */
package com.lm.same.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import net.ellazo.NetworkUtils;
import app.log.LogUtil;
import device.control.DeviceController;
import app.device.util.AppKeys;
import com.cytetor.base.BaseApplication;
import com.cytetor.dialog.LoadingDialog;
import com.lm.same.csm.bean.CmdBean;

import java.util.LinkedHashMap;

public abstract class AbstractSocketClient {
    public String tag = "";
    protected Context context;
    protected String host;
    protected int port;
    protected int socketType;
    /**
     * Heartbeat period in milliseconds. Field initialisers run before the constructor calls
     * onInit, so values a subclass sets in onInit win.
     */
    protected long heartbeatInterval = 3000;
    /**
     * Silence limit, multiplied by 1000 in handleCmd to delay the no-response message.
     */
    protected int timeoutSeconds = 10;
    private String heartbeatMsg = "hi!";
    protected boolean hasHeart = true;
    protected ConnectInfo connectInfo;
    /**
     * Only subclasses set and clear this flag, to keep two connect attempts from running at once.
     */
    protected boolean connecting;
    protected boolean userLoggedIn;
    private SocketListener listener;
    /**
     * Device-level link flag, read through isDevConnected, so it counts only while the transport
     * also reports connected.
     */
    private boolean devConnected;
    /**
     * Counts replies of command type 1; only the first reply after a reset produces a state
     * callback.
     */
    private int responseCount = 0;
    /**
     * Counts handshake retry rounds; values above 2 end the retries.
     */
    private int heartRetryCount = 0;

    /**
     * Runs on the main looper, so callbacks posted here reach the listener on the UI thread even
     * when handleCmd runs on a reader thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    //发心跳
                    if (TextUtils.isEmpty(connectInfo.idHex)) {
                        sendText(false, "\r\n");
                    } else {
                        sendMap(SocketMessages.buildHeaderMap(connectInfo.idHex, connectInfo.isBluetooth()));
                    }

                    //发送心跳消息
                    if (getHasHeart()) {
                        // Removing before reposting keeps exactly one heartbeat pending, however
                        // often this message is triggered.
                        removeMessages(1);
                        sendEmptyMessageDelayed(1, heartbeatInterval);
                    }
                    break;
                case 2://设备连接状态改变
                // disconnect posts message 7 after clearing devConnected, so the listener learns
                // false on the main thread.
                case 7:
                    if (listener != null) listener.onConnectState(isDevConnected());
                    break;
                case 3://socket登录状态
                    if (listener != null) listener.onLoginResult((boolean) message.obj);
                    break;
                case 4://收到业务消息
                    LoadingDialog.dismiss();
                    if (listener != null) listener.onCmdReceived((CmdBean) message.obj);
                    break;
                case 6://超时无响应
                    LogUtil.log(tag, "mHandler:6：websocket无响应");
                    // Resetting responseCount lets the next reply report the connection again
                    // before the reconnect starts.
                    devConnected = false;
                    responseCount = 0;
                    if (listener != null) listener.onConnectState(isDevConnected());
                    reconnect();
                    break;
                case 8://重连
                    // A reply that arrived after the delay was scheduled cancels this reconnect.
                    // The base reconnect schedules another check in 10 s, so retries repeat until
                    // connected or offline.
                    if (!devConnected) {
                        reconnect();
                    }
                    break;

                case 9: //握手重试
                    // Trace: startHeartRetry posts at once, giving count 1 and a sendZero; 500 ms
                    // later count 2 and a second sendZero; 500 ms later count 3, which switches to
                    // heartbeats.
                    heartRetryCount++;
                    if (heartRetryCount > 2) {
                        //重试超过两次后改发心跳
                        removeMessages(1);
                        sendEmptyMessage(1);
                    } else {
                        DeviceController.getInstance().sendZero();
                        removeMessages(9);
                        sendEmptyMessageDelayed(9, 500);
                    }
                    break;
            }
        }
    };

    public AbstractSocketClient(Context mContext) {
        this.context = mContext;
        tag = getClass().getSimpleName();
        onInit();
    }

    public AbstractSocketClient(Context mContext, int socketType) {
        this.context = mContext;
        // socketType is set before onInit, so subclasses can branch on it there.
        this.socketType = socketType;
        tag = getClass().getSimpleName();
        onInit();
    }

    protected void onInit() {
    }

    /**
     * Enabling the heartbeat schedules the first beat one interval later, not immediately.
     */
    public void setHasHeart(boolean hasHeart) {
        this.hasHeart = hasHeart;
        if (hasHeart) {
            handler.removeMessages(1);
            //发送心跳消息
            handler.sendEmptyMessageDelayed(1, heartbeatInterval);
        } else {
            //停止心跳
            handler.removeMessages(1);
        }
    }

    /**
     * Resets reported state and tells the new listener at once; the flag was just cleared, so it
     * always hears false here.
     */
    public void setListener(SocketListener onSocketListener) {
        this.listener = onSocketListener;
        responseCount = 0;
        this.devConnected = false;
        if (onSocketListener != null) onSocketListener.onConnectState(isDevConnected());
    }

    /**
     * Called by the TCP reader when the stream ends; a reconnect follows in 10 s.
     */
    void markDisconnected() {
        devConnected = false;
        scheduleReconnect();
    }

    /**
     * Cancels any pending heartbeat so the retry rounds run first; message 9 falls back to
     * heartbeats by itself.
     */
    protected void startHeartRetry() {
        this.heartRetryCount = 0;
        handler.removeMessages(1);
        handler.removeMessages(9);
        handler.sendEmptyMessage(9);
    }

    /**
     * When offline, nothing is scheduled after disconnect, so the retry chain stops until connect
     * or reconnect is called again.
     */
    public void reconnect() {
        disconnect();
        if (NetworkUtils.isOnline(context)) {
            connect();
            scheduleReconnect();
        }
    }

    public void disconnect() {
        responseCount = 0;
        this.devConnected = false;
        userLoggedIn = false;
        // Drops every pending heartbeat, timeout, retry and reconnect before posting the state
        // message.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(7);
    }

    public void close() {
        // Notifies the listener directly rather than through the handler, then stops heartbeats
        // and clears the rest in disconnect.
        if (listener != null) listener.onConnectState(false);
        setHasHeart(false);
        disconnect();
    }

    /**
     * Base transport never reports connected, so isDevConnected stays false unless a subclass
     * overrides this.
     */
    public boolean isSocketConnected() {
        return false;
    }

    public abstract String getTargetId();

    public void setConnectInfo(ConnectInfo connectInfo) {
        // A new target with the same idHex while connected is ignored, and a different one
        // disconnects first. Otherwise, including when not yet connected, the target is replaced
        // and connect runs.
        if (this.connectInfo != null && isDevConnected()) {
            if (this.connectInfo.idHex.equals(connectInfo.idHex)) {
                return;
            } else {
                disconnect();
            }
        }
        this.connectInfo = connectInfo;
        connect();
    }

    protected void connect() {
    }

    public boolean isDevConnected() {
        if (!isSocketConnected()) return false;
        return devConnected;
    }

    public boolean getHasHeart() {
        return hasHeart;
    }

    public void handleCmd(CmdBean cmdBean) {
        if (getHasHeart()) {
            //发送心跳消息
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, heartbeatInterval);
        }
        // Example: TcpSocketClient sets 60, so 60000 ms without any command posts the timeout
        // message.
        handler.removeMessages(6);
        handler.sendEmptyMessageDelayed(6, timeoutSeconds * 1000);  //服务器多久未响应就判定服务器停止
        switch (cmdBean.getCmdType()) {
            case 3://socket登录回复
                // Login reply: reports success and queues a heartbeat. startHeartRetry then
                // removes that queued heartbeat unless the handler has already run it.
                userLoggedIn = true;
                Message message = handler.obtainMessage(3);
                message.obj = true;
                handler.sendMessage(message);
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                startHeartRetry();
                break;
            case 1:
                String destId = cmdBean.getId();
                // Cloud links accept only replies whose id equals the connected idHex; local and
                // Bluetooth links accept any sender.
                if (!connectInfo.isLocalNet() && !connectInfo.isBluetooth() ?
                        connectInfo.getIdHex().equals(destId) : true) {
                    devConnected = true;
                    responseCount++;
                    // Bounds the counter: 10 becomes 11 and is set back to 3, so it never returns
                    // to 1 without a reset and never overflows.
                    if (responseCount > 10) {
                        responseCount = 3;
                    }
                    if (responseCount == 1) handler.sendEmptyMessage(2);
                    Message message2 = handler.obtainMessage(4);
                    message2.obj = cmdBean;
                    handler.sendMessage(message2);
                }
                break;
            case SocketConstants.TYPE_BLUETOOTH:
                // Bluetooth handshake reply: setting the count past 2 and removing message 9 ends
                // the retries early, then the state is reported and heartbeats start at once.
                heartRetryCount = 3;
                handler.removeMessages(9); //移除握手重试
                handler.removeMessages(1);
                devConnected = true;
                handler.sendEmptyMessage(2);
                //发送心跳消息
                handler.sendEmptyMessage(1);
                Message message3 = handler.obtainMessage(4);
                // The forwarded command gets "CSM" prefixed to its agreement text in the all
                // field.
                cmdBean.all = "CSM" + cmdBean.getAgreement();
                message3.obj = cmdBean;
                handler.sendMessage(message3);
                break;
            case 10://socket登出
                devConnected = false;
                userLoggedIn = false;
                Message message1 = handler.obtainMessage(3);
                message1.obj = false;
                handler.sendMessage(message1);
                break;
            default:
                break;
        }
    }

    public void handlePayload(byte[] payload) {
        // Each chunk is parsed as a single command; DeviceController decides how bytes map to a
        // CmdBean.
        handleCmd(DeviceController.getInstance().parse(payload));
    }

    protected void scheduleReconnect() {
        postReconnect(10000L);
    }

    protected void postReconnect(long delay) {
        // Replaces any pending reconnect, so only the most recent delay applies.
        LogUtil.log(tag, "CONNECT 重连8 = " + devConnected);
        if (handler != null) {
            handler.removeMessages(8);
            handler.sendEmptyMessageDelayed(8, delay);
        }
    }

    protected abstract boolean sendData(String data);

    public boolean sendMessage(String message) {
        return sendText(true, message);
    }

    public boolean sendMap(LinkedHashMap<String, Object> map) {
        if (connectInfo == null) {
            LogUtil.log(tag, "发送消息失败connectInfo==null");
            return false;
        }
        //设置TO标签
        if (map.containsKey(SocketConstants.KEY_TO)) {
            map.put(SocketConstants.KEY_TO, getTargetId());
        }
        return sendText(false, SocketMessages.toJson(map));
    }

    public boolean sendText(boolean builder, String message) {
        // With builder set, the text becomes the MSG of a header map; connectInfo must be non-null
        // in that case.
        String target = builder ? SocketMessages.buildMessage(getTargetId(), message, connectInfo.isBluetooth()) : message;
        // 登录包含密码，日志中隐藏
        LogUtil.log(tag, "isSocketConnect：" + isSocketConnected() + ":isDevConnect:" + isDevConnected() + ":hasHeart:" + hasHeart + ":"
                + (target.contains("\"" + SocketConstants.KEY_PW + "\"") ? "***" : target));
        // Text without "MSG", such as a login, passes. Text with MSG passes only if it carries the
        // same build-specific value that buildHeaderMap uses, so heartbeats still go out offline.
        boolean passThrough;
        if (BaseApplication.isCloudBuild()) {
            passThrough = target.contains(AppKeys.DEFAULT_TEST_MESSAGE) || !target.contains("MSG");
        } else if (BaseApplication.isUserCodeBuild()) {
            passThrough = target.contains(AppKeys.currentUserCode) || !target.contains("MSG");
        } else if (BaseApplication.isPhoneBuild()) {
            passThrough = target.contains(AppKeys.currentUserPhone) || !target.contains("MSG");
        } else if (BaseApplication.isOrderBuild()) {
            passThrough = target.contains(AppKeys.DEFAULT_ORDER_COMMAND) || !target.contains("MSG");
        } else {
            passThrough = target.contains(AppKeys.currentDeviceName) || !target.contains("MSG");
        }

        // 其余业务消息只在设备在线时发送
        if (!passThrough && !target.contains(AppKeys.currentDeviceId)) {
            if (!isDevConnected()) {
                return false;
            }
            if (!BaseApplication.isOrderBuild()) {
                if (!target.contains(AppKeys.currentDeviceNo)) {
                    return false;
                }
            }
        }
        // The result reflects only whether the subclass accepted the data for sending.
        return sendData(target);
    }

    protected void setDevConnected(boolean isDevConnect) {
        this.devConnected = isDevConnect;
    }

}
