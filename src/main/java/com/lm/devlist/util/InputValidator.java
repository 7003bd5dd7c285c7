/*
 * Checks strings against anchored ASCII letter-and-digit patterns with bounded lengths, compiling
 * the pattern again on each call.
 */
package com.lm.devlist.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    /**
     * 判断是否只含字母和数字，长度在0-20位之间
     */
    public static boolean isAlphanumeric(String no) {
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{0,20}$");
        // Because the minimum length is 0, an empty string passes here.
        Matcher m = p.matcher(no);
        return m.matches();
    }

    /**
     * 判断是否只含字母和数字，长度在10-20位之间
     */
    public static boolean isAlphanumericLongEnough(String no) {
        // Example: the 9-character "abc123def" fails and 10 to 20 ASCII letters or digits pass.
        // Spaces, symbols and non-ASCII letters always fail.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{10,20}$");
        Matcher m = p.matcher(no);
        return m.matches();
    }
}
