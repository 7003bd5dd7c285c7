package testutil;

import android.os.AsyncTask;

import app.db.DeviceManager;
import app.log.ClickDebouncer;
import app.log.PrefUtil;

import butterknife.internal.DebouncingOnClickListener;

import cn.lm.com.scentsystem.ui.dev.protocol.DevDataBean;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;

import com.cytetor.base.BaseApplication;
import com.cytetor.dialog.LoadingDialog;
import com.lm.same.ui.dev.ActivityDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import stubserver.AccountApi;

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
            // a shell destroyed by an earlier test closed the database that the device table's manager holds open
            Field devices = DeviceManager.class.getDeclaredField("instance");
            devices.setAccessible(true);
            devices.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // a countdown left running by an earlier screen would hold AsyncTask's serial executor
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        LoadingDialog.dismiss();
        DeviceDataManager.getInstance().state = new DevDataBean(); // the device page's last report
        ActivityDevice.devicesByNo.clear(); // the shell's bound devices, static as is their local table
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
    }

    /** The app as after the user logged in. */
    public static void signIn(AccountApi.User user) {
        BaseApplication.setUid(String.valueOf(user.id));
        PrefUtil.putBoolean("KEY_is_login", true);
    }

    /** No run reaches an address the code names: the device hosts are settings pointed at this machine. */
    public static void hostsHere() {
        for (String host : new String[]{"scent.deviceHost", "scent.lanHost", "scent.cloudHost", "scent.broadcastHost", "scent.espHost"}) {
            System.setProperty(host, "127.0.0.1");
        }
    }
}
