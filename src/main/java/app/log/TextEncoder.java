package app.log;

import java.nio.charset.StandardCharsets;

/** Text to and from the hex of its UTF-8 bytes, as device frames carry names. */
public final class TextEncoder {

    private TextEncoder() {}

    /** "Ab" gives "4162" (upper case). */
    public static String toHex(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) return "";
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** "4162" gives "Ab"; zero padding comes back as NUL characters (callers trim them). */
    public static String hexToString(String hex) {
        if (hex == null) return "";
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
