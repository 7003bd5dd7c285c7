/*
 * Tests ActivityDevAdd against a ServerStub, with the signed-in user given only through the myUid
 * and KEY_is_login preferences. A number is typed or scanned and txt_right is tapped, then the
 * server's DeviceApi records are checked. The cases: a number with no password is bound with the
 * chosen type, address and location; a device with a password opens BindDialog and binds only on
 * the right one; empty and malformed numbers are refused with toasts; a QR picture picked from the
 * gallery in CommonScanActivity fills the number field. Tear-down destroys SocketManager and stops
 * the server.
 */
package com.lm.same.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.build.same.R;
import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import com.cytetor.scan.util.CommonScanActivity;
import com.lm.same.socket.SocketManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.DeviceApi;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Wait;

/** Manual add: a typed or scanned device number, its type, and the device password when it has one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {
    private ServerStub server;
    private DeviceApi devices;
    private int uid;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        devices = server.group(DeviceApi.class);
        // Only the user's id is kept; it goes into the preferences and into the membership checks.
        uid = server.group(AccountApi.class).addUser("13800000001", "secret1").id;
        // No sign-in request is made; these two preferences alone mark the user as signed in.
        PrefUtil.putString("myUid", String.valueOf(uid));
        PrefUtil.putBoolean("KEY_is_login", true);
    }

    @After
    public void tearDown() {
        SocketManager.getInstance().destroy();
        server.stop();
    }

    private ActivityDevAdd open() {
        return Robolectric.buildActivity(ActivityDevAdd.class).setup().get();
    }

    private static void submit(ActivityDevAdd page, String number) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no repeat of the last click
        ((EditText) page.findViewById(R.id.in_dev_no)).setText(number);
        page.findViewById(R.id.txt_right).performClick();
    }

    @Test
    public void numberWithoutPasswordIsBoundWithTheChosenType() {
        PrefUtil.putString("User_phone", "13800000001"); // else the shell asks to bind a phone first
        // ActivityDevice is built first so its static devicesByNo is loaded; waiting until it is
        // empty means the entry looked for at the end can only come from the reload the add
        // causes.
        Robolectric.buildActivity(ActivityDevice.class).setup();
        Wait.until(() -> ActivityDevice.devicesByNo.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityDevAdd page = open();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        // Permissions are granted before the page opens and the fix is simulated right after, so
        // the page receives 31.25, 121.5.
        shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        page.findViewById(R.id.layout_dev_type).performClick();
        // The type list is a dialog fragment tagged with its class name; it appears only once its
        // data loads, hence the wait.
        Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("com.lm.same.ui.dialog.ListShow") != null);
        RecyclerView types = ((DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("com.lm.same.ui.dialog.ListShow")).getView().findViewById(R.id.recyclerView);
        Wait.until(() -> types.getAdapter().getItemCount() == 2); // Appclassdata/device_type
        // Measuring and laying out the RecyclerView creates its child views; without this
        // getChildAt(1) returns null.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        types.getChildAt(1).performClick(); // "Scent Mini", type 1
        assertEquals("Scent Mini", ((TextView) page.findViewById(R.id.txt_dev_type)).getText().toString());
        ((EditText) page.findViewById(R.id.address_et)).setText("Hall 2");

        submit(page, "1234567890");
        Wait.until(page::isFinishing);
        DeviceApi.Device d = devices.devices.get(0);
        assertEquals("1234567890", d.deviceId);
        // The stored number is the typed decimal in hex: 1234567890 is 0x499602D2, written as "0x"
        // plus twelve lowercase hex digits with leading zeros. deviceId keeps the decimal as
        // typed.
        assertEquals("0x0000499602d2", d.no);
        assertEquals(1, d.type);
        assertEquals("Hall 2", d.address);
        assertEquals("31.25", d.latitude);
        assertEquals("121.5", d.longitude);
        // The user who adds the device becomes its master (1).
        assertEquals(1, d.member(uid).master);
        Wait.until(() -> ActivityDevice.devicesByNo.containsKey("0x0000499602d2")); // the shell reloaded its list
    }

    @Test
    public void deviceWithPasswordAsksForIt() {
        // Here the typed number is hex: the server's id is A1B2C3D4E5 read as hex and written in
        // decimal, and its number is the same digits zero-padded to twelve after "0x".
        String id = String.valueOf(Long.parseLong("A1B2C3D4E5", 16));
        DeviceApi.Device d = devices.addDevice(uid, "0x00a1b2c3d4e5", id, "Lobby");
        // Clearing members leaves the device known to the server but owned by nobody, so uid can
        // still bind it.
        d.members.clear(); // known to the server, owned by nobody yet
        // With the password enabled, submitting opens BindDialog instead of binding straight away.
        d.pwdEnable = 1;
        d.pwd = "4321";
        ActivityDevAdd page = open();

        enterPassword(page, "1111"); // refused: nothing is bound
        // Waits until the bind request reached app/device and the dialog has closed; only then can
        // the empty member list show that the wrong password was turned down.
        Wait.until(() -> server.last("app/device") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(d.members.isEmpty());
        enterPassword(page, "4321");
        Wait.until(page::isFinishing);
        assertEquals(1, d.member(uid).master);
    }

    private static void enterPassword(ActivityDevAdd page, String pwd) {
        // Each attempt submits the number again, so a fresh BindDialog is opened every time.
        submit(page, "A1B2C3D4E5");
        Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("BindDialog") != null);
        View dialog = page.getSupportFragmentManager().findFragmentByTag("BindDialog").getView();
        ((EditText) dialog.findViewById(R.id.pwd_et)).setText(pwd);
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void emptyOrMalformedNumberIsRefused() {
        ActivityDevAdd page = open();
        submit(page, "");
        Wait.until(() -> page.getString(R.string.please_input_dev).equals(ShadowToast.getTextOfLatestToast()));
        // Empty input gives please_input_dev, while a number containing a dash gives
        // input_dev_error; neither adds a device.
        submit(page, "12-3456789");
        Wait.until(() -> page.getString(R.string.input_dev_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(devices.devices.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void qrPictureFromTheGalleryFillsTheNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityDevAdd page = open();
        page.findViewById(R.id.img_scan).performClick();
        // With CAMERA granted, the scan button starts CommonScanActivity; this intent is reused at
        // the end to hand the scan result back.
        Intent toScanner = shadowOf(page).getNextStartedActivity();
        CommonScanActivity scanner = Robolectric.buildActivity(CommonScanActivity.class, toScanner).setup().get();

        scanner.findViewById(R.id.qrcode_g_gallery).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues saved = new ContentValues(); // a QR picture in the gallery
        saved.put(MediaStore.Images.Media.DISPLAY_NAME, "qr.png");
        saved.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert creates a gallery entry whose Uri the picker result will return; the PNG
        // bytes are written to it below.
        Uri chosen = scanner.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved);
        BitMatrix m = new QRCodeWriter().encode("A1B2C3D4E5F6", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Copies the ZXing matrix into black and white pixels, 300 by 300 to match the size
        // encoded.
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) qr.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        try (OutputStream out = scanner.getContentResolver().openOutputStream(chosen)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the scanner the picker's result as if the gallery had returned the chosen Uri,
        // which the scanner then decodes.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));

        Wait.until(scanner::isFinishing);
        // The scanner's own result code and data are passed to the add page, paired with the
        // intent that started the scanner.
        shadowOf(page).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("A1B2C3D4E5F6", ((EditText) page.findViewById(R.id.in_dev_no)).getText().toString());
    }
}
