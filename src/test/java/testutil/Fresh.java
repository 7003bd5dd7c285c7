package testutil;

import android.os.AsyncTask;

import app.log.ClickDebouncer;

import butterknife.internal.DebouncingOnClickListener;

import cn.lm.com.scentsystem.ui.dev.protocol.DevDataBean;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;

import com.cytetor.dialog.LoadingDialog;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's static state from one test to the next, while each test starts a new clock and
 * drops the main looper's pending work. Call reset() first in every test: it clears what a previous test left.
 */
public final class Fresh {
    private Fresh() {}

    public static void reset() {
        hostsHere();
        try {
            // ButterKnife's click guard is re-enabled by a posted runnable that an ended test never ran
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field last = ClickDebouncer.class.getDeclaredField("last");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // a countdown left running by an earlier screen would hold AsyncTask's serial executor
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        LoadingDialog.dismiss();
        DeviceDataManager.getInstance().state = new DevDataBean(); // the device page's last report
    }

    /** No run reaches an address the code names: the device hosts are settings pointed at this machine. */
    public static void hostsHere() {
        for (String host : new String[]{"scent.deviceHost", "scent.lanHost", "scent.cloudHost", "scent.broadcastHost", "scent.espHost"}) {
            System.setProperty(host, "127.0.0.1");
        }
    }
}
