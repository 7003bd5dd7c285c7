/*
 * Keeps one DataListener per MAC string in a HashMap; putting the same MAC again replaces the
 * earlier listener.
 */
package ble.store;

import ble.callback.DataListener;

import java.util.HashMap;

public class ReceiverRegistry implements KeyedStore<DataListener> {

    HashMap<String, DataListener> receivers = new HashMap<>();

    @Override
    public DataListener get(String mac) {

        return receivers.get(mac);
    }

    public HashMap<String, DataListener> getReceivers() {
        return receivers;
    }

    /**
     * Returns true only when the key existed and held a non-null listener; a key mapped to null is
     * still removed but reports false.
     */
    public boolean remove(String mac) {
        DataListener listener = null;
        if (receivers.containsKey(mac)) {
            listener = receivers.remove(mac);
        }

        return listener != null;
    }


    @Override
    public void put(String mac, DataListener onReceiver) {

        receivers.put(mac, onReceiver);
    }

}
