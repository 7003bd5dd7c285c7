/*
 * Adapts Android's LeScanCallback to ScanListener: each onLeScan result is passed on unchanged to
 * the current listener, which setListener can swap.
 */
package ble.callback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class ScanCallbackAdapter implements BluetoothAdapter.LeScanCallback {

    private ScanListener listener;

    public ScanCallbackAdapter(ScanListener listener) {
        this.listener = listener;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // With a null listener the result is dropped without error.
        if (listener != null) {
            listener.onDeviceFound(device, rssi, scanRecord);
        }
    }
}
