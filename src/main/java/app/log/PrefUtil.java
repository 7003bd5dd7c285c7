/*
 * Reads and writes one private SharedPreferences file named FILE, looking it up again on each call
 * through the application context (BaseApplication.getInstance() by default), so the static
 * helpers need no setup. Each writer opens its own editor, puts one value and calls apply(), which
 * changes the in-memory value at once and writes to disk asynchronously.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytetor.base.BaseApplication;

/** The app's one preferences file; the context is taken from the application when first used. */
public final class PrefUtil {

    static final String FILE = "app_prefs";

    private PrefUtil() {}

    private static SharedPreferences prefs() {
        return prefs(BaseApplication.getInstance());
    }

    private static SharedPreferences prefs(Context context) {
        // Going through getApplicationContext means an activity context and the application
        // context reach the same file; MODE_PRIVATE keeps it to this app.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return prefs().edit();
    }

    public static SharedPreferences.Editor edit() {
        return getEditor();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // Every put builds its own editor, so two puts are two separate apply() calls, not one
        // batch.
        getEditor().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    /** Stores the value under its own type (Integer, Long, Boolean, Float; anything else as text). */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor e = getEditor();
        // The types are checked in order Integer, Long, Boolean, Float; anything else is stored as
        // its toString text, e.g. a Double 1.5 becomes "1.5", and null is passed on as a null
        // string.
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value == null ? null : value.toString());
        e.apply();
    }
}
