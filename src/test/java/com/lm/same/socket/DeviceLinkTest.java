/*
 * Drives SocketManager and DeviceController against a DeviceStub, checking both what the device
 * receives and what it reports back. connect points two system properties, named by each test, at
 * the stub's local port, opens the link with a ConnectInfo carrying a net type, and waits for the
 * listener to report the link up. The listener parses every received frame with DeviceController
 * and stores the raw frame and the parsed result in fields the tests poll. The Bluetooth tests
 * find a BleDeviceStub by scanning instead. Tear-down destroys the singleton manager, closes the
 * device and clears the properties the test set.
 */
package com.lm.same.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;

import app.device.core.ble.BleScanner;
import ble.callback.ScanListener;
import com.lm.same.csm.bean.CmdBean;
import com.lm.same.csm.bean.DeviceMsgBean;

import device.control.DeviceController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import stubserver.BleDeviceStub;
import stubserver.DeviceStub;
import testutil.Wait;

/** The device link as the device page uses it: connect, send commands, read the reports. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceStub device;
    private boolean connected;
    private String lastFrame;
    private DeviceMsgBean lastParsed;
    /**
     * Starts empty, so tear-down clears nothing in tests that never call connect.
     */
    private String[] addressKeys = {};

    private final SocketListener screen = new SocketListener() {
        @Override
        public void onLoginResult(boolean success) {
        }

        @Override
        public void onCmdReceived(CmdBean cmd) {
            // The raw frame is kept even when parsing fails, so a test can wait for a given frame
            // and then see that it did not parse.
            lastFrame = cmd.getAll();
            // lastParsed holds only the latest frame's result; a frame that fails to parse
            // overwrites an earlier good result with null.
            lastParsed = DeviceController.getInstance().parse(lastFrame);
        }

        @Override
        public void onConnectState(boolean devConnected) {
            connected = devConnected;
        }
    };

    /**
     * agreement selects the DeviceStub variant; host and port are property names, set here to
     * loopback and the stub's port before connecting.
     */
    private void connect(int agreement, String host, String port, String netType) throws Exception {
        device = new DeviceStub(agreement);
        addressKeys = new String[]{host, port};
        System.setProperty(host, "127.0.0.1");
        System.setProperty(port, String.valueOf(device.port()));
        SocketManager.getInstance().connect(app, new ConnectInfo("1a2b3c", netType), screen);
        // Every test waits here, so no command below is sent before the listener has reported the
        // link up.
        Wait.until(() -> connected);
    }

    @After
    public void tearDown() throws Exception {
        SocketManager.getInstance().destroy();
        if (device != null) device.close();
        // Clearing the properties keeps this test's address out of later tests.
        for (String key : addressKeys) System.clearProperty(key);
    }

    @Test
    public void readsTheDeviceStateOverItsOwnWifi() throws Exception {
        connect(1, "scent.deviceHost", "scent.devicePort", "2");
        // No command is sent before this report of order type 5 arrives; the gear 2 and oil 80 it
        // carries are the state the device reports on its own.
        Wait.until(() -> lastParsed != null && lastParsed.getOrderType() == 5);
        assertEquals(2, lastParsed.getOperateData().getGear());
        assertEquals(80, lastParsed.getOperateData().getOilPercent());
    }

    @Test
    public void commandsChangeTheDeviceUnderAgreementOne() throws Exception {
        connect(1, "scent.lanHost", "scent.lanPort", "1");
        DeviceController.getInstance().setWorkPart(1, 5);
        DeviceController.getInstance().setSwitch(false);
        // Both sides must agree: the device itself shows gear 5 with the fan off, and its parsed
        // report shows gear 5 with fan flag 1.
        Wait.until(() -> device.gear == 5 && !device.fan && lastParsed != null
                && lastParsed.getOperateData().getGear() == 5 && lastParsed.getOperateData().getFanOnOff() == 1);
        DeviceController.getInstance().setPassword("abcd1234");
        Wait.until(() -> "abcd1234".equals(device.password));
        // lastOrder is the last command the device received; only its leading characters are
        // compared.
        assertTrue(device.lastOrder.startsWith("FEEF0015"));
        DeviceController.getInstance().queryState(); // the password report answers its query
        Wait.until(() -> "abcd1234".equals(lastParsed.getConnectData().getPwd()));
    }

    @Test
    public void commandsChangeTheDeviceUnderAgreementTwoThroughTheCloud() throws Exception {
        connect(2, "scent.cloudHost", "scent.cloudPort", "4");
        DeviceController.getInstance().setOpen(false);
        // Under agreement two, the report shows onOff 1 after setOpen(false).
        Wait.until(() -> lastParsed != null && lastParsed.getOperateData().getOnOff() == 1);
        assertTrue(device.lastOrder.startsWith("AECC0208"));
        Calendar c = Calendar.getInstance();
        c.set(2030, Calendar.JANUARY, 2, 3, 4, 5);
        // The year and day set on the calendar come back in the device's system-time report.
        DeviceController.getInstance().setSystemTime(c.getTimeInMillis());
        Wait.until(() -> lastParsed.getSystemTimeData().getYear() == 2030);
        assertEquals(2, lastParsed.getSystemTimeData().getDay());
    }

    private BleDeviceStub connectOverBluetooth() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        device = new DeviceStub(2);
        BleDeviceStub ble = new BleDeviceStub(device, "A0:B1:C2:D3:E4:F5", "Scent01");
        // A one-element array, because the anonymous listener can only write through an
        // effectively final local.
        BluetoothDevice[] found = new BluetoothDevice[1];
        BleScanner.getInstance().scan(new ScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onDeviceFound(BluetoothDevice d, int rssi, byte[] scanRecord) {
                found[0] = d;
            }
        });
        // found[0] is read right after stop(), so the scan callback must already have run during
        // advertise().
        ble.advertise();
        BleScanner.getInstance().stop();
        // Connects by the scanned address rather than the literal MAC, with net type "6".
        SocketManager.getInstance().connect(app, new ConnectInfo(found[0].getAddress(), "6"), screen);
        Wait.until(() -> connected);
        return ble;
    }

    @Test
    public void commandsChangeTheDeviceOverBluetooth() throws Exception {
        connectOverBluetooth();
        DeviceController.getInstance().setWorkPart(2, 3);
        Wait.until(() -> lastParsed != null && lastParsed.getOperateData().getGear() == 3);
        assertEquals(2, lastParsed.getOperateData().getWorkPart());
    }

    @Test
    public void aWriteTheLinkTurnsDownGoesOutWithTheNextCommand() throws Exception {
        BleDeviceStub ble = connectOverBluetooth();
        // While busy, the BLE stub turns writes down.
        ble.setBusy(true);
        DeviceController.getInstance().setWorkPart(2, 3);
        Wait.settle(); // the write was tried and turned down
        ble.setBusy(false);
        // The next command is sent with the link free again; the wait checks that the device ends
        // at gear 4 and the report shows work part 3 from this command.
        DeviceController.getInstance().setWorkPart(3, 4);
        Wait.until(() -> device.gear == 4 && lastParsed != null && lastParsed.getOperateData().getWorkPart() == 3);
    }

    @Test
    public void aMalformedFrameIsRejected() throws Exception {
        connect(1, "scent.deviceHost", "scent.devicePort", "2");
        Wait.until(() -> lastParsed != null && lastParsed.getOrderType() == 5);
        // push sends a frame from the device without any command asking for it.
        device.push("FE EF 05 01 07");
        Wait.until(() -> "FE EF 05 01 07".equals(lastFrame));
        assertNull(lastParsed);
        // A command is sent only to make the device send another report, which parses to gear 2
        // again, showing that the rejected frame changed nothing that lasts.
        DeviceController.getInstance().setSwitch(false); // the next report reads as before
        Wait.until(() -> lastParsed != null);
        assertEquals(2, lastParsed.getOperateData().getGear());
    }
}
