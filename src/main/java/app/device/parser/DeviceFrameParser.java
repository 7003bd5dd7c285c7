/*
 * Contract for decoding one text device frame into a DeviceMsgBean.
 */
package app.device.parser;

import com.lm.same.csm.bean.DeviceMsgBean;

public interface DeviceFrameParser {
    DeviceMsgBean parse(String frame);
}
