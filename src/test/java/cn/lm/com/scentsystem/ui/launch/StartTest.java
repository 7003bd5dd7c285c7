/*
 * Drives the launch flow with Robolectric against a local ServerStub. The stub's base URL is
 * written into the static ApiClient.baseUrl before any activity is built. The first test walks
 * SplashActivity's terms dialog, tagged "p", into LaunchActivity and then ActivityLogin, checking
 * the preference flag each step sets. The second test presets both flags and expects the dialog to
 * be skipped. The server is started in setUp and stopped in tearDown, so each test gets its own.
 */
package cn.lm.com.scentsystem.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.dialog.ProtocolDialog;
import cn.lm.com.scentsystem.ui.main.ActivityLogin;

import com.cytetor.oss.OssConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Wait;

/** The start: privacy terms, the guide, then the login screen; a later start goes straight to log in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ServerStub server;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        // ApiClient.baseUrl is static, so it is reassigned in every setUp to keep a previous
        // test's server address from lingering.
        ApiClient.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartShowsServerTermsThenGuideThenLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ProtocolDialog dialog = (ProtocolDialog) splash.getSupportFragmentManager().findFragmentByTag("p");
        WebView web = (WebView) ((FrameLayout) dialog.getView().findViewById(R.id.frameLayout)).getChildAt(0);
        // The terms text arrives from the server asynchronously, so the WebView is polled until
        // loadDataWithBaseURL has been called rather than checked straight after setup.
        Wait.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Privacy terms"));

        dialog.getView().findViewById(R.id.confirm).performClick();
        Intent guide = Wait.nextStarted(splash);
        assertEquals(LaunchActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(PrefUtil.getBoolean("privacy_show", false));
        // Accepting the terms also sets the OSS endpoint to the same base URL, so object storage
        // traffic would go to this test's server.
        assertEquals(server.baseUrl(), OssConfig.endpoint);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, guide).setup().get();
        // Index 2 is the page where dot3 is expected selected; smooth scrolling is off and the
        // main looper is idled so the page-change callback has run before the check.
        launch.launchVp.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.dot3.isSelected());
        launch.clickBtn.performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefUtil.getBoolean("KEY_launch_nostart", false));
    }

    @Test
    public void laterStartGoesStraightToLogin() {
        // These two flags are exactly what the first test sees set after a completed first start.
        PrefUtil.putBoolean("privacy_show", true);
        PrefUtil.putBoolean("KEY_launch_nostart", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, splash.getSupportFragmentManager().findFragmentByTag("p"));
        assertEquals(ActivityLogin.class.getName(), Wait.nextStarted(splash).getComponent().getClassName());
    }
}
