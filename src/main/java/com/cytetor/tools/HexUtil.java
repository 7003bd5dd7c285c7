package com.cytetor.tools;

/**
 * Device ids: the device number is hex (a 48-bit MAC/BSSID, with or without colons or "0x"),
 * the device id is the same number in decimal.
 */
public final class HexUtil {

    private HexUtil() {}

    /** "18:fe:34:a1:b2:c3" or "0x18fe34a1b2c3" gives 27480083772099; text that is not hex gives 0. */
    public static long parseHex(String hex) {
        if (hex == null) return 0;
        String s = hex.trim().replace(":", "");
        if (s.startsWith("0x") || s.startsWith("0X")) s = s.substring(2);
        try {
            return Long.parseLong(s, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toDecimal(String hex) {
        return parseHex(hex);
    }

    public static long toLong(String hex) {
        return parseHex(hex);
    }

    /** The decimal id "27480083772099" gives "18fe34a1b2c3" (12 digits, lower case, no "0x"). */
    public static String toHex(String decimal) {
        try {
            return String.format("%012x", Long.parseLong(decimal.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String toHexString(String decimal) {
        return toHex(decimal);
    }
}
