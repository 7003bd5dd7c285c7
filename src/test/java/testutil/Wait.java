package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.base.executor.AppExecutors;
import app.help.config.net.ApiClient;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import okhttp3.Dispatcher;

/**
 * Runs the main looper, its clock moving along with the wall clock, until a condition holds (work on other threads
 * posts back to it; delayed messages come due as they would on a device).
 */
public final class Wait {
    private Wait() {}

    public static void until(Callable<Boolean> condition) {
        until(10, condition);
    }

    /** As until(condition), for work that takes longer than 10 s on a device. */
    public static void until(int seconds, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + seconds + " s");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the looper along with the wall clock for ms: for what must not happen in that time. */
    public static void during(long ms) {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /**
     * For a test's end, once its links are closed: the app's background work (requests, a Bluetooth write that waits
     * 200 ms on its executor) comes to an end, so nothing posts to the main looper while the next test is set up.
     */
    public static void settle() throws Exception {
        during(300); // what is on its way lands
        Dispatcher http = ApiClient.getClient().dispatcher();
        until(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        for (Executor background : new Executor[]{AppExecutors.getInstance().networkIO(), AppExecutors.getInstance().io()}) {
            FutureTask<Void> done = new FutureTask<>(() -> null);
            background.execute(done);
            done.get(); // the looper stands still: nothing starts new work
        }
    }

    /** The dialog fragment under the tag, once it shows. */
    public static DialogFragment dialog(FragmentManager fm, String tag) {
        until(() -> fm.findFragmentByTag(tag) instanceof DialogFragment && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog().isShowing());
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** The next activity the screen starts, once it has started one. */
    public static Intent nextStarted(Activity a) {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
