/*
 * Reports how the device is connected by querying ConnectivityManager. getNetworkState returns a
 * two-element array whose first slot holds a code and whose second holds the mobile subtype name;
 * the boolean helpers each call it and compare the code, so every check queries the system service
 * again.
 */
package net.ellazo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /**
     * 描述：获取网络状态.
     *
     * @param context the context
     * @return state  2:wifi上网     1:移动网络上网
     */
    public static String[] getNetworkState(Context context) {
        // Both slots start as Unknown and stay that way unless a connected network is found; only
        // a mobile connection fills the second slot.
        String[] nState = {"Unknown", "Unknown"};
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager == null) {
            nState[0] = "Unknown";
            return nState;
        }

        // check Internet access through Wi-Fi
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, so when Wi-Fi and mobile are both connected the code is 2 and
        // the subtype stays Unknown.
        if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {// wifi
            nState[0] = "2";
            return nState;
        }
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {// Mobile network
            nState[0] = "1";
            nState[1] = mobileInfo.getSubtypeName();
        }
        return nState;
    }

    /**
     * 是否通过Wi-Fi上网
     */
    public static boolean isWifi(Context context) {
        return "2".equals(getNetworkState(context)[0]);
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /**
     * 联网状态
     */
    public static boolean isOnline(Context context) {
        // Calls getNetworkState twice, so the two reads can see different states if the connection
        // changes between them.
        return "1".equals(getNetworkState(context)[0]) || "2".equals(getNetworkState(context)[0]);
    }

    /**
     * 是否通过移动网络上网
     */
    public static boolean isMobile(Context context) {
        return "1".equals(getNetworkState(context)[0]);
    }
}
