/*
 * Carries one BeanDevice for a device list item; the constructor stores it and getDevice returns
 * it.
 */
package app.holder;

import com.lm.same.bean.BeanDevice;

/**
 * 设备列表Item Holder
 */
public class DeviceItemHolder {

    private BeanDevice device;

    public DeviceItemHolder(BeanDevice deviceBean){
        this.device = deviceBean;
    }

    public BeanDevice getDevice() {
        return device;
    }
}
