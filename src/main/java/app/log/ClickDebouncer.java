package app.log;

import android.os.SystemClock;

/** Drops a click that follows the previous accepted one within 500 ms. */
public final class ClickDebouncer {

    static final long WINDOW_MS = 500;
    private static long last = Long.MIN_VALUE / 2;

    private ClickDebouncer() {}

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - last < WINDOW_MS) return true;
        last = now;
        return false;
    }
}
