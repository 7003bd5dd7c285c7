package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly:crashreport), whose real init reaches for its
 * server, which this machine cannot reach. Crash reports are a service that is not rebuilt here: init does nothing.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
