/*
 * Callbacks for scan start and each found device with RSSI and record.
 */
package ble.callback;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {

    void onScanStart();

    void onDeviceFound(final BluetoothDevice device, final int rssi, final byte[] scanRecord);
}
