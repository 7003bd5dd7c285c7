/*
 * Callbacks for a connection attempt's outcomes: connected, disconnected or timed out.
 */
package ble.callback;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected();

    void onTimeout();
}
