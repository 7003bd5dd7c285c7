/*
 * Exercises the device detail screen under Robolectric against a local stub server whose in-memory
 * accounts and devices the tests both seed and inspect. Every test starts from Fresh.reset, a
 * started ServerStub with ApiClient pointed at it, and two users: ann, who owns one device and is
 * signed in, and bob, who is a member of it. Helpers open the page from a BeanDevice that is also
 * written to the DB and the static devicesByNo map, then drive the bar's popup menu and the dialog
 * fragments it shows. Assertions then check the server records, result codes, broadcasts and local
 * storage. tearDown destroys the socket singleton, stops the server, closes the optional device
 * socket and clears the cloud port property.
 */
package com.lm.same.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.build.same.R;
import app.db.DeviceManager;
import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import com.cytetor.base.BaseApplication;
import com.lm.group.ui.GroupManagerActivity;
import com.lm.same.bean.BeanDevice;
import com.lm.same.socket.SocketManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.DeviceApi;
import stubserver.DeviceStub;
import stubserver.GroupApi;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Wait;

/** A device's detail page: fields and members, rename, unbind, add a member, reset, the members page, the group. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
    private ServerStub server;
    private AccountApi accounts;
    /**
     * The server's record of the device. Tests change its members and groupId directly and read
     * its name back after the app has talked to the server.
     */
    private DeviceApi.Device device;
    private AccountApi.User ann;
    private AccountApi.User bob;
    /**
     * Stays null unless deviceOnline ran, which is why tearDown checks it before closing.
     */
    private DeviceStub stub;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        // The field is static, so the app's requests made through ApiClient go to this stub for
        // the rest of the test.
        ApiClient.baseUrl = server.baseUrl();
        accounts = server.group(AccountApi.class);
        ann = accounts.addUser("13800000001", "secret1");
        bob = accounts.addUser("13800000002", "secret2");
        // ann becomes the owner. open() copies the record's no, deviceId and name into the bean,
        // and showsTheDeviceAndItsMembers reads them back as "Hall" and "1715004".
        device = server.group(DeviceApi.class).addDevice(ann.id, "0x1A2B3C", "1715004", "Hall");
        // Adds bob as a second member, so the member list has two rows: ann's and bob's.
        device.members.add(member(bob.id));
        Fresh.signIn(ann);
    }

    /**
     * Builds a membership for the given user with a fixed id of 99. master is left unset, and a
     * test that adds a second such row changes the id itself.
     */
    private static DeviceApi.Member member(int uid) {
        DeviceApi.Member m = new DeviceApi.Member();
        m.id = 99;
        m.uid = uid;
        return m;
    }

    @After
    public void tearDown() throws Exception {
        // The socket manager is a singleton that outlives the activity, so it is destroyed here to
        // leave no connection open for the next test.
        SocketManager.getInstance().destroy();
        server.stop();
        if (stub != null) stub.close();
        // Clears the port that deviceOnline set, so a later test without deviceOnline does not aim
        // the cloud link at a closed socket.
        System.clearProperty("scent.cloudPort");
    }

    /** A device stand-in that the cloud link (the device's classtype "0") reaches. */
    private void deviceOnline() throws Exception {
        stub = new DeviceStub(1);
        // The port is published through a system property, and tearDown removes it again.
        System.setProperty("scent.cloudPort", String.valueOf(stub.port()));
    }

    /** The detail page of the device as the signed-in user's list row holds it (stored in the DB too). */
    private ActivityDeviceDetail open(int uid) {
        BeanDevice bean = new BeanDevice();
        bean.setId(device.id);
        bean.setUid(uid);
        // master comes from that user's membership on the server, so the page sees the same role
        // the server holds.
        bean.setMaster(device.member(uid).master);
        bean.setDevice_no(device.no);
        bean.setDevice_id(device.deviceId);
        bean.setDevice_name(device.name);
        bean.setClasstype("0");
        // Stored both in the DB and in the static devicesByNo map; adminBindsAPhoneThenUnbinds
        // checks that unbinding empties both.
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).insert(bean);
        ActivityDevice.devicesByNo.put(device.no, bean);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_bundle", bean);
        // The bean sits in a Bundle under KEY_bundle, and that Bundle sits in the intent under
        // KEY_bundle again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDeviceDetail.class).putExtra("KEY_bundle", bundle);
        // setup() takes the activity through create, start and resume; settle then waits for the
        // first member load.
        return settle(Robolectric.buildActivity(ActivityDeviceDetail.class, intent).setup().get());
    }

    /** Lets the pull-to-refresh animation start its load, waits for the members, lets the animation end. */
    private static ActivityDeviceDetail settle(ActivityDeviceDetail page) {
        // The main looper only moves on fake time, so a second is advanced to let the delayed
        // start of the refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView members = page.findViewById(R.id.recyclerView);
        // Polls until the background member request fills the adapter; a device with no members
        // would never pass this wait.
        Wait.until(() -> members.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // and its end
        return page;
    }

    /** Picks an entry of the bar's menu (save, unbind, add member, reset). */
    private static void menu(ActivityDeviceDetail page, int position) {
        // Opens the popup menu from the bar's right text. Positions count from 0 in the order
        // given in the Javadoc above.
        page.rightText.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list id comes from the library's R class, not the app's.
        ListView items = menu.getContentView().findViewById(cn.lm.com.scentsystem.R.id.list);
        items.performItemClick(null, position, 0);
    }

    /** The shown dialog fragment's view. */
    private static View dialog(androidx.fragment.app.FragmentActivity page, String tag) {
        // Waits for both the fragment and its Dialog, because the fragment is found by tag before
        // its Dialog has been created.
        Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        DialogFragment df = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        // The decor view covers the whole dialog window, so findViewById reaches every field in
        // it.
        return df.getDialog().getWindow().getDecorView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static RecyclerView laidOut(Activity page) {
        RecyclerView rv = page.findViewById(R.id.recyclerView);
        // A measure and a fixed 1000 by 2000 layout make the RecyclerView bind child views that
        // getChildAt can return. Rows below 2000 pixels would not be bound.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceAndItsMembers() {
        ActivityDeviceDetail page = open(ann.id);
        assertEquals("Hall", text(page, R.id.device_name));
        assertEquals("1715004", text(page, R.id.device_id));
        // Two rows: ann, the owner, and bob, added in setUp.
        Wait.until(() -> laidOut(page).getAdapter().getItemCount() == 2);
        RecyclerView members = laidOut(page);
        assertEquals(ann.nickname, ((TextView) members.getChildAt(0).findViewById(R.id.txt_username)).getText().toString());

        // Row 0 is ann's, the signed-in admin.
        members.getChildAt(0).performClick(); // the admin's own row opens the members page of this device
        // The members page gets the device id as an int extra, under the same KEY_bundle key that
        // carries a Bundle for the detail page.
        assertEquals(device.id, shadowOf(page).getNextStartedActivity().getIntExtra("KEY_bundle", 0));
    }

    // from the device list
    @Test
    public void renameReachesTheDeviceTheServerAndTheList() throws Exception {
        deviceOnline();
        // The shell needs a bound phone to stay open; aUserWithoutPhoneBindsOneFirstAndComesBack
        // shows that it finishes without one.
        PrefUtil.putString("User_phone", ann.phone);
        BaseApplication.setModuleMode(0);
        ActivityDevice shell = Robolectric.buildActivity(ActivityDevice.class).setup().get();
        // Fills once the shell has fetched ann's one device from the stub.
        Wait.until(() -> ActivityDevice.devicesByNo.size() == 1);
        shell.findViewById(R.id.menu_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list sets up after 1 s, then pulls
        Wait.until(() -> laidOut(shell).getAdapter() != null && laidOut(shell).getAdapter().getItemCount() == 1);
        // The row's image starts the detail page; the shell later receives that page's result.
        laidOut(shell).getChildAt(0).findViewById(R.id.device_img).performClick();
        Intent opened = shadowOf(shell).getNextStartedActivity();
        // Reuses the intent the list started, so the page gets the list's own bean rather than one
        // built by open().
        ActivityDeviceDetail page = settle(Robolectric.buildActivity(ActivityDeviceDetail.class, opened).setup().get());

        ((EditText) page.findViewById(R.id.device_name)).setText("Lounge");
        menu(page, 0);
        // The rename has to reach the server record and the online device socket (bleName) before
        // the progress dialog closes.
        Wait.until(() -> "Lounge".equals(device.name) && "Lounge".equals(stub.bleName) && !ShadowDialog.getLatestDialog().isShowing());
        page.menuButton.performClick(); // the bar's back arrow
        // Robolectric does not deliver the page's result by itself, so receiveResult hands it to
        // the shell, which then shows the new name in its row.
        shadowOf(shell).receiveResult(opened, shadowOf(page).getResultCode(), null);
        Wait.until(() -> "Lounge".equals(((TextView) laidOut(shell).getChildAt(0).findViewById(R.id.device_name)).getText().toString()));
    }

    // the admin (main user) has no phone bound yet
    @Test
    public void adminBindsAPhoneThenUnbinds() {
        ActivityDeviceDetail page = open(ann.id);
        // ann has no phone yet, so an unbind by the admin first asks, in an AlertDialog, to bind
        // one.
        menu(page, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View bind = dialog(page, "DF_bind_phone");
        type(bind, R.id.input_phone, "13900000001");
        bind.findViewById(R.id.txt_send_code).performClick();
        // The stub keeps each sent code by phone number, so the test types in the code it issued.
        Wait.until(() -> accounts.codes.get("13900000001") != null);
        type(bind, R.id.input_code, accounts.codes.get("13900000001"));
        bind.findViewById(R.id.txt_ok).performClick();
        // Binding is complete once the new number is saved to prefs.
        Wait.until(() -> "13900000001".equals(PrefUtil.getString("User_phone", "")));

        // With a phone now bound, the second unbind shows the plain confirmation dialog tagged
        // "del".
        menu(page, 1);
        dialog(page, "del").findViewById(R.id.txt_sure).performClick();
        Wait.until(page::isFinishing);
        assertTrue(server.group(DeviceApi.class).devices.isEmpty());
        // 11 is the result code the page returns after an unbind; the member test checks the same
        // value.
        assertEquals(11, shadowOf(page).getResultCode());
        // Unbinding also broadcasts ACTION_DEV_DEL with the device number, and removes the device
        // from the DB and from the static map.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lm.cn.dev.ACTION_DEV_DEL".equals(i.getAction()) && device.no.equals(i.getStringExtra("ACTION_DEV_id"))));
        assertTrue(DeviceManager.getInstance(page).queryAll().isEmpty());
        assertFalse(ActivityDevice.devicesByNo.containsKey(device.no));
    }

    // another member confirms with an SMS code
    @Test
    public void memberUnbindsWithAnSmsCode() {
        // Signs in as bob, who is not the admin, so unbinding uses the SMS-code dialog
        // DF_device_del.
        Fresh.signIn(bob);
        PrefUtil.putString("User_phone", bob.phone);
        ActivityDeviceDetail page = open(bob.id);
        menu(page, 1);
        View del = dialog(page, "DF_device_del");
        del.findViewById(R.id.txt_send_code).performClick();
        Wait.until(() -> accounts.codes.get(bob.phone) != null);
        type(del, R.id.input_code, accounts.codes.get(bob.phone));
        del.findViewById(R.id.txt_ok).performClick();
        Wait.until(page::isFinishing);
        // Only bob's membership is removed; the device stays on the server for ann.
        assertNull(device.member(bob.id));
        assertEquals(1, server.group(DeviceApi.class).devices.size());
        assertEquals(11, shadowOf(page).getResultCode());
    }

    @Test
    public void adminAddsAMemberAndRestartsTheDevice() throws Exception {
        deviceOnline();
        // carol has an account but is not yet a member; she is added by her phone number.
        AccountApi.User carol = accounts.addUser("13800000003", "secret3");
        ActivityDeviceDetail page = open(ann.id);
        menu(page, 2);
        View add = dialog(page, "DF_device_add_manager");
        type(add, R.id.input_user, carol.phone);
        add.findViewById(R.id.txt_ok).performClick();
        // Three rows: ann, bob and carol.
        Wait.until(() -> ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        // An added member is not an admin: master is 0.
        assertEquals(0, device.member(carol.id).master);

        menu(page, 3);
        dialog(page, "DF_devices_reset").findViewById(R.id.txt_right).performClick();
        // The stub counts the restart orders it receives over the cloud link.
        Wait.until(() -> stub.restarts == 1); // "reset": the device is reached through the cloud
    }

    @Test
    public void membersPageRemovesAMemberAndHandsOverTheAdminRole() {
        AccountApi.User carol = accounts.addUser("13800000003", "secret3");
        DeviceApi.Member c = member(carol.id);
        // Gives carol's row an id of its own, since member() also gave bob's row 99.
        c.id = 100;
        device.members.add(c);
        // This page takes the device's server id as an int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_device_manager_list.class).putExtra("KEY_bundle", device.id);
        Activity_device_manager_list list = Robolectric.buildActivity(Activity_device_manager_list.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> laidOut(list).getAdapter().getItemCount() == 3);

        // Row 2 is carol's, the last one added.
        laidOut(list).getChildAt(2).findViewById(R.id.img_del).performClick();
        Wait.until(() -> device.member(carol.id) == null && laidOut(list).getAdapter().getItemCount() == 2);

        // The result of the hand-over page is captured so it can be passed back to the members
        // page below.
        laidOut(list).getChildAt(0).findViewById(R.id.txt_flag).performClick(); // "permission change" on the admin's row
        ShadowActivity.IntentForResult handOver = shadowOf(list).getNextStartedActivityForResult();
        Activity_device_make_over page = Robolectric.buildActivity(Activity_device_make_over.class, handOver.intent).setup().get();
        // With carol removed, bob is the only candidate, so confirming needs no pick.
        page.rightText.performClick(); // the only other member is chosen
        Wait.until(page::isFinishing);
        // The admin role moves: bob becomes master 1 and ann drops to 0.
        assertEquals(1, device.member(bob.id).master);
        assertEquals(0, device.member(ann.id).master);
        shadowOf(list).receiveResult(handOver.intent, shadowOf(page).getResultCode(), null);
        list.onBackPressed();
        // After a hand-over, the members page returns 200 on back.
        assertEquals(200, shadowOf(list).getResultCode());
    }

    @Test
    public void groupIsChosenOnTheGroupPageAndShown() {
        GroupApi.Group study = server.group(GroupApi.class).addGroup(ann.id, "Study");
        ActivityDeviceDetail page = open(ann.id);
        page.findViewById(R.id.device_group).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GroupManagerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The group page gets the device's server id as devId.
        assertEquals(device.id, started.intent.getIntExtra("devId", -1));

        device.groupId = study.id; // what a tap on "Study" there does (GroupManagerActivityTest)
        // RESULT_OK with a null intent makes the page reload; the shown name comes from the
        // server's groupId.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull-to-refresh animation
        Wait.until(() -> "Study".equals(text(page, R.id.device_group)));
    }
}
