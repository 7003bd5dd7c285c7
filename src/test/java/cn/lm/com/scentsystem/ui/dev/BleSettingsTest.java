/*
 * Runs the device shell on a diffuser that is linked over Bluetooth and checks the two Bluetooth
 * entries in its settings popup: changing the device password and unbinding. Set-up builds
 * everything before the activity starts: a server stub with a signed-in user, a device stub behind
 * a Bluetooth stub, a saved Bluetooth record holding the device's current password, and
 * Choreographer frames paused. It then waits until the page shows the link, the server holds the
 * Bluetooth record, and the page holds the device's password. The tests act only through views and
 * popups and then wait on state in the stubs, the DAO, or the page.
 */
package cn.lm.com.scentsystem.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.db.BluetoothDao;
import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.dev.protocol.DeviceDataManager;

import com.cytetor.base.BaseApplication;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.socket.SocketManager;
import com.lm.same.ui.dev.ActivityDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.AccountApi;
import stubserver.BleDeviceStub;
import stubserver.DeviceApi;
import stubserver.DeviceStub;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Views;
import testutil.Wait;

/** The work settings of a diffuser on a Bluetooth link in the device shell: its password and its unbinding. */
@RunWith(RobolectricTestRunner.class)
public class BleSettingsTest {
    /**
     * The server stores this address with the colons removed, which is why bleRecord strips them
     * before comparing.
     */
    private static final String MAC = "A0:B1:C2:D3:E4:F5";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerStub server;
    private DeviceStub device;
    private BleDeviceStub ble;
    private ActivityController<ActivityDevice> shell;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        server = new ServerStub().start();
        // A static field, set before the activity starts, so every request from the shell goes to
        // this test's stub.
        ApiClient.baseUrl = server.baseUrl();
        AccountApi.User ann = server.group(AccountApi.class).addUser("13800000001", "secret1");
        Fresh.signIn(ann);
        PrefUtil.putString("User_phone", ann.phone);
        BaseApplication.setModuleMode(1);
        device = new DeviceStub(1);
        device.password = "88888888";
        ble = new BleDeviceStub(device, MAC, "Scent01");
        BeanBluetooth saved = new BeanBluetooth(); // found by a scan, named by the user, its password kept
        saved.setId(MAC);
        saved.setName("Scent01");
        saved.setRemarks("Terrace");
        // The saved password matches device.password, so the page's password check passes when the
        // link first comes up.
        saved.setPwd("88888888");
        saved.setMac(device.mac);
        BluetoothDao.getInstance().save(saved);
        PrefUtil.putString("DEV_Ble_id", MAC);
        ShadowChoreographer.setPaused(true); // frames only as the clock runs: the fan's endless spin would run it ahead of the BLE link
        shell = Robolectric.buildActivity(ActivityDevice.class).setup();
        // text() returns an empty string while the page is missing, so this condition can be
        // polled safely before the page exists.
        Wait.until(() -> text(R.id.device_state_tv).equals(app.getString(R.string.connect) + "-bt") && bleRecord() != null
                && device.password.equals(DeviceDataManager.getInstance().state.getPwd())); // linked, named and its password checked
    }

    @After
    public void tearDown() throws Exception {
        // Sockets are torn down before the device stub closes.
        SocketManager.getInstance().destroy();
        device.close();
        Wait.settle(); // nothing of this test's left for the next one's set-up
        server.stop();
    }

    @Test
    public void aNewBluetoothPasswordKeepsTheLinkAndServesTheNextOne() {
        View settings = openSettings();
        // Two characters is too short: the page shows the eight-character hint in a toast and
        // sends nothing, so the device keeps 88888888.
        setPassword(settings, "12");
        Wait.until(() -> app.getString(R.string.hint_psw_rgt8).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("88888888", device.password);
        setPassword(settings, "55554444");
        Wait.until(() -> "55554444".equals(device.password));
        // Two seconds of waiting lets a late password check fail visibly; no error dialog
        // afterwards means the new password passed it.
        Wait.during(2000); // past the page's password check
        assertNull(errorDialog());
        assertEquals("55554444", BluetoothDao.getInstance().findById(MAC).getPwd());

        settings.findViewById(R.id.cancel).performClick();
        // Dropping the link while the settings popup is closed makes the page show the
        // disconnected state first, so the reconnect that follows is a real one.
        ble.drop(); // out of range, then back on the page: it links again
        Wait.until(() -> text(R.id.device_state_tv).equals(app.getString(R.string.disconnect)));
        // Stopping and restarting the activity is what makes the page link again, and it checks
        // the password stored in the DAO, now 55554444.
        shell.pause().stop();
        shell.restart().start().resume();
        Wait.until(() -> "55554444".equals(DeviceDataManager.getInstance().state.getPwd())); // the page checked it
        assertNull(errorDialog());
        assertEquals(app.getString(R.string.connect) + "-bt", text(R.id.device_state_tv));
        assertEquals("55554444", BluetoothDao.getInstance().findById(MAC).getPwd());
    }

    @Test
    public void unbindingEmptiesTheNameAndKeepsTheRecordDeleted() {
        View settings = openSettings();
        settings.findViewById(R.id.delete_name_tv).performClick();
        // The confirmation dialog is tagged "delete"; its txt_sure button starts the unbinding.
        dialog("delete").getDialog().findViewById(R.id.txt_sure).performClick();
        // Unbinding has two effects, and the test needs both: the device's Bluetooth name becomes
        // empty, and the server marks the record del 1.
        Wait.until(() -> "".equals(device.bleName) && Integer.valueOf(1).equals(bleRecord().get("del")));
        Wait.during(2000); // what the device answers
        // After two more seconds, in which the device answers, the record is still marked deleted.
        assertEquals(1, bleRecord().get("del"));
        // The title falls back to the device's own name, not the saved remark "Terrace".
        assertEquals("Scent01", text(R.id.txt_bar_title)); // the device's own name
    }

    private View openSettings() {
        // Advances the clock 600 ms so that the menu tap is not dropped as a double tap.
        Wait.during(600); // past the double-tap guard
        page().findViewById(R.id.img_menu).performClick();
        latestPopup().findViewById(R.id.system_tv).performClick();
        View settings = latestPopup();
        // The Bluetooth password entry is visible here, which confirms that the settings popup,
        // and not some other popup, is the latest one.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ble_pwd_tv).getVisibility());
        return settings;
    }

    private void setPassword(View settings, String pwd) {
        settings.findViewById(R.id.ble_pwd_tv).performClick();
        DialogFragment dialog = dialog("BindDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.pwd_et)).setText(pwd);
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        // Runs the main looper's pending work so that the result of confirming, whether a toast or
        // a send, is queued before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog the settings open, once it shows. */
    private DialogFragment dialog(String tag) {
        // Wait.dialog looks the fragment up by tag in the activity's manager, unlike errorDialog,
        // which searches the page fragment's child manager.
        return Wait.dialog(shell.get().getSupportFragmentManager(), tag);
    }

    private Map<String, Object> bleRecord() {
        for (Map<String, Object> b : server.group(DeviceApi.class).bluetoothRecords) {
            // Example: A0:B1:C2:D3:E4:F5 matches a record whose bluetooth_id is A0B1C2D3E4F5.
            if (MAC.replace(":", "").equals(b.get("bluetooth_id"))) return b;
        }
        return null;
    }

    private Fragment errorDialog() {
        for (Fragment f : shell.get().getSupportFragmentManager().getFragments()) {
            // The error dialog is a child of the F_my_device fragment, so a null result means
            // either that no such fragment exists or that it shows no error dialog.
            if (f instanceof F_my_device) return f.getChildFragmentManager().findFragmentByTag("error");
        }
        return null;
    }

    private View page() {
        return Views.devicePage(shell.get());
    }

    private String text(int id) {
        return page() == null ? "" : ((TextView) page().findViewById(id)).getText().toString();
    }

    private View latestPopup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }
}
