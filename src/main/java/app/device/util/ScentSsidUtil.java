/*
 * Checks whether an SSID string is exactly "scent" followed by 2 to 20 digits: "scent01" matches,
 * "scent1" does not.
 */
package app.device.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ScentSsidUtil {

    public static boolean isScentSsid(String apSsid) {
        if (!TextUtils.isEmpty(apSsid) && apSsid.contains("scent")) {
            return Pattern.compile("scent[0-9]{2,20}").matcher(apSsid).matches();
        }
        return false;
    }

}
