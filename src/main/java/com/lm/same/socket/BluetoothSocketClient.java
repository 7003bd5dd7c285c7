/*
 * Bluetooth transport built on BleScanner, using idHex as the device address. On connect it
 * enables notifications under one key and routes each notified byte array to handlePayload, then
 * starts the handshake retry. Timeouts and drops clear the transport flag and schedule a short
 * reconnect. Writes run on the network executor after a 200 ms pause.
 */
package com.lm.same.socket;

import android.content.Context;
import android.text.TextUtils;

import app.base.executor.AppExecutors;
import app.device.core.ble.BleScanner;
import ble.callback.ConnectionListener;
import ble.callback.DataListener;

public class BluetoothSocketClient extends AbstractSocketClient {
    /**
     * The same key is used to enable and disable notifications, so disabling removes the listener
     * registered in connect.
     */
    private static String bluetoothKey = "bluetooth_key";
    private boolean connected;

    public BluetoothSocketClient(Context mContext) {
        super(mContext);
    }

    @Override
    protected boolean sendData(String data) {
        // Empty data is refused; anything else returns true once queued, before the write happens.
        if (TextUtils.isEmpty(data)) return false;
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleScanner.getInstance().writeData(data.getBytes(), null);
            }
        });
        return true;
    }

    @Override
    public void reconnect() {
        disconnect();
        connect();
        scheduleReconnect();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        connected = false;
        BleScanner.getInstance().disableNotify(bluetoothKey);
        BleScanner.getInstance().disconnect();
    }

    @Override
    public String getTargetId() {
        // For Bluetooth targets idDec is the MAC with colons removed (see ConnectInfo).
        return connectInfo.idDec;
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    public boolean isSocketConnected() {
        return connected;
    }

    @Override
    protected void connect() {
        // The first argument is passed to BleScanner as the connect timeout.
        BleScanner.getInstance().connect(3000, connectInfo.idHex, new ConnectionListener() {

            @Override
            public void onTimeout() {
                connected = false;
                BleScanner.getInstance().disableNotify(bluetoothKey);
                // Timeouts retry after 500 ms, while a dropped link retries after 200 ms.
                postReconnect(500);
            }

            @Override
            public void onConnected() {
                connected = true;
                BleScanner.getInstance().enableNotify(bluetoothKey, new DataListener() {
                    @Override
                    public void onData(byte[] value) {
                        handlePayload(value);
                    }
                });
                startHeartRetry();
            }

            @Override
            public void onDisconnected() {
                connected = false;
                setDevConnected(false);
                BleScanner.getInstance().disableNotify(bluetoothKey);
                postReconnect(200);
            }
        });
    }
}
