/*
 * Single callback that receives incoming data as a raw byte array.
 */
package ble.callback;

public interface DataListener {

    void onData(byte[] data);
}
