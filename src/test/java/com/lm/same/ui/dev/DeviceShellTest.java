/*
 * Tests the device shell activity against a stub server that holds three of ann's devices: Hall of
 * type 7, and Desk and Hallway of type 1. setUp leaves ann signed in with a phone, location on and
 * location permission granted, so the shell loads at once. Single tests undo one of these to reach
 * the permission prompt or the phone-binding path. The tests cover the list page's load, its type
 * filter and search, tab highlighting from an intent extra, tearing down during the list's delayed
 * set-up, and back needing two presses.
 */
package com.lm.same.ui.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.build.same.R;
import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import com.cytetor.base.BaseApplication;
import com.lm.same.socket.SocketManager;
import com.lm.same.ui.main.ActivityBindPhone;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.AccountApi;
import stubserver.DeviceApi;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Views;
import testutil.Wait;

/** The device shell: its list page loads the account's devices (location on), filters by type, then searches within the type. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShellTest {
    /**
     * The exact array the shell requests when permission is missing; granted in setUp and denied
     * in one test.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private ServerStub server;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        AccountApi.User ann = server.group(AccountApi.class).addUser("13800000001", "secret1");
        DeviceApi devices = server.group(DeviceApi.class);
        // Desk and Hallway share type 1, so filtering by that type leaves two rows. Hall and
        // Hallway both contain "hall", but only Hallway has type 1.
        devices.addDevice(ann.id, "0x01", "1", "Hall").type = 7;
        devices.addDevice(ann.id, "0x02", "2", "Desk").type = 1;
        devices.addDevice(ann.id, "0x03", "3", "Hallway").type = 1;
        Fresh.signIn(ann);
        PrefUtil.putString("User_phone", ann.phone);
        BaseApplication.setModuleMode(0);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(true);
        // Granted up front, so the shell loads without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION); // allowed at an earlier start
    }

    @After
    public void tearDown() {
        SocketManager.getInstance().destroy();
        server.stop();
    }

    private static void back(ActivityDevice shell) {
        // Sends both a down and an up event, so a handler on either action sees the press.
        shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void listLoadsFiltersAndSearchesWithinType() {
        ActivityDevice shell = Robolectric.buildActivity(ActivityDevice.class).setup().get();
        // Both the three devices and the two type names (7 and 1) must be loaded before the list
        // tab is opened.
        Wait.until(() -> ActivityDevice.devicesByNo.size() == 3 && ActivityDevice.deviceTypeNames.size() == 2);

        shell.findViewById(R.id.menu_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list sets up after 1 s, then pulls
        RecyclerView list = shell.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Opens a popup of type names; its RecyclerView is laid out by hand so that Views.row can
        // find the row.
        shell.findViewById(R.id.img_select).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView types = pop.findViewById(cn.lm.com.scentsystem.R.id.recyclerView);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        Views.row(types, "Scent Mini").performClick();
        // Three rows become two, Desk and Hallway, so "Scent Mini" is type 1.
        Wait.until(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) shell.findViewById(R.id.search_et)).setText("hall");
        // Checked at once, with no wait: the search ignores case and works within the chosen type,
        // so "hall" drops Desk, Hall is already filtered out, and only Hallway stays.
        assertEquals(1, list.getAdapter().getItemCount());

        back(shell);
        // The first back is taken by the shell without finishing; only the second finishes it.
        assertFalse(shell.isFinishing());
        back(shell);
        assertTrue(shell.isFinishing());
    }

    @Test
    public void leavingWithinTheListsFirstSecondLeavesNothingBehind() {
        ActivityController<ActivityDevice> shell = Robolectric.buildActivity(ActivityDevice.class).setup();
        Wait.until(() -> ActivityDevice.devicesByNo.size() == 3);
        shell.get().findViewById(R.id.menu_1).performClick();
        // Destroyed within the first second after the list tab is tapped, so the delayed set-up
        // comes due after destroy. The test passes if advancing 2 s afterwards throws nothing.
        shell.pause().stop().destroy(); // before the list's delayed set-up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aFirstStartAsksForLocationAndLoadsOnceAllowed() {
        // With permission denied, the shell asks for it on start instead of loading.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        ActivityDevice shell = Robolectric.buildActivity(ActivityDevice.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(shell).getLastRequestedPermission();
        assertArrayEquals(LOCATION, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Robolectric does not answer the request itself, so the grant is passed to the callback
        // with the same request code.
        shell.onRequestPermissionsResult(asked.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Wait.until(() -> ActivityDevice.devicesByNo.size() == 3);
    }

    @Test
    public void openedAtTheListPageHighlightsItsTab() {
        // Position 1 is the list page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDevice.class).putExtra("position", 1);
        ActivityDevice shell = Robolectric.buildActivity(ActivityDevice.class, intent).setup().get();
        assertEquals(1, ((ViewPager) shell.findViewById(R.id.viewpage)).getCurrentItem());
        // The selected tab's label uses txtColor_bar and the device tab's label does not.
        int selected = shell.getColor(R.color.txtColor_bar);
        TextView list = shell.findViewById(R.id.menu_1).findViewById(R.id.menu_item_name);
        TextView device = shell.findViewById(R.id.menu_0).findViewById(R.id.menu_item_name);
        assertEquals(selected, list.getCurrentTextColor());
        assertNotEquals(selected, device.getCurrentTextColor());
    }

    @Test
    public void aUserWithoutPhoneBindsOneFirstAndComesBack() {
        AccountApi accounts = server.group(AccountApi.class);
        AccountApi.User bob = accounts.addUser("bob@example.com", "secret2");
        // Makes this new account the current uid; its phone pref is then cleared, so the shell
        // finishes and starts the bind-phone page.
        BaseApplication.setUid(String.valueOf(bob.id));
        PrefUtil.putString("User_phone", "");
        ActivityDevice shell = Robolectric.buildActivity(ActivityDevice.class).setup().get();
        assertTrue(shell.isFinishing());
        Intent next = shadowOf(shell).getNextStartedActivity();
        ActivityBindPhone bind = Robolectric.buildActivity(ActivityBindPhone.class, next).setup().get();

        ((EditText) bind.findViewById(R.id.rgt_phone)).setText("13900000002");
        bind.findViewById(R.id.rgt_txt_auth).performClick();
        Wait.until(() -> accounts.codes.containsKey("13900000002"));
        ((EditText) bind.findViewById(R.id.rgt_auth)).setText(accounts.codes.get("13900000002"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        bind.findViewById(R.id.refer_btn).performClick();
        Wait.until(bind::isFinishing);
        // The new number is stored both on the server account and in the local pref.
        assertEquals("13900000002", bob.phone);
        assertEquals("13900000002", PrefUtil.getString("User_phone", ""));

        // The bind page starts the shell again; with a phone now saved, that shell stays open.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDevice.class.getName(), back.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ActivityDevice.class, back).setup().get().isFinishing());
    }
}
