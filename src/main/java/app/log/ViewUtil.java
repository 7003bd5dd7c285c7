/*
 * Static helpers around views and the app's own package: pixel sizes from display density, the
 * soft keyboard, the clipboard, touch hit tests, the package version and CHANNEL meta-data, and a
 * per-installation key. Each call reads from the context passed in; only getSessionKey keeps
 * state, through PrefUtil.
 */
package app.log;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/** Sizes, keyboard, clipboard and the app's own package facts. */
public final class ViewUtil {

    private ViewUtil() {}

    public static int dpToPx(Context context, float dp) {
        // Rounded, not truncated: 10 dp at density 2.625 is 26.25, giving 26; 1 dp at density 1.5
        // gives 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** {width, height} of the display in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getNavBarHeight(Activity activity) {
        // Looks up the framework's navigation_bar_height dimension by name and gives 0 when that
        // resource does not exist; this is the dimension's value, not whether a bar is shown.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) {
        // Uses the view's own context, so the caller need not pass one.
        if (view != null) hideKeyboard(view.getContext(), view);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    /** A click in a dialog closes the keyboard first. */
    public static void onViewClick(View view) {
        hideKeyboard(view);
    }

    /** Whether the touch falls inside the view's area on screen. */
    public static boolean isInside(View view, MotionEvent event) {
        if (view == null) return false;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = event.getRawX(), y = event.getRawY();
        // Raw coordinates are screen-based, matching getLocationOnScreen. The right and bottom
        // edges are excluded: a 100 px wide view at x 50 covers x from 50 up to but not including
        // 150.
        return x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
    }

    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false when the clipboard service is unavailable.
        if (cm == null) return false;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 are enough because only the basic version fields are read. If the lookup
            // fails, null is returned, and the getters turn it into 0 and empty text.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** The CHANNEL meta-data of the application, "" when the build sets none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; a numeric value is given back as
            // its text.
            Object v = ai.metaData == null ? null : ai.metaData.get("CHANNEL");
            return v == null ? "" : v.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** This installation's key, made once and kept in the preferences. */
    public static String getSessionKey(Context context) {
        String key = PrefUtil.getString("session_key", null);
        if (key == null) {
            // A random UUID with the dashes removed gives 32 hex characters.
            key = UUID.randomUUID().toString().replace("-", "");
            PrefUtil.putString("session_key", key);
        }
        return key;
    }
}
