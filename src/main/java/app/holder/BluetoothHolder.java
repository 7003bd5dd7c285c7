/*
 * Wraps one BeanBluetooth, set once in the constructor and read back through getBluetooth.
 */
package app.holder;

import com.lm.same.bean.BeanBluetooth;

public class BluetoothHolder {

    private BeanBluetooth bluetooth;

    public BluetoothHolder(BeanBluetooth bean){
        this.bluetooth = bean;
    }

    public BeanBluetooth getBluetooth() {
        return bluetooth;
    }
}
