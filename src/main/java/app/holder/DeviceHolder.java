/*
 * Wraps a single BeanDevice given at construction and returns it unchanged from getDevice.
 */
package app.holder;

import com.lm.same.bean.BeanDevice;

/**
 * 设备Holder
 */
public class DeviceHolder {

    private BeanDevice device;

    public DeviceHolder(BeanDevice deviceBean){
        this.device = deviceBean;
    }

    public BeanDevice getDevice() {
        return device;
    }
}
