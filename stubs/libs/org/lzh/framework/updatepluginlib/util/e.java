// Stand-in for UpdatePlugin: Utils (Wi-Fi state, main-thread handler).
package org.lzh.framework.updatepluginlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class e {
    private static Handler mainHandler;

    /** isConnectedByWifi */
    public static boolean f() {
        ConnectivityManager cm = (ConnectivityManager) c.a.a.a.d_2.k().l().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** getMainHandler */
    public static synchronized Handler c() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
