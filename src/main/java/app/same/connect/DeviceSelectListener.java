package app.same.connect;

import com.lm.same.bean.BeanDevice;

/**
 * Device selection listener
 */
public interface DeviceSelectListener {
    /**
     * Callback when device is selected
     * @param device Selected device
     */
    void onDeviceSelected(BeanDevice device);
}
