package app.log;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** The app's language ("zh", "en", ...): kept in the preferences, applied by wrapping contexts. */
public final class LanguageUtils {

    private static final String KEY = "app_language";

    private LanguageUtils() {}

    /** The chosen language, or the system's when none was chosen. */
    public static String getLanguage() {
        return PrefUtil.getString(KEY, Locale.getDefault().getLanguage());
    }

    public static void setLocale(Locale locale) {
        PrefUtil.putString(KEY, locale.getLanguage());
    }

    /** Keeps the language and applies it to the context's resources. */
    public static void setLanguage(Context context, String language) {
        PrefUtil.putString(KEY, language);
        updateResources(context, language);
    }

    @SuppressWarnings("deprecation")
    public static void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** A context whose resources use the language (for attachBaseContext). */
    public static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
