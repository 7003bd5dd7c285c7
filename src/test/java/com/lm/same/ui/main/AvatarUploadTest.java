/*
 * Drives the profile screen end to end against a local server. Setup clears leftover static state,
 * starts the server, points the API client at it and runs the app's bootstrap. The base URL is set
 * before init so any requests init makes reach the local server. The test signs a user in, follows
 * the avatar tap through the popup menu to the picker, and answers the picker with a PNG file. It
 * then waits until the server's user record holds a picture URL and checks that URL against the
 * object the server stored.
 */
package com.lm.same.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;

import app.help.config.net.ApiClient;

import cn.lm.com.scentsystem.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.AppBootstrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import stubserver.AccountApi;
import stubserver.ObjectStoreApi;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Wait;

/** Profile: tapping the avatar, picking a picture uploads it to object storage and saves its URL. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {
    private ServerStub server;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        AppBootstrap.getInstance().init(); // as the splash screen does: app/getoss gives the storage
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        AccountApi.User ann = server.group(AccountApi.class).addUser("13800000001", "secret1");
        Fresh.signIn(ann);
        // ARouter.getInstance throws until init has run, so this must come before the screen is
        // built.
        ARouter.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMyMsg screen = Robolectric.buildActivity(ActivityMyMsg.class).setup().get();

        screen.findViewById(R.id.img_head).performClick();
        // The avatar tap shows a popup menu, and getLatestPopupWindow returns the most recently
        // shown one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, and receiveResult
        // below answers that same intent.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File picture = new File(screen.getFilesDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // A blank 300x200 bitmap written as PNG gives a non-empty file; PNG is lossless, so
            // the quality value 100 has no effect.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric matches the intent to the request code it was started with and delivers
        // RESULT_OK to the screen's onActivityResult.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The upload finishes off the main thread, and Wait pumps the looper for up to 10 s until
        // the server records the picture.
        Wait.until(() -> ann.pic != null);
        Map.Entry<String, byte[]> stored = server.group(ObjectStoreApi.class).objects.entrySet().iterator().next();
        assertTrue(ann.pic.startsWith("http://127.0.0.1:") && ann.pic.endsWith("/" + stored.getKey()));
        assertTrue(stored.getKey().startsWith("scent-bucket/images/"));
        assertTrue(stored.getValue().length > 0);
        // After the upload, the picked source file is still on disk.
        assertTrue(picture.exists());
    }
}
