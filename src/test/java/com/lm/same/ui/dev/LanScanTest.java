/*
 * Tests the LAN scan screen with a UDP stub on port 8765 that answers for one device, and the HTTP
 * stub server for binding. The scan's result appears as a DF_devices dialog fragment whose message
 * holds the device id in decimal. Confirming it binds the device on the server with the signed-in
 * user as master. A second test recreates the activity and checks that the dialog and its message
 * come back.
 */
package com.lm.same.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.build.same.R;
import app.help.config.net.ApiClient;

import com.cytetor.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AccountApi;
import stubserver.DeviceApi;
import stubserver.ServerStub;
import stubserver.UdpDeviceStub;
import testutil.Fresh;
import testutil.Wait;

/** The LAN scan finds a diffuser answering on loopback, and binding it adds it to the account. */
@RunWith(RobolectricTestRunner.class)
public class LanScanTest {
    private ServerStub server;
    private UdpDeviceStub lan;
    private ActivityController<Activity_device_scan> screen;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        // The first value is a hex string; the tests expect the app to show and bind it in
        // decimal.
        lan = new UdpDeviceStub(8765).add("A1B2C3D4E5", "1234", "7");
        AccountApi.User ann = server.group(AccountApi.class).addUser("13800000001", "secret1");
        Fresh.signIn(ann);
    }

    @After
    public void tearDown() {
        // Null if a test failed before building the screen.
        if (screen != null) screen.pause().stop().destroy();
        lan.close();
        server.stop();
    }

    @Test
    public void foundDeviceIsBound() {
        screen = Robolectric.buildActivity(Activity_device_scan.class).setup();
        Activity_device_scan page = screen.get();
        Wait.until(() -> dialog(page) != null && dialog(page).getDialog() != null);
        TextView msg = dialog(page).getDialog().findViewById(R.id.txt_msg);
        // Compared as the decimal form of the hex string, which is what the dialog shows.
        assertTrue(msg.getText().toString().contains("" + Long.parseLong("A1B2C3D4E5", 16)));

        dialog(page).getDialog().findViewById(R.id.txt_positive).performClick();
        Wait.until(page::isFinishing);
        DeviceApi.Device bound = server.group(DeviceApi.class).devices.get(0);
        assertEquals("" + Long.parseLong("A1B2C3D4E5", 16), bound.deviceId);
        // The user who binds becomes master (1) of the new device.
        assertEquals(1, bound.member(Integer.parseInt(BaseApplication.getUid())).master);
    }

    @Test
    public void theOfferOutlastsARotation() {
        screen = Robolectric.buildActivity(Activity_device_scan.class).setup();
        Wait.until(() -> dialog(screen.get()) != null && dialog(screen.get()).getDialog() != null);
        // recreate() destroys and rebuilds the activity; the fragment manager must bring back
        // DF_devices with the same message.
        screen.recreate();
        TextView msg = dialog(screen.get()).getDialog().findViewById(R.id.txt_msg);
        assertTrue(msg.getText().toString().contains("" + Long.parseLong("A1B2C3D4E5", 16)));
    }

    /**
     * Returns null until the scan adds the fragment. Looking in the given page's own manager means
     * that after recreate it searches the new activity.
     */
    private static DialogFragment dialog(Activity_device_scan page) {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("DF_devices");
    }
}
