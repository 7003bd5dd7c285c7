/*
 * Drives the device page of the shell against two device stubs, one reached through the cloud port
 * and one on the LAN port, both given to the app as system properties, and a server stub that
 * binds "Hall" and "Lobby" to a signed-in user. Set-up opens the shell, picks Hall from the
 * title's device list, and waits until the page shows it connected at gear G2. Each test works
 * through views, popups and dialogs and then waits until the stub's fields show the command
 * arrived. tap() advances the main looper past the double-tap guard, settle() waits for the device
 * link to go quiet, and row() lays out the timer list so that its rows exist to be clicked.
 */
package cn.lm.com.scentsystem.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Views.find;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.db.OilNameDao;
import app.help.config.net.ApiClient;
import app.log.PrefUtil;


import cn.lm.com.scentsystem.R;

import com.cytetor.base.BaseApplication;
import com.lm.same.ui.main.ActivityMyMsg;
import com.cytetor.dialog.LoadingDialog;
import com.lm.same.ui.dev.ActivityDevice;
import com.lm.same.socket.SocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import stubserver.AccountApi;
import stubserver.DeviceApi;
import stubserver.DeviceStub;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Views;
import testutil.Wait;

/**
 * The device page (page 0 of the device shell) opened on a bound diffuser: its state, power, fan, gear, a fault,
 * and its popups: pressure, work settings, timers (new and old), LED, device list, menu, and the test-mode dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {
    private ServerStub server;
    private DeviceStub device;
    private DeviceStub lan; // Lobby, on the LAN
    @Rule
    public final TestName name = new TestName();
    private Activity page;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        device = new DeviceStub(1);
        // The cloud stub's port goes in as a system property before the activity starts, and the
        // LAN stub's port likewise below.
        System.setProperty("scent.cloudPort", String.valueOf(device.port()));
        lan = new DeviceStub(1);
        System.setProperty("scent.lanPort", String.valueOf(lan.port()));
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        AccountApi.User ann = server.group(AccountApi.class).addUser("13800000001", "secret1");
        server.group(DeviceApi.class).addDevice(ann.id, "0x1a2b3c", "1715004", "Hall").classtype = "4";
        server.group(DeviceApi.class).addDevice(ann.id, "0x4d5e6f", "1715005", "Lobby").classtype = "1";
        Fresh.signIn(ann);
        PrefUtil.putString("User_phone", ann.phone);
        // The stored switch is true only for tests whose names start with "oldTimer", so only
        // oldTimerPopupSendsAStartTime gets the old timer popup.
        PrefUtil.putBoolean("KEY_use_old", name.getMethodName().startsWith("oldTimer")); // the settings switch
        BaseApplication.setModuleMode(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION); // allowed at an earlier start

        page = Robolectric.buildActivity(ActivityDevice.class).setup().get();
        // devicesByNo is static and filled from the server list; waiting until it holds both bound
        // devices lets the device list offer Hall and Lobby.
        Wait.until(() -> ActivityDevice.devicesByNo.size() == 2);
        tap(R.id.txt_bar_title); // the bound devices, then pick "Hall"
        pick("Hall");
        Wait.until(() -> text(R.id.device_state_tv).equals(page.getString(R.string.connect)) && text(R.id.gear_set_tv).equals("G2"));
        assertEquals("Hall", text(R.id.txt_bar_title));
    }

    @After
    public void tearDown() throws Exception {
        // testMode is static, so it must be reset or it would carry into later tests.
        BaseApplication.testMode = false;
        LoadingDialog.dismiss(); // static: a dialog left on this test's window breaks the next show
        SocketManager.getInstance().destroy();
        device.close();
        lan.close();
        System.clearProperty("scent.lanPort");
        // Lets the threads still running from this test finish before the server stops.
        Wait.settle();
        server.stop();
    }

    private View pageView() {
        return Views.devicePage((FragmentActivity) page);
    }

    private String text(int id) {
        return ((TextView) pageView().findViewById(id)).getText().toString();
    }

    private void pick(String name) {
        ListView list = latestPopup().findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by equality between the list name and the adapter item;
            // performItemClick with a null view still runs the list's item listener.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private void tap(int id) {
        // Moves the looper clock 600 ms forward so that two taps in a row are not treated as a
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the double-tap guard
        pageView().findViewById(id).performClick();
    }

    @Test
    public void powerFanAndGearChangeTheDevice() {
        tap(R.id.device_on_off);
        Wait.until(() -> !device.power);
        tap(R.id.device_on_off);
        Wait.until(() -> device.power);
        tap(R.id.layout_fan_switch);
        Wait.until(() -> !device.fan);

        tap(R.id.gear_set_tv);
        NumberPicker wheel = find(page.findViewById(android.R.id.content), NumberPicker.class, null);
        // Wheel value 3 comes out as gear 4 and G4, so the wheel's values run one below the gear.
        wheel.setValue(3);
        find(page.findViewById(android.R.id.content), Button.class, page.getString(android.R.string.ok)).performClick();
        Wait.until(() -> device.gear == 4 && text(R.id.gear_set_tv).equals("G4"));
        Wait.until(() -> OilNameDao.getInstance().queryById("10") != null); // the catalogues reached their tables
    }

    @Test
    public void aFaultReportShowsTheError() {
        device.oil = 3;
        device.error = 2;
        // The stub applies oil 3 and error 2 only in a state report, and the fan command makes it
        // send one.
        tap(R.id.layout_fan_switch); // any command makes the device report its state
        Wait.until(() -> pageView().findViewById(R.id.layout_err).getVisibility() == View.VISIBLE && dialog("error") != null);
        TextView content = find(dialog("error").getDialog().getWindow().getDecorView(), TextView.class, page.getString(R.string.error_not_oil));
        // The dialog must be on screen, not just present in the view tree.
        assertTrue(content.isShown());
    }

    @Test
    public void pressurePopupSetsTheWorkModel() {
        tap(R.id.device_type_Tv);
        View pop = latestPopup();
        RecyclerView rows = pop.findViewById(R.id.week_rv);
        // Measuring and laying out by hand makes the RecyclerView create its child views in
        // Robolectric, where no real frame passes happen.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 2, the third row, sets work model 2 and the label dev_pressure3.
        rows.getChildAt(2).findViewById(R.id.pressure_ll).performClick();
        pop.findViewById(R.id.confirm).performClick();
        Wait.until(() -> device.workModel == 2);
        assertEquals(page.getString(R.string.dev_pressure3), text(R.id.device_type_Tv));
    }

    @Test
    public void workSettingsLockTheDeviceAndCloseUndimmed() {
        // The settings entry depends on the ismaster answer, so the menu is opened only after the
        // server has seen that request.
        Wait.until(() -> server.last("app/ismaster") != null); // the menu offers the settings to the device's master
        tap(R.id.img_menu);
        View menu = latestPopup();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.system_tv).getVisibility());
        menu.findViewById(R.id.system_tv).performClick();
        Wait.until(() -> latestPopup().findViewById(R.id.test_mode) != null);
        View settings = latestPopup();
        settings.findViewById(R.id.test_mode).performClick();
        Wait.until(() -> device.locked);
        settings.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An alpha of exactly 1 after the popup closes shows that the window is no longer dimmed.
        assertEquals(1f, page.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void timerPopupSendsEveryTimerAsSet() {
        View pop = openTimers();
        // Both timers start off; one tap on each switch turns them on.
        row(pop, 0).findViewById(R.id.tb_timer).performClick(); // both on
        row(pop, 1).findViewById(R.id.tb_timer).performClick();
        // Days 1, 3 and 5 give week 0x15 (bits 0, 2 and 4), and days 6 and 0 below give 0x60 (bits
        // 5 and 6): day n sets bit n−1, and day 0 sets bit 6.
        setTimer(pop, 0, 7, 30, 9, 45, "15s", "180s", R.string.week_1, R.string.week_3, R.string.week_5);
        setTimer(pop, 1, 18, 5, 22, 50, null, null, R.string.week_6, R.string.week_0);
        pop.findViewById(R.id.confirm).performClick();
        // The wait is on timer 2's fields; both timers then hold the values set, with null run and
        // pause giving 0 and 0.
        Wait.until(() -> device.timers[0][1].week == 0x60 && device.timers[0][1].endMin == 50);
        assertTimer(device.timers[0][0], 1, 7, 30, 9, 45, 15, 180, 0x15);
        assertTimer(device.timers[0][1], 1, 18, 5, 22, 50, 0, 0, 0x60);

        pop = openTimers(); // the popup shows what the device holds; edit timer 1, switch timer 2 off
        // Start hour −1 leaves the start at 7:30; only the end changes to 10:15, and run, pause
        // and days stay as they are.
        setTimer(pop, 0, -1, 0, 10, 15, null, null);
        row(pop, 1).findViewById(R.id.tb_timer).performClick();
        pop.findViewById(R.id.confirm).performClick();
        Wait.until(() -> device.timers[0][1].type == 0 && device.timers[0][0].endHour == 10);
        // Apart from the new end time, timer 1 keeps every value it had.
        assertTimer(device.timers[0][0], 1, 7, 30, 10, 15, 15, 180, 0x15);
    }

    private View openTimers() {
        // Waits for earlier commands to be answered so that the popup opens on the device's
        // current timers.
        settle(); // what went out before is answered
        tap(R.id.layout_wifi_model);
        View pop = latestPopup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the timers arrive from the device
        settle();
        ((RecyclerView) pop.findViewById(R.id.recyclerView)).setItemAnimator(null); // a changed row keeps its view
        return pop;
    }

    /** Sets a row as a user does: start and end (start hour -1 keeps it), run and pause (null keeps them), the days. */
    private void setTimer(View pop, int position, int startHour, int startMin, int endHour, int endMin, String run, String pause, int... days) {
        if (startHour >= 0) pickTime(row(pop, position).findViewById(R.id.txt_timer_startTime), startHour, startMin);
        pickTime(row(pop, position).findViewById(R.id.txt_timer_endTime), endHour, endMin);
        // Runs twice when run is given: pass 0 sets the run time and pass 1 the pause time, each
        // by choosing the index of its label, such as "15s", among the wheel's displayed values.
        for (int i = 0; run != null && i < 2; i++) {
            row(pop, position).findViewById(i == 0 ? R.id.txt_pump_startTime : R.id.txt_pump_endTime).performClick();
            NumberPicker wheel = find(pop.getRootView(), NumberPicker.class, null);
            wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(i == 0 ? run : pause));
            find(pop.getRootView(), Button.class, page.getString(android.R.string.ok)).performClick();
        }
        // With no days given, the row's days are left as they are.
        if (days.length == 0) return;
        RecyclerView week = row(pop, position).findViewById(R.id.time_rv);
        week.measure(0, 0);
        week.layout(0, 0, 1000, 200);
        java.util.List<String> wanted = new java.util.ArrayList<>();
        for (int d : days) wanted.add(page.getString(d));
        for (int i = 0; i < week.getChildCount(); i++) {
            TextView day = (TextView) week.getChildAt(i);
            // A day is clicked only when its selected state differs from the wanted one, so days
            // already correct are left alone whatever the row held before.
            if (day.isSelected() != wanted.contains(day.getText().toString())) day.performClick();
        }
    }

    /** The timer row at the position, laid out with what it holds now. */
    private static View row(View pop, int position) {
        RecyclerView rows = pop.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        // The 4000-pixel height leaves room to bind every row, so the view holder lookup does not
        // return null for lower rows.
        rows.layout(0, 0, 1000, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pickTime(View field, int hour, int minute) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The hour and minute wheels are the first two children of the parent of the first
        // NumberPicker found.
        ViewGroup wheels = (ViewGroup) find(picker.getWindow().getDecorView(), NumberPicker.class, null).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(1)).setValue(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTimer(DeviceStub.Timer t, int type, int startHour, int startMin, int endHour, int endMin, int work, int stop, int week) {
        // Comparing two lists reports every timer field in a single failure message.
        assertEquals(java.util.Arrays.asList(type, startHour, startMin, endHour, endMin, work, stop, week),
                java.util.Arrays.asList(t.type, t.startHour, t.startMin, t.endHour, t.endMin, t.workTime, t.stopTime, t.week));
    }

    @Test
    public void oldTimerPopupSendsAStartTime() {
        tap(R.id.layout_wifi_model);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the timers arrive from the device
        settle();
        RecyclerView rows = latestPopup().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        // Row 5 is set here, and the device stub stores it under timers[runModel & 1][5], so the
        // bank is chosen by the lowest bit of runModel.
        rows.getChildAt(5).findViewById(R.id.txt_timer_startTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) find(picker.getWindow().getDecorView(), NumberPicker.class, null).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(7);
        ((NumberPicker) wheels.getChildAt(1)).setValue(45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView days = latestPopup().findViewById(R.id.week_rv); // every day is on: Monday off
        days.measure(0, 0);
        days.layout(0, 0, 1000, 200);
        days.getChildAt(0).performClick();
        latestPopup().findViewById(R.id.confirm).performClick();
        Wait.until(() -> device.timers[device.runModel & 1][5].startHour == 7 && device.timers[device.runModel & 1][5].startMin == 45);
        // Every day starts on, and clicking child 0 turns Monday off, which leaves 0x7E: bits 1 to
        // 6 set and bit 0 clear.
        assertEquals(0x7E, device.workDays[device.runModel & 1]);
    }

    @Test
    public void ledPopupSendsAPresetColourAndOnOff() {
        Wait.until(() -> pageView().findViewById(R.id.txt_led).getVisibility() == View.VISIBLE);
        tap(R.id.txt_led);
        View pop = latestPopup();
        RecyclerView presets = pop.findViewById(R.id.normal_color_rv);
        // The adapter fills from a table, so the presets are clicked only once all six are there.
        Wait.until(() -> presets.getAdapter().getItemCount() == 6); // the six preset colours, from their table
        presets.measure(0, 0);
        presets.layout(0, 0, 2000, 200);
        presets.getChildAt(1).performClick(); // green
        Wait.until(() -> device.ledColor == 0x00FF00);
        pop.findViewById(R.id.led_tb).performClick(); // on
        Wait.until(() -> device.ledOn);
        pop.findViewById(R.id.led_tb).performClick(); // off
        Wait.until(() -> !device.ledOn);
        pop.findViewById(R.id.speed_up_tv).performClick(); // a step from 20
        // One step up from speed 20 reaches 25.
        Wait.until(() -> device.ledSpeed == 25);
    }

    @Test
    public void deviceSettingsSetTheClockAndTheDevicePassword() {
        Wait.until(() -> server.last("app/ismaster") != null);
        View settings = openSettings();
        Wait.until(() -> settings.findViewById(R.id.system_time).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.system_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) find(wheel.getWindow().getDecorView(), NumberPicker.class, null).getParent();
        int[] time = {2030, 3, 4, 5, 6}; // year, month, day, hour, minute
        // Month 3 lands as Calendar.MONTH 2 because Calendar counts months from 0; the minute is
        // set but not checked.
        for (int i = 0; i < time.length; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(time[i]);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> device.clock().get(Calendar.YEAR) == 2030 && device.clock().get(Calendar.MONTH) == 2
                && device.clock().get(Calendar.DATE) == 4 && device.clock().get(Calendar.HOUR_OF_DAY) == 5);

        typePassword(settings, R.id.use_pwd_tv, "4321");
        // The device password is held by the server's device record, not by the device stub.
        Wait.until(() -> "4321".equals(server.group(DeviceApi.class).devices.get(0).pwd));

        settings.findViewById(R.id.cancel).performClick(); // opened again, it shows the password the server holds
        // Counting the requests first lets the wait below accept only a check_pwd request sent
        // after the popup is opened again.
        int asked = server.requests.size();
        View again = openSettings();
        // The last request must be check_pwd, and no dialog may still be showing, before the field
        // is read.
        Wait.until(() -> server.requests.size() > asked && server.last("app/check_pwd") == server.requests.get(server.requests.size() - 1)
                && !ShadowDialog.getLatestDialog().isShowing()); // the check's answer is in
        assertEquals("4321", ((TextView) again.findViewById(R.id.use_pwd_tv)).getText().toString());
    }

    @Test
    public void settingsResetTheOilTheDeviceAndItsWifiMode() {
        Wait.until(() -> server.last("app/ismaster") != null);
        device.oil = 3;
        device.error = 2;
        // The reset_model entry appears only while the device is in AP mode.
        device.apMode = true;
        device.gear = 4;
        tap(R.id.layout_fan_switch); // the device reports its state
        Wait.until(() -> pageView().findViewById(R.id.layout_err).getVisibility() == View.VISIBLE);
        View settings = openSettings();
        Wait.until(() -> settings.findViewById(R.id.reset_model).getVisibility() == View.VISIBLE); // offered in AP mode
        confirm(settings, R.id.reset_oil);
        // Resetting the oil clears the fault as well, so the error layout disappears.
        Wait.until(() -> device.oil == 100 && device.error == 0 && pageView().findViewById(R.id.layout_err).getVisibility() == View.GONE);
        confirm(settings, R.id.reset_dev);
        // Resetting the device brings it back to gear 2 with the fan on.
        Wait.until(() -> device.gear == 2 && device.fan && text(R.id.gear_set_tv).equals("G2"));
        confirm(settings, R.id.reset_model);
        Wait.until(() -> !device.apMode);
        settings.findViewById(R.id.cancel).performClick();
        View again = openSettings();
        // Once the device has left AP mode, the reopened settings hide the entry again.
        Wait.until(() -> again.findViewById(R.id.reset_model).getVisibility() == View.GONE); // the device left AP mode
    }

    @Test
    public void theBluetoothPasswordReachesAWifiDevice() {
        Wait.until(() -> server.last("app/ismaster") != null);
        View settings = openSettings();
        Wait.until(() -> settings.findViewById(R.id.ble_pwd_tv).getVisibility() == View.VISIBLE);
        typePassword(settings, R.id.ble_pwd_tv, "qwer7890");
        Wait.until(() -> "qwer7890".equals(device.password));
    }

    /** Clicks a password entry of the settings popup, types the password and confirms it. */
    private void typePassword(View settings, int entry, String pwd) {
        settings.findViewById(entry).performClick();
        // Both password entries open the same dialog, tagged "BindDialog".
        DialogFragment dialog = Wait.dialog(((FragmentActivity) page).getSupportFragmentManager(), "BindDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.pwd_et)).setText(pwd);
        dialog.getDialog().findViewById(R.id.confirm).performClick();
    }

    private View openSettings() {
        // Advances the clock 1 s so that a popup closing before this one has finished closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a popup closing first
        tap(R.id.img_menu);
        latestPopup().findViewById(R.id.system_tv).performClick();
        return latestPopup();
    }

    /** Clicks an entry of the settings popup and confirms its dialog. */
    private void confirm(View settings, int entry) {
        settings.findViewById(entry).performClick();
        // The reset entries share one confirmation dialog, tagged "dialog".
        Wait.dialog(((FragmentActivity) page).getSupportFragmentManager(), "dialog").getDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceListSwitchesFromTheCloudToTheLanAndBack() {
        tap(R.id.txt_bar_title);
        pick("Lobby");
        Wait.until(() -> { // the link to the other device is set up on the page's timers
            // Each poll advances the looper 100 ms, because the switch to the other device runs on
            // the page's timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lan.lastOrder != null && text(R.id.txt_bar_title).equals("Lobby");
        });
        tap(R.id.txt_bar_title);
        pick("Hall");
        String before = device.lastOrder;
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // lastOrder is compared by reference, so the wait ends once the field holds a
            // different String object than before.
            return device.lastOrder != before && text(R.id.gear_set_tv).equals("G2");
        });
        tap(R.id.device_on_off); // a command reaches the cloud device
        Wait.until(() -> !device.power);
    }

    @Test
    public void menuOpensMyPage() {
        tap(R.id.img_menu);
        latestPopup().findViewById(R.id.my_tv).performClick();
        assertEquals(ActivityMyMsg.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testModeDialogPressesPowerAndSetsTheClock() {
        BaseApplication.testMode = true;
        // Moves the device clock one day (86,400,000 ms) ahead, so that setting the clock has a
        // visible effect.
        device.clockOffset = 86_400_000L;
        tap(R.id.txt_bar_title); // connecting again opens the test dialog on the first frame
        pick("Hall");
        Wait.until(() -> dialog("test") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // it starts sending 0.5 s after showing
        // Power off, and a clock within 5 s of the app's, show that the dialog has sent both
        // commands.
        Wait.until(() -> dialog("test") != null && !device.power && Math.abs(device.clockOffset) < 5000);
        dialog("test").getDialog().findViewById(R.id.cancel).performClick(); // stops its sending loop
    }

    /** Waits until the device link is quiet for 0.3 s: what the page asked is answered and shown. */
    private void settle() {
        String last;
        do {
            last = device.lastOrder;
            try {
                // This sleep is in real time, because the device stub answers on other threads;
                // the idle below then delivers its answers on the main looper.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (last != device.lastOrder);
    }

    private View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A dialog the device page shows, by its tag. */
    private DialogFragment dialog(String tag) {
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            // Fragments that are not added are skipped, and only a dialog that is actually showing
            // is returned, so callers can poll for null.
            Fragment d = f.isAdded() ? f.getChildFragmentManager().findFragmentByTag(tag) : null;
            if (d instanceof DialogFragment && ((DialogFragment) d).getDialog() != null) return (DialogFragment) d;
        }
        return null;
    }
}
