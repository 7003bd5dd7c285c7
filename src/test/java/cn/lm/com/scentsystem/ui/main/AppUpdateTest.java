/*
 * Runs the in-app update from the settings page against a ServerStub. Its AppUpdateApi group
 * advertises a version and text, and its ObjectStoreApi group serves the package bytes. The test
 * waits for the offer dialog, accepts it, then waits for a second ConfirmDialog2 that offers
 * installing. Finally it checks the finished progress dialog, the installer intent and the size of
 * the saved file.
 */
package cn.lm.com.scentsystem.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import app.help.config.net.ApiClient;
import app.update.plugin.ConfirmDialog2;

import cn.lm.com.scentsystem.R;

import com.cytetor.base.AppBootstrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.AppUpdateApi;
import stubserver.ObjectStoreApi;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Wait;

/** Settings, "version": a newer release is offered, downloaded with a progress dialog, then handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private ServerStub server;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for a showing ConfirmDialog2 other than previous; passing the offer keeps the wait
     * from returning it again while the install prompt is still coming, and null accepts any.
     */
    private static Dialog shownDialogOtherThan(Dialog previous) {
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerReleaseIsDownloadedAndOfferedForInstall() {
        AppUpdateApi release = server.group(AppUpdateApi.class);
        // 131 also names the downloaded file, ver_131.apk in the check at the end.
        release.version = 131;
        release.content = "New scents";
        // Zero bytes are enough because only the length, 20000, is compared after the download.
        byte[] apk = new byte[20000];
        server.group(ObjectStoreApi.class).objects.put(release.apkPath, apk); // the release published
        AppBootstrap.getInstance().init(); // as the splash screen does
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted before the click so the flow runs straight through to
        // the download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityMySetting settings = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
        settings.findViewById(R.id.layout_version).performClick();
        Dialog offer = shownDialogOtherThan(null);
        assertTrue(((TextView) offer.findViewById(R.id.content)).getText().toString().contains("New scents"));
        offer.findViewById(R.id.right_btn).performClick();

        Dialog install = shownDialogOtherThan(offer);
        // Index 1 of the shown dialogs is the progress dialog, shown after the offer at index 0;
        // by the time the install prompt appears it is closed at 100.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(1);
        assertTrue(!progress.isShowing() && progress.getProgress() == 100);
        install.findViewById(R.id.right_btn).performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The saved file under the cache directory having the same 20000-byte length shows the
        // whole object was written.
        assertEquals(apk.length, new File(app.getCacheDir(), "update/ver_131.apk").length());
    }
}
