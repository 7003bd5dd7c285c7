/*
 * Converts ints to and from hex, binary and decimal text. toRadixString writes an int in a
 * power-of-two radix: it sizes a buffer from countLeadingZeros and fills it with writeRadixDigits.
 * toPaddedRadixString fixes the hex result to a given width. The other helpers turn hex input into
 * 8-bit binary, decimal or long strings, and strip colons from MAC text.
 */
package app.device.util;

import android.text.TextUtils;

public class RadixUtil {

    private static final int BIT_WIDTH = 32;

    /**
     * Indexed by digit value, so shift can be at most 5 (mask 31); a larger shift would index past
     * the 36 characters.
     */
    private static char[] DIGIT_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();

    /**
     * Fills buf right to left, ending just before buf_offset, and returns the index of the first
     * digit. The do-while makes 0 still write "0", and the unsigned shift writes negatives as
     * their two's-complement bits.
     */
    private static int writeRadixDigits(int val, char[] buf, int buf_offset, int shift) {
        int radix = 1 << shift;
        int mask = radix - 1;
        int charPos = buf_offset;
        do {
            buf[--charPos] = DIGIT_CHARS[val & mask];
            val >>>= shift;
        } while (val != 0 && charPos > 0);

        return charPos;
    }

    /**
     * Binary search over halving widths. For val 1, n=1 gains 16, 8, 4 and 2 to reach 31, and the
     * top bit 0 is subtracted, giving 31.
     */
    private static int countLeadingZeros(int val) {
        if (val == 0) return 32;

        int n = 1;
        if (val >>> 16 == 0) {
            n += 16;
            val <<= 16;
        }
        if (val >>> 24 == 0) {
            n +=  8;
            val <<=  8;
        }
        if (val >>> 28 == 0) {
            n += 4;
            val <<= 4;
        }
        if (val >>> 30 == 0) {
            n += 2;
            val <<= 2;
        }
        n -= val >>> 31;
        return n;
    }

    public static String toBinary8(String hexValue) {
        // Keeps the low 8 bits or left-pads to 8: "1ff" gives "11111111" and "5" gives "00000101".
        // Non-hex input throws NumberFormatException.
        int data = Integer.parseInt(hexValue, 16);
        String binValue = Integer.toBinaryString(data);
        if (TextUtils.isEmpty(binValue)) {
            return "00000000";
        }
        StringBuilder sb = new StringBuilder();
        int len = binValue.length();
        if (len > 8) {
            sb.append(binValue.substring(len - 8, len));
        } else if (len < 8) {   // 不足8位补0
            for (int i = 0; i < 8 - len; i++) {
                sb.append(0);
            }
            sb.append(binValue);
        } else {
            sb.append(binValue);
        }
        return sb.toString();
    }

    public static int parseHex(String data) {
        return Integer.parseInt(data, 16);
    }

    public static String hexToDecimalString(String data) {
        int money = Integer.parseInt(data, 16);
        // Pads single-digit results: "0a" gives "10" and "5" gives "05".
        return money < 10 ? "0" + money : "" + money;
    }

    public static String hexToLongString(String data) {
        String result = null;
        try {
            // Invalid hex, or a value beyond the range of a long, makes the method return null.
            result = Long.parseLong(data, 16) + "";
        } catch (NumberFormatException e) {
        }
        return result == null ? null : result;
    }

    public static String removeMacColons(String macIn) {
        if (TextUtils.isEmpty(macIn)) {
            return "";
        }
        String macOut = "";
        if (macIn.contains(":")) {
            // replaceAll reads ":" as a regex, which matches only literal colons, so "AA:BB"
            // becomes "AABB".
            macIn = macIn.replaceAll(":", "");
        }
        return macOut + macIn;
    }

    public static String toPaddedRadixString(int val, int radixLength) {
        // Always hex (shift 4). Keeps the low radixLength digits or zero-pads; for example, -1
        // with width 4 gives "ffff".
        String valueTemp = toRadixString(val, 4);
        StringBuilder sb = new StringBuilder();
        int len = valueTemp.length();
        if (len < radixLength) {
            for (int i2 = 0; i2 < radixLength - len; i2++) {
                sb.append(0);
            }
            sb.append(valueTemp);
        } else if (len > radixLength) {
            sb.append(valueTemp.substring(len - radixLength, len));
        } else {
            sb.append(valueTemp);
        }
        return sb.toString();
    }

    public static String toRadixString(int val, int shift) {
        // The digit count is the number of significant bits divided by shift, rounded up, with a
        // minimum of 1. 255 with shift 4 has 8 bits, giving 2 digits "ff"; 0 gives "0".
        int size = Math.max((BIT_WIDTH - countLeadingZeros(val) + (shift - 1)) / shift, 1);
        char[] result = new char[size];
        writeRadixDigits(val, result, size, shift);
        return new String(result);
    }
}
