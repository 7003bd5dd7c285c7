/*
 * Tests three Wi-Fi set-up paths for a diffuser, started from the device shell: EspTouch smart
 * set-up, sending credentials while the phone is on the device's own network, and sending them
 * over a Bluetooth link. One DeviceStub serves as both the device and the cloud endpoint through
 * the scent.devicePort and scent.cloudPort properties, and tests read back the SSID and password
 * it received. Helpers fake the phone's Wi-Fi connection, open Activity_connect_wifi from either
 * the add page or the device page, and judge the link by the device page's state text. tearDown
 * destroys the set-up screen, the socket manager and the stub, waits for pending work, and only
 * then stops the server.
 */
package com.lm.same.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.build.same.R;
import app.db.BluetoothDao;
import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import cn.lm.com.scentsystem.ui.dev.BleConnectWifiActivity;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.socket.SocketManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.AccountApi;
import stubserver.BleDeviceStub;
import stubserver.DeviceApi;
import stubserver.DeviceStub;
import stubserver.EsptouchDeviceStub;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Views;
import testutil.Wait;

/** Wi-Fi set-up of a diffuser from the device shell: smart (EspTouch), from the device's hotspot, and over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerStub server;
    private DeviceStub device;
    private AccountApi.User ann;
    /**
     * Each test sets it before calling openSetup, which clicks in it.
     */
    private FragmentActivity shell;
    /**
     * Kept so tearDown can destroy it; the Bluetooth path destroys it early and sets it to null.
     */
    private ActivityController<Activity_connect_wifi> setup;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        device = new DeviceStub(1);
        System.setProperty("scent.devicePort", String.valueOf(device.port()));
        System.setProperty("scent.cloudPort", String.valueOf(device.port()));
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        ann = server.group(AccountApi.class).addUser("13800000001", "secret1");
        Fresh.signIn(ann);
        PrefUtil.putString("User_phone", ann.phone);
        BaseApplication.setModuleMode(1);
    }

    @After
    public void tearDown() throws Exception {
        if (setup != null) setup.pause().stop().destroy(); // its radar holds a UDP port
        SocketManager.getInstance().destroy();
        device.close();
        Wait.settle(); // nothing of this test's left for the next one's set-up
        server.stop();
        // Both ports are cleared, so a later test does not reach a closed stub.
        for (String port : new String[]{"scent.devicePort", "scent.cloudPort"}) System.clearProperty(port);
    }

    /** The phone is on this Wi-Fi. */
    private void wifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports an SSID in quotes, so the shadow gets the quoted form; smartSetup
        // expects the page to show it without quotes ("home").
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // The Wi-Fi entry and the active network are both set CONNECTED, so either kind of query
        // the app makes sees Wi-Fi.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        shadowOf(cm).setActiveNetworkInfo(connected);
    }

    /** Opens the Wi-Fi set-up from the add page or, on a Bluetooth link, from the device page. */
    private Activity_connect_wifi openSetup(boolean fromDevicePage) {
        if (fromDevicePage) {
            // This entry is only shown on a Bluetooth link, which sendWifiOverBluetooth waits for
            // first.
            devicePage().findViewById(R.id.ble_wifi_tv).performClick();
        } else {
            // menu_2 opens the add page, whose wifi entry starts the set-up.
            shell.findViewById(R.id.menu_2).performClick();
            shell.findViewById(R.id.wifi).performClick();
        }
        // Either way the shell starts the set-up screen, so it is built from the shell's next
        // started intent.
        setup = Robolectric.buildActivity(Activity_connect_wifi.class, shadowOf(shell).getNextStartedActivity()).setup();
        return setup.get();
    }

    private View devicePage() {
        return Views.devicePage(shell);
    }

    private String pageText(int id) {
        // Returns empty text while the device page is absent, so linked() can be polled from the
        // start.
        return devicePage() == null ? "" : ((TextView) devicePage().findViewById(id)).getText().toString();
    }

    /** The device page shows its device linked (by Wi-Fi, hotspot or Bluetooth). */
    private boolean linked() {
        // Counts as linked when the state text begins with the connect string, whatever transport
        // follows it.
        return pageText(R.id.device_state_tv).startsWith(shell.getString(R.string.connect));
    }

    private static DialogFragment dialog(FragmentActivity page, String tag) {
        return Wait.dialog(page.getSupportFragmentManager(), tag);
    }

    /** A key pressed on the phone's keyboard in the password field. */
    private static void type(Activity_connect_wifi page, int key) {
        // Keys go to the field's inner inputView, as a keyboard would send them, rather than
        // through setText.
        page.inputWifiPsw.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        page.inputWifiPsw.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void smartSetupBindsTheDeviceAndOpensIt() throws Exception {
        wifi("home");
        // Its hex string should come back as the device id in decimal.
        EsptouchDeviceStub esp = new EsptouchDeviceStub("18fe34a1b2c3");
        try {
            shell = Robolectric.buildActivity(ActivityDevice.class).setup().get();
            Activity_connect_wifi page = openSetup(false);
            // The SSID field is filled from the connection, without quotes.
            assertEquals("home", page.inputWifi.getText().toString());
            page.inputWifiPsw.setText("secret99");
            page.refer.performClick();

            // Wait.dialog waits until the connect dialog is up, so the credentials the stub
            // received can be checked right after.
            DialogFragment found = dialog(page, "connect");
            assertEquals("home", esp.ssid);
            assertEquals("secret99", esp.password);
            String id = "" + Long.parseLong("18fe34a1b2c3", 16);
            assertTrue(page.txtInfo.getText().toString().contains(id));
            found.getView().findViewById(R.id.txt_sure).performClick();
            Wait.until(page::isFinishing);
            DeviceApi.Device bound = server.group(DeviceApi.class).devices.get(0);
            assertEquals(id, bound.deviceId);
            assertNotNull(bound.member(ann.id));
            // The new device page is titled "0x" plus the hex string and shows the device linked.
            Wait.until(() -> pageText(R.id.txt_bar_title).equals("0x18fe34a1b2c3") && linked());
        } finally {
            // tearDown does not close this stub, so the finally block does, whether the test
            // passes or fails.
            esp.close();
        }
    }

    @Test
    public void onTheDeviceHotspotTheOrderIsAcknowledged() throws Exception {
        wifi("scent1234");
        shell = Robolectric.buildActivity(ActivityDevice.class).setup().get();
        Wait.until(this::linked);
        Activity_connect_wifi page = openSetup(false);
        // On this network the set-up page leaves the SSID blank for the user to type.
        assertEquals("", page.inputWifi.getText().toString()); // on the hotspot: manual set-up, SSID typed
        // Keyboard input appends to the text: "pass1wo" plus R gives "pass1wor", plus D gives
        // "pass1word". The visibility is toggled in between so that both states are tried.
        page.inputWifiPsw.setText("pass1wo");
        page.seeImage.performClick(); // shown, then hidden again: the field takes letters either way
        type(page, KeyEvent.KEYCODE_R);
        page.seeImage.performClick();
        type(page, KeyEvent.KEYCODE_D);

        page.inputWifi.setText("HomeNet");
        page.refer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the order goes out after 500 ms
        // Waits for the success dialog; by then the device holds what was sent.
        dialog(page, "success");
        assertEquals("HomeNet", device.wifiSsid);
        assertEquals("pass1word", device.wifiPassword);
    }

    @Test
    public void overBluetoothTheDeviceJoinsTheWifi() throws Exception {
        // The device knows HomeNet with this password, so the join succeeds.
        device.networks.put("HomeNet", "pass1word");
        BleConnectWifiActivity progress = sendWifiOverBluetooth();
        Wait.until(60, () -> progress.getSupportFragmentManager().findFragmentByTag("connectWIFIBLE") != null); // asked from about 14 s on
        assertEquals("HomeNet", device.wifiSsid);
        assertEquals("pass1word", device.wifiPassword);
    }

    @Test
    public void overBluetoothAWifiOutOfReachFailsAndIsSentAgain() throws Exception {
        // No network is registered on the device, so the join fails and the page times out.
        BleConnectWifiActivity progress = sendWifiOverBluetooth();
        Wait.until(60, () -> progress.findViewById(R.id.load_fail_ll).getVisibility() == View.VISIBLE); // after the 25 s timeout
        assertEquals(progress.getString(R.string.txt_ble_connect_tips1), ((TextView) progress.findViewById(R.id.connect_tips_tv)).getText().toString());
        // Clearing the SSID lets the wait below see only the second send.
        device.wifiSsid = null;
        progress.findViewById(R.id.try_again_tv).performClick();
        Wait.until(() -> "HomeNet".equals(device.wifiSsid));
    }

    /** On a Bluetooth link, the device page's Wi-Fi entry sends HomeNet to the device: the progress screen that follows. */
    private BleConnectWifiActivity sendWifiOverBluetooth() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        device.password = "88888888"; // the factory password, which the page also assumes when none is reported in time
        device.chipType = 3; // Bluetooth with Wi-Fi
        // Only the constructor's effect is needed: the device now answers Bluetooth under this
        // address and name.
        new BleDeviceStub(device, "A0:B1:C2:D3:E4:F5", "Scent01");
        // Saved as the device page's last Bluetooth device, with its id under DEV_Ble_id, so the
        // page links to it on start.
        BeanBluetooth known = new BeanBluetooth(); // the device page's last Bluetooth device
        known.setId("A0:B1:C2:D3:E4:F5");
        known.setRemarks("Scent01");
        known.setPwd(device.password);
        known.setMac(device.mac);
        BluetoothDao.getInstance().save(known);
        PrefUtil.putString("DEV_Ble_id", known.getId());
        ShadowChoreographer.setPaused(true); // frames only as the clock runs: the fan's endless spin would run it ahead of the BLE link
        shell = Robolectric.buildActivity(ActivityDevice.class).setup().get();
        // Waits until the device is linked and the Wi-Fi entry is visible.
        Wait.until(() -> linked() && devicePage().findViewById(R.id.ble_wifi_tv).getVisibility() == View.VISIBLE);

        Activity_connect_wifi page = openSetup(true);
        page.inputWifi.setText("HomeNet");
        page.inputWifiPsw.setText("pass1word");
        Views.click(page.refer);
        // Sending hands off to the progress screen and finishes the set-up page at once.
        assertTrue(page.isFinishing());
        // Destroyed now and set to null, so tearDown does not destroy it a second time.
        setup.pause().stop().destroy();
        setup = null;
        // Wait.nextStarted waits for the shell to start the progress screen.
        return Robolectric.buildActivity(BleConnectWifiActivity.class, Wait.nextStarted(shell)).setup().get();
    }

}
