/*
 * Turns number strings and hour:minute strings into strings built by DateUtil.padNumber. It uses
 * "0000" for empty input and, in toTimeHex, for input without a colon.
 */
package app.protocol;

import app.device.util.DateUtil;

import android.text.TextUtils;

public class TimeCodec {
    public static String toFourDigitHex(String time) {
        if (!TextUtils.isEmpty(time)) {
            return DateUtil.padNumber(Integer.parseInt(time), 4);
        }
        return "0000";
    }

    public static String toTimeHex(String time) {
        // Only the first two parts are used, so "12:30:45" is read as 12 and 30. A non-numeric
        // part makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] arr = time.split(":");
            return DateUtil.padNumber(Integer.parseInt(arr[0]), 2)
                    + DateUtil.padNumber(Integer.parseInt(arr[1]), 2);
        }
        return "0000";
    }
}
