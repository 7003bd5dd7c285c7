/*
 * Integer state codes passed to onStateChanged, plus a separate idle callback.
 */
package ble.callback;

public interface StateListener {
    int STATE_IDLE = 1;
    int STATE_CONNECTING = 2;
    int STATE_CONNECTED = 3;
    int STATE_WRITING = 5;
    int STATE_ERROR = 6;

    void onStateChanged(int code);

    void onStateIdle();
}
