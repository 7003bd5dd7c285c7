/*
 * TCP transport. onInit picks host and port from the build type and socketType. connect opens the
 * socket on a new thread and starts a ReceiveThread, which logs in or starts heartbeats and then
 * passes each chunk read to handlePayload. Writes run as MessageSender tasks on the network
 * executor. disconnect stops the reader and closes the socket, and a stream end or read error
 * schedules a reconnect.
 */
package com.lm.same.socket;

import android.content.Context;

import app.base.executor.AppExecutors;
import app.log.LogUtil;
import com.cytetor.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class TcpSocketClient extends AbstractSocketClient {

    public TcpSocketClient(Context mContext, int socketType) {
        super(mContext, socketType);
    }

    /**
     * While it runs, the reader's local variable holds the socket strongly, keeping it reachable.
     */
    private WeakReference<Socket> socketRef;

    @Override
    protected boolean sendData(String message) {
        // Returns true once the write is queued; write failures are only printed later.
        if (isSocketConnected()) {
            AppExecutors.getInstance().networkIO().execute(new MessageSender(message));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (readThread != null) {
            // The flag is checked only after a read returns; closing the socket below is what
            // unblocks a read in progress.
            readThread.stopReading();
            readThread = null;
        }
        try {
            if (socketRef != null) {
                Socket socket = socketRef.get();
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socketRef != null) {
                socketRef.clear();
                socketRef = null;
            }
            // Cleared in finally so a later connect can start even if close throws.
            connecting = false;
        }
    }

    @Override
    public String getTargetId() {
        // Order builds address the device by hex id, other builds by decimal id.
        return BaseApplication.isOrderBuild() ? connectInfo.idHex : connectInfo.idDec;
    }

    @Override
    protected void onInit() {
        super.onInit();

        // A 60 s silence limit and a 5 s heartbeat replace the defaults. Cloud builds force
        // socketType 0.
        timeoutSeconds = 60;
        heartbeatInterval = 5000;
        if (BaseApplication.isCloudBuild()) {
            port = 8089;
            host = System.getProperty("scent.cloudHost", "socket.example");
            socketType = 0;
        } else if (socketType == 1) {//局域网类型
            port = Integer.getInteger("scent.devicePort", 8080);
            host = System.getProperty("scent.deviceHost", "192.168.5.1");
        } else {
            port = Integer.getInteger("scent.lanPort", 8089);
            host = System.getProperty("scent.lanHost", "203.0.113.10");
        }
    }

    @Override
    public boolean isSocketConnected() {
        if (socketRef == null || socketRef.get() == null) return false;
        Socket socket = socketRef.get();
        return !socket.isClosed()
                && !socket.isOutputShutdown()
                && socket.isConnected();
    }

    @Override
    protected void connect() {
        super.connect();
        // connecting stays true from here until the attempt fails or disconnect runs, blocking
        // parallel attempts.
        if (isSocketConnected()) return;
        if (connecting) return;
        connecting = true;
        // socketType 1 counts as already logged in, so the reader starts heartbeats instead of
        // sending the login map.
        userLoggedIn = socketType == 1 ? true : false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    LogUtil.log(tag, "Socket连接开始");
                    // Blocks this thread for up to 20000 ms; on failure a reconnect follows in 10
                    // s.
                    socket.connect(new InetSocketAddress(host, port), 20000);
                    // socketRef is set only after success, so isSocketConnected stays false during
                    // the attempt.
                    socketRef = new WeakReference<>(socket);
                    readThread = new ReceiveThread(socketRef.get());
                    readThread.start();
                } catch (IOException e) {
                    LogUtil.log(tag, "Socket连接异常：e=" + e.getMessage());
                    e.printStackTrace();
                    connecting = false;
                    scheduleReconnect();
                }
            }
        }).start();
    }

    private class MessageSender implements Runnable {
        //在后台线程写入消息
        private String message;

        public MessageSender(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            // A message queued before a disconnect is dropped once the reference is cleared.
            if (socketRef == null) return;
            Socket socket = socketRef.get();
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(message.getBytes());
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private ReceiveThread readThread;

    class ReceiveThread extends Thread {
        private WeakReference<Socket> socketRef;

        public ReceiveThread(Socket socket) {
            this.socketRef = new WeakReference<Socket>(socket);
        }

        private volatile boolean running = true;

        public void stopReading() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            Socket socket = socketRef.get();
            if (socket == null) return;
            if (socket.isConnected()) {
                LogUtil.log(tag, "Socket连接成功：" + socket.getInetAddress().getHostAddress() + ":isUserLogin:" + userLoggedIn);
                // The login map has no MSG key, so the send filter lets it through before the
                // device is connected.
                if (!userLoggedIn) {
                    sendMap(SocketMessages.buildLoginMap());
                } else {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            } else {
                disconnect();
                LogUtil.log(tag, "Socket连接失败：" + host + "/" + port);
                return;
            }
            try {
                InputStream inputStream = socket.getInputStream();
                int len = 0;
                byte[] buf = new byte[1024];
                while (socket.isConnected()) {
                    // read blocks until data arrives and returns -1 at end of stream.
                    len = inputStream.read(buf);
                    if (len == -1) break;
                    if (!running) break;
                    // Copies only the bytes read, e.g. the first 37 of the 1024-byte buffer, so
                    // stale bytes never reach the parser.
                    handlePayload(Arrays.copyOf(buf, len));
                }
                disconnect();
                // A reconnect is scheduled only when the peer ended the stream, not when
                // stopReading ended the loop.
                if (len == -1) markDisconnected();
                LogUtil.log(tag, "Socket数据接收结束 = " + len);
            } catch (IOException e) {
                e.printStackTrace();
                connecting = false;
                // When running is false, the exception came from a deliberate close in disconnect,
                // so no reconnect is scheduled.
                if (running) {
                    disconnect();
                    markDisconnected();
                }
            }
        }
    }

}
