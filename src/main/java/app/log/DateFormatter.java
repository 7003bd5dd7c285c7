package app.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the server's records; a time below 10^11 is taken as seconds, above as milliseconds. */
public final class DateFormatter {

    private DateFormatter() {}

    private static String pattern(long time, String pattern) {
        if (time <= 0) return "";
        if (time < 100_000_000_000L) time *= 1000;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** A numeric text is formatted; other text (already a date) is given back as it is. */
    private static String pattern(String time, String pattern) {
        if (time == null) return "";
        try {
            return pattern(Long.parseLong(time.trim()), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** yyyy-MM-dd HH:mm */
    public static String format(long time) {
        return pattern(time, "yyyy-MM-dd HH:mm");
    }

    public static String format(String time) {
        return pattern(time, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        return pattern(time, "yyyy-MM-dd");
    }

    public static String formatDate(String time) {
        return pattern(time, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatTime(long time) {
        return pattern(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(String time) {
        return pattern(time, "yyyy-MM-dd HH:mm:ss");
    }
}
