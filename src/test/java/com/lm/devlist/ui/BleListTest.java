/*
 * Runs the Bluetooth list in DirectMainActivity with a BleDeviceStub advertising over a
 * DeviceStub, after granting location and Bluetooth permissions, turning location on and setting
 * rejectLP. One test goes through three stages on the same list. The scan fills one row, and the
 * detail page's popup menu saves and returns a result that the list shows. With KEY_is_login set,
 * a tap and confirm post a BluetoothHolder on the EventBus, which onHanded captures. tearDown
 * destroys the SocketManager singleton and closes the device so no connection outlives the test.
 */
package com.lm.devlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.BluetoothDao;
import app.holder.BluetoothHolder;
import app.log.PrefUtil;

import com.lm.devlist.R;
import com.lm.direct.ui.DirectMainActivity;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.socket.SocketManager;
import com.lm.same.ui.dev.ActivityBleDetail;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BleDeviceStub;
import stubserver.DeviceStub;
import testutil.Fresh;
import testutil.Wait;

/**
 * The Bluetooth list after an earlier permission denial (since granted): it scans again, the
 * detail screen's save hands the remark back to the list's row, and once logged in a tap hands the
 * device to the device page even in a host without a page listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BleListTest {
    private DeviceStub device;
    private BluetoothHolder handed;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // rejectLP = true records the earlier denial; the permissions granted above mean the list
        // should scan regardless.
        PrefUtil.putBoolean("rejectLP", true);
        device = new DeviceStub(1);
    }

    @After
    public void tearDown() throws Exception {
        SocketManager.getInstance().destroy();
        device.close();
    }

    /**
     * Receives events only between register and unregister in the test and keeps the last holder
     * posted, so the hand-over can be checked afterwards.
     */
    @Subscribe
    public void onHanded(BluetoothHolder holder) {
        handed = holder;
    }

    @Test
    public void scanAgainRenameAndHandOver() {
        BleDeviceStub ble = new BleDeviceStub(device, "A0:B1:C2:D3:E4:F5", "Scent01");
        BeanBluetooth known = new BeanBluetooth(); // named on this phone before
        known.setId("A0:B1:C2:D3:E4:F5");
        known.setRemarks("Lounge");
        // The stored remark for this address is what the row shows once the detail page's save
        // result comes back.
        BluetoothDao.getInstance().save(known);
        DirectMainActivity main = Robolectric.buildActivity(DirectMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Wait.until(() -> {
            // Advertising on every poll keeps a scan that starts late from missing the device; the
            // wait ends at exactly one row.
            ble.advertise();
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        // The list is laid out by hand before its first child is used, since getChildAt needs
        // attached rows.
        layout(list);

        list.getChildAt(0).findViewById(R.id.device_img).performClick();
        // The detail page is opened for a result; its intent is used to build that page as a
        // separate activity.
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        ActivityBleDetail page = Robolectric.buildActivity(ActivityBleDetail.class, detail.intent).setup().get();
        idle();
        page.rightImage.performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(cn.lm.com.scentsystem.R.id.list);
        // Item 0 of the popup menu is the entry that finishes the page with a result intent.
        menu.performItemClick(null, 0, 0);
        assertTrue(page.isFinishing());
        // The page's result is delivered to main by hand with receiveResult, then the list is laid
        // out again to show it.
        shadowOf(main).receiveResult(detail.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        layout(list);
        assertEquals("Lounge", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());

        PrefUtil.putBoolean("KEY_is_login", true); // network mode: a tap goes to the device page
        // Registering only now means onHanded sees just the hand-over post.
        EventBus.getDefault().register(this);
        idle();
        list.getChildAt(0).findViewById(R.id.device_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens a "connect" dialog; its sure button is what posts the holder.
        main.getSupportFragmentManager().findFragmentByTag("connect").getView().findViewById(R.id.txt_sure).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("A0:B1:C2:D3:E4:F5", handed.getBluetooth().getId());
    }

    /**
     * Idles, then measures and lays the list out at 1000x2000 so its rows are bound and attached
     * as children.
     */
    private static void layout(RecyclerView list) {
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    /**
     * Every UI step idles a full second of main-looper time so consecutive clicks fall outside the
     * guard and are not ignored.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
    }
}
