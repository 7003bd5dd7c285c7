/*
 * Exercises direct Bluetooth mode under Robolectric. Set-up grants location and Bluetooth
 * permissions, creates a DeviceStub advertised by a BleDeviceStub under MAC, saves a BeanBluetooth
 * record for that MAC with remarks, starts DirectMainActivity and checks that network mode is off.
 * The first test scans and taps the row, confirms the password dialog, then builds
 * OnlyDeviceActivity from the intent the tap started and switches the fan over BLE. The second
 * test checks that the tabs move the main pager, including from inside OnlyDeviceActivity.
 * Tear-down destroys the SocketManager singleton and closes the device before settling.
 */
package com.lm.direct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.db.BluetoothDao;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.dev.F_my_device;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.socket.SocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.BleDeviceStub;
import stubserver.DeviceStub;
import testutil.Fresh;
import testutil.Wait;

/** Direct Bluetooth mode without an account: scan, password, the device page over BLE, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class DirectModeTest {
    /**
     * The BLE stub, the saved record and the intent check all use this address, so the scan row
     * can be matched to the saved remarks.
     */
    private static final String MAC = "A0:B1:C2:D3:E4:F5";
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceStub device;
    private BleDeviceStub ble;
    private DirectMainActivity main;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        // Permissions are granted before the activity is built, so its scan finds them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        device = new DeviceStub(1);
        ble = new BleDeviceStub(device, MAC, "Scent01");
        BeanBluetooth known = new BeanBluetooth(); // seen before under a name the user gave it, no password kept
        known.setId(MAC);
        known.setRemarks("Living room");
        // The record is saved before the activity starts; that is why the row shows "Living room"
        // and not the advertised "Scent01".
        BluetoothDao.getInstance().save(known);
        main = Robolectric.buildActivity(DirectMainActivity.class).setup().get();
        // Both tests rely on the app being in direct, not network, mode.
        assertFalse(BaseApplication.getInstance().isNetworkMode());
    }

    @After
    public void tearDown() throws Exception {
        SocketManager.getInstance().destroy();
        device.close();
        Wait.settle(); // nothing of this test's left for the next one's set-up
    }

    private ViewPager pager() {
        return main.findViewById(R.id.direct_viewpager);
    }

    @Test
    public void scanAskPasswordAndDriveTheDeviceOverBle() throws Exception {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // advertise() runs inside the polled condition, so it repeats on every poll until the
        // adapter holds exactly one row, rather than firing once.
        Wait.until(() -> { ble.advertise(); return list.getAdapter().getItemCount() == 1; });
        // The adapter can count the row before a view holder is laid out; this wait makes the
        // lookup below non-null.
        Wait.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_name);
        assertEquals("Living room", name.getText().toString());

        idle(600);
        name.performClick();
        // idle(0) runs only main-looper tasks already due, without moving the clock, so the dialog
        // posted by the tap exists before it is looked up by the "connect" tag.
        idle(0);
        DialogFragment ask = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("connect");
        EditText pwd = ask.getDialog().findViewById(R.id.txt_content);
        assertEquals("88888888", pwd.getText().toString()); // the variant's default
        // Replaces the default with the device's real password; the page later checks that the
        // device reports this same value.
        pwd.setText(device.password);
        ask.getDialog().findViewById(R.id.txt_sure).performClick();
        idle(0);
        // Confirming stores the typed password on the saved record for MAC before any link is
        // opened.
        assertEquals(device.password, BluetoothDao.getInstance().findByMac(MAC).getPwd());

        // Robolectric only records the start; the activity is built by hand below with this same
        // intent, so it carries the "data" extra.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlyDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, ((BeanBluetooth) next.getSerializableExtra("data")).getId());
        ShadowChoreographer.setPaused(true); // frames only as the clock runs: the fan's endless spin would run it ahead of the BLE link
        OnlyDeviceActivity only = Robolectric.buildActivity(OnlyDeviceActivity.class, next).setup().get();
        View page = only.getSupportFragmentManager().findFragmentById(R.id.view_fl).getView();
        assertTrue(only.getSupportFragmentManager().findFragmentById(R.id.view_fl) instanceof F_my_device);
        TextView state = page.findViewById(R.id.device_state_tv);
        // The status shows the "connect" string plus "-bt" once the BLE link is up.
        Wait.until(() -> state.getText().toString().equals(only.getString(R.string.connect) + "-bt"));
        // the page checks the device's own password, which was typed, and keeps the link
        Wait.until(() -> device.password.equals(DeviceDataManager.getInstance().state.getPwd()));
        // The fan state is read before the tap, so the wait below catches a flip in either
        // direction.
        boolean fan = device.fan;
        page.findViewById(R.id.layout_fan_switch).performClick();
        Wait.until(() -> device.fan != fan);
        // Checking the status again shows the command went out without the link dropping.
        assertEquals(only.getString(R.string.connect) + "-bt", state.getText().toString());
    }

    @Test
    public void tabsTurnThePages() {
        main.findViewById(R.id.my_txt).performClick();
        assertEquals(1, pager().getCurrentItem());
        assertTrue(main.findViewById(R.id.my_txt).isSelected());

        // Built with no intent, so it has no device extra; the asserts on main show that tapping
        // dev_txt here closes this screen and moves the main pager back to page 0.
        OnlyDeviceActivity only = Robolectric.buildActivity(OnlyDeviceActivity.class).setup().get();
        only.findViewById(R.id.dev_txt).performClick();
        assertTrue(only.isFinishing());
        assertEquals(0, pager().getCurrentItem());
        assertTrue(main.findViewById(R.id.dev_txt).isSelected());
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due within it; 0 runs only
     * what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
