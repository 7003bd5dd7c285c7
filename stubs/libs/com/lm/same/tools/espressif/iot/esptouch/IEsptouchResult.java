// Stand-in for EspTouch: the result of one provisioning run.
package com.lm.same.tools.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    /** The device's BSSID as 12 lower-case hex digits, without colons. */
    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}
