/*
 * Sorts the running app into variants 0 to 4 by substrings of its lowercased package name, and
 * derives per-variant defaults such as a device password from that number.
 */
package com.lm.devlist;

import android.content.Context;

public class AppVariant {
    public static int getVariant(Context context) {
        String pkg = context.getPackageName();
        if (pkg == null) {
            return 0;
        }
        pkg = pkg.toLowerCase();
        // The checks run in this order, so a name containing several keys gets the first match.
        // Example: "x.wirelessscent.scentway" gives 1, not 2.
        if (pkg.contains("wirelessscent")) {
            return 1;
        }
        if (pkg.contains("scentway")) {
            return 2;
        }
        if (pkg.contains("airaroma") || pkg.contains("atoursscent") || pkg.contains("spacescent") || pkg.contains("scenthome") || pkg.contains("felshare")) {
            return 3;
        }
        if (pkg.contains("rromalove")) {
            return 4;
        }
        return 0;
    }

    public static boolean isSupported(Context context) {
        return true;
    }


    /**
     * Variants 2 to 4 share one default, and variant 0 (no key matched) takes the last one.
     */
    public static String getDefaultPassword(Context context) {
        switch (getVariant(context)) {
            case 1:
                return "6666";
            case 2:
            case 3:
            case 4:
                return "000000";
            default:
                return "88888888";
        }
    }
}
