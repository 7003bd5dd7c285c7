/*
 * Reads the current Wi-Fi network's SSID and BSSID from the system WifiManager and
 * ConnectivityManager. getBssid and getSsidUnquoted both fetch WifiInfo first and then check that
 * the Wi-Fi network reports connected, returning an empty string when it does not. getSsid picks
 * its source by API level and falls back to a fixed placeholder text on API 27.
 */
package com.lm.same.tools.espressif.iot.esptouch.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WifiHelper {
    private final Context appContext;

    public WifiHelper(Context context) {
        // Keeps the application context rather than the caller's, so every system service lookup
        // below goes through the same long-lived context.
        appContext = context.getApplicationContext();
    }

    private WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    private NetworkInfo getWifiNetworkInfo() {
        ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    private boolean isWifiConnected() {
        NetworkInfo netInfo = getWifiNetworkInfo();
        // A null NetworkInfo counts as not connected, so callers see false instead of an
        // exception.
        return netInfo == null ? false : netInfo.isConnected();
    }

    public String getSsid() {
        String defaultResult = "unknown id";

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Only API level 27 passes this range test; on it the result is either the extra info or
        // the placeholder, and the WifiManager path below is never reached.
        if (currentapiVersion > 26 && currentapiVersion < 28) {

            // On API 27 the SSID is taken from the active network's extra info
            if (currentapiVersion == 27) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected() && info.getExtraInfo() != null)
                    return info.getExtraInfo().replace("\"", "");
            }
            return defaultResult;
        }
        WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = null;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Below API 19 the SSID is returned as the system gives it, quotes included; from 19 on
        // every double quote is removed, so a quoted name such as "Home" becomes Home.
        if (currentapiVersion < 19) {
            ssid = wifiInfo.getSSID();
        } else {
            ssid = wifiInfo.getSSID().replace("\"", "");
        }
        return ssid;
    }

    public String getBssid() {
        WifiInfo wifiInfo = getWifiInfo();
        return wifiInfo != null && isWifiConnected() ? wifiInfo.getBSSID() : "";
    }

    public String getSsidUnquoted() {
        String ssidUnquoted = "";
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null && isWifiConnected()) {
            String ssid = wifiInfo.getSSID();
            int len = ssid.length();
            ssidUnquoted = ssid;
            // Only a pair of surrounding quotes is stripped: "Home" becomes Home, while an
            // unquoted name, or one with a quote on just one side, is returned unchanged.
            if (ssid.startsWith("\"") && ssid.endsWith("\""))
                ssidUnquoted = ssid.substring(1, len - 1);
        }

        return ssidUnquoted;
    }
}
