/*
 * Sends debug messages to Logcat through one gate, log(), which d and debug both call. setEnabled
 * flips a volatile flag, so the switch is seen from any thread.
 */
package app.log;

import android.util.Log;

/** Debug logging that BaseApplication can switch off as a whole. */
public final class LogUtil {

    private static volatile boolean enabled = true;

    private LogUtil() {}

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }
}
