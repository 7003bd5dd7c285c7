/*
 * Runs LE scans and a single GATT connection through one shared instance, tying together a
 * connection timeout, a chunked write queue and keyed notification listeners. connect tears down
 * any earlier link, and onConnected is reported only once services are discovered with both a
 * notifying and a writable characteristic. The GATT callbacks lock on the instance and ignore any
 * BluetoothGatt but the current one; each chunk write is started by the previous chunk's
 * completion or by a finished descriptor write.
 */
package app.device.core.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.cytetor.base.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

import ble.callback.ConnectionListener;
import ble.callback.DataListener;
import ble.callback.ScanCallbackAdapter;
import ble.callback.ScanListener;
import ble.callback.StateListener;
import ble.store.ReceiverRegistry;

/**
 * The app's Bluetooth LE client over Android's BLE API: LE scans, and one GATT link to a device
 * at a time. The device's serial service is found by its characteristics' properties (the first
 * that notifies carries the device's data, the first that takes writes carries the app's);
 * writes go out in 20-byte chunks, one after the other, and each notification goes to every
 * DataListener registered by key.
 */
@SuppressLint("MissingPermission")
public class BleScanner {
    /**
     * Standard Client Characteristic Configuration descriptor; writing the enable value to it
     * switches notifications on at the device.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Payload that fits the default ATT MTU of 23 bytes minus its 3-byte header.
     */
    private static final int CHUNK = 20;
    private static final BleScanner INSTANCE = new BleScanner();

    /**
     * Main-thread handler: the timeout and the connection listener's calls run here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanCallbackAdapter scanCallback = new ScanCallbackAdapter(null);
    private final ReceiverRegistry receivers = new ReceiverRegistry();
    /**
     * Chunks waiting to go out; writing stays true while one chunk is in flight and its
     * onCharacteristicWrite has not come back.
     */
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    private BluetoothGattCharacteristic notifyChar;
    private ConnectionListener connectionListener;
    private boolean writing;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Read before disconnect clears connectionListener, so the listener that started this
            // connection still hears the timeout.
            ConnectionListener listener = connectionListener;
            disconnect();
            if (listener != null) listener.onTimeout();
        }
    };

    public static BleScanner getInstance() {
        return INSTANCE;
    }

    public void scan(ScanListener listener) {
        scanCallback.setListener(listener);
        listener.onScanStart();
        BluetoothAdapter.getDefaultAdapter().startLeScan(scanCallback);
    }

    public void stop() {
        scanCallback.setListener(null);
        BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback);
    }

    /** Connects to the device with this (colon) MAC; the listener hears onTimeout if the link and its services are not up within timeoutMs. */
    public synchronized void connect(int timeoutMs, String mac, ConnectionListener listener) {
        // Drops any previous link and its pending writes, so only one GATT connection is held.
        disconnect();
        connectionListener = listener;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        gatt = device.connectGatt(BaseApplication.getInstance(), false, callback, BluetoothDevice.TRANSPORT_LE);
        // Removed when services are found or on disconnect; otherwise it fires after timeoutMs.
        handler.postDelayed(timeout, timeoutMs);
    }

    public synchronized void disconnect() {
        handler.removeCallbacks(timeout);
        connectionListener = null;
        writeQueue.clear();
        writing = false;
        writeChar = null;
        notifyChar = null;
        if (gatt != null) {
            BluetoothGatt old = gatt;
            // gatt is cleared before the old link is closed, so callbacks still arriving from it
            // fail the g != gatt checks and an explicit disconnect posts no onDisconnected.
            gatt = null;
            old.disconnect();
            old.close();
        }
    }

    public synchronized void enableNotify(String key, DataListener listener) {
        receivers.put(key, listener);
        // The listener is kept even with no link ready, but the device is only told to notify when
        // this runs after onConnected.
        if (gatt == null || notifyChar == null) return;
        gatt.setCharacteristicNotification(notifyChar, true);
        BluetoothGattDescriptor descriptor = notifyChar.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // This descriptor write occupies the GATT link; a chunk write refused meanwhile is
            // retried from onDescriptorWrite.
            gatt.writeDescriptor(descriptor);
        }
    }

    public void disableNotify(String key) {
        // Only removes the listener; notifications stay enabled on the device.
        receivers.remove(key);
    }

    /** Queues the bytes for the device; the listener, if any, hears STATE_WRITING, or STATE_ERROR when no device is linked. */
    public synchronized void writeData(byte[] data, StateListener listener) {
        if (gatt == null || writeChar == null) {
            if (listener != null) listener.onStateChanged(StateListener.STATE_ERROR);
            return;
        }
        // Example: 45 bytes become chunks of 20, 20 and 5 bytes, queued in that order.
        for (int i = 0; i < data.length; i += CHUNK) {
            writeQueue.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK)));
        }
        if (listener != null) listener.onStateChanged(StateListener.STATE_WRITING);
        if (!writing) writeNext();
    }

    private synchronized void writeNext() {
        byte[] next = writeQueue.poll();
        writing = next != null && gatt != null;
        if (writing) {
            writeChar.setValue(next);
            // A refused write puts the chunk back at the head and clears writing, so the next
            // trigger retries that chunk first.
            if (!gatt.writeCharacteristic(writeChar)) {
                writing = false;
                writeQueue.addFirst(next);
            }
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            final ConnectionListener listener;
            synchronized (BleScanner.this) {
                if (g != gatt) return;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // onConnected waits for service discovery, so the link is not reported usable
                    // until characteristics are found.
                    g.discoverServices();
                    return;
                }
                // Any state other than connected ends the link; the listener is read before
                // disconnect clears it and is called outside the lock on the main thread.
                listener = connectionListener;
                disconnect();
            }
            if (listener != null) handler.post(listener::onDisconnected);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            final ConnectionListener listener;
            synchronized (BleScanner.this) {
                if (g != gatt) return;
                for (BluetoothGattService service : g.getServices()) {
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        int p = c.getProperties();
                        // Takes the first notifying and first writable characteristic across all
                        // services in discovery order; one characteristic can fill both roles.
                        if (notifyChar == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) notifyChar = c;
                        if (writeChar == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) writeChar = c;
                    }
                }
                // Without both, the timeout keeps running and later reports onTimeout.
                if (notifyChar == null || writeChar == null) return;
                handler.removeCallbacks(timeout);
                listener = connectionListener;
            }
            if (listener != null) handler.post(listener::onConnected);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // The write status is not examined; each completed write just starts the next chunk.
            if (g == gatt) writeNext();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            synchronized (BleScanner.this) {
                if (g == gatt && !writing) writeNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            // Iterates a copy so listeners may register or unregister during delivery; data
            // reaches them on the GATT callback thread, not the main one.
            for (DataListener listener : new ArrayList<>(receivers.getReceivers().values())) {
                listener.onData(value);
            }
        }
    };
}
