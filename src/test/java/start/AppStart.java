/*
 * Launches whichever activity the package's manifest declares for MAIN with the LAUNCHER category,
 * against the local server. It runs the looper and wall clock for a short while, then prints the
 * visible text of the activity's window and of any dialog still showing. The server starts once
 * per class, and its URL and the device host settings go into system properties before any
 * activity exists. Nothing is asserted, so the run fails only if setup, the launch or the printing
 * throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.ServerStub;
import testutil.Fresh;

/**
 * The start (README): runs the app under Robolectric from the manifest's launcher activity, with the server stand-in on
 * loopback and the base URL setting pointed at it, and prints what the screen shows. Not a test of its own (its name
 * keeps it out of `mvn test`); run it with `mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static ServerStub server;

    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStub().start();
        // The app's base URL setting is read from this system property, so it has to be set before
        // the activity is built.
        System.setProperty("scent.baseUrl", server.baseUrl());
        Fresh.hostsHere();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Twenty rounds advance the looper clock by 2 s in all and sleep about 1 s of wall time.
        // This lets background threads post their results back before the screen is printed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        // getLatestDialog returns only the most recently created dialog, and isShowing drops one
        // that has already been dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView());
        }
        server.stop();
    }

    private static void print(View view) {
        // An invisible view stops the walk, so even its visible children are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof android.webkit.WebView) {
            // A WebView's page is not part of the view tree, so this prints the HTML last passed
            // to loadDataWithBaseURL, or nothing if none was passed.
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data =
                    shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL();
            System.out.println("  [web] " + (data == null ? "" : data.data));
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first, in index order, so the output follows the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
