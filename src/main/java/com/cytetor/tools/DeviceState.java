package com.cytetor.tools;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's own network state.
 */
public class DeviceState {

    /** The phone's Wi-Fi IPv4 address, dotted ("0.0.0.0" when it has none). */
    public static String getWifiIp(WifiManager wifiManager) {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
