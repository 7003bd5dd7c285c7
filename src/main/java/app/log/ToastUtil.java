/*
 * Shows short toasts from any thread by posting each one to a Handler on the main looper. The
 * context is the application context given to init, or BaseApplication.getInstance() when init was
 * not called. Null or empty text is dropped before posting.
 */
package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytetor.base.BaseApplication;

/** Short toasts from any thread: each is shown on the main looper. */
public final class ToastUtil {

    private static Context context;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {}

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : BaseApplication.getInstance();
    }

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) return;
        MAIN.post(() -> Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void show(int resId) {
        // The string resource is resolved on the calling thread, before the post.
        show(context().getString(resId));
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(String msg) {
        show(msg);
    }
}
