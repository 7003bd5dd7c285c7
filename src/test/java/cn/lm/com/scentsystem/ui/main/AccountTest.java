/*
 * Exercises the account screens with Robolectric against a ServerStub. Its AccountApi group seeds
 * users, exposes issued verification codes and lets tests inspect account fields after each
 * request. Most tests fill an activity's public view fields, click through testutil.Views, then
 * poll with Wait until a toast, a started activity or a server-side change appears, because
 * responses arrive asynchronously. server.last(path) reads back the latest request to a path and
 * gives null when there was none. BaseApplication.testMode is static and is restored in finally so
 * it cannot leak into later tests.
 */
package cn.lm.com.scentsystem.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.db.CountryDao;
import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.wxapi.WXEntryActivity;

import com.cytetor.base.BaseApplication;
import com.lm.direct.ui.DirectMainActivity;
import com.lm.same.ui.dev.ActivityDevice;
import com.lm.unregister.security.AccountSecurityActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.AccountApi;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Views;
import testutil.Wait;

/** Log in, register, find password, country picker, help and privacy pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ServerStub server;
    private AccountApi accounts;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        // Kept so tests can add users, read issued codes and check stored account fields directly.
        accounts = server.group(AccountApi.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Toast text is polled because it appears only after an asynchronous response; an older toast
     * with different text keeps the wait going.
     */
    private static void waitToast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fresh login screen and submits it; the click only starts the request, so callers
     * wait on the outcome themselves.
     */
    private ActivityLogin login(String user, String psw) {
        ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        a.inputUser.setText(user);
        a.inputPsw.setText(psw);
        Views.click(a.loginLogin);
        return a;
    }

    @Test
    public void loginRefusesEmptyName() {
        login("", "secret1");
        waitToast(BaseApplication.getInstance().getString(R.string.err_null_user));
        // Null means the empty name was rejected before any app/enter request reached the server.
        assertEquals(null, server.last("app/enter"));
    }

    @Test
    public void loginWithWrongPasswordFails() {
        accounts.addUser("ann@example.com", "secret1");
        login("ann@example.com", "wrong12");
        waitToast(BaseApplication.getInstance().getString(R.string.login_fail));
    }

    @Test
    public void loginOpensDevices() {
        accounts.addUser("ann@example.com", "secret1");
        ActivityLogin a = login("ann@example.com", "secret1");
        assertEquals(ActivityDevice.class.getName(), Wait.nextStarted(a).getComponent().getClassName());
        assertTrue(PrefUtil.getBoolean("KEY_is_login", false));
        assertEquals("ann@example.com", PrefUtil.getString("User_phone", ""));
    }

    @Test
    public void loginOfUnregisteredAccountCancelsUnregistration() {
        AccountApi.User u = accounts.addUser("ann@example.com", "secret1");
        // A logoutState of 1 is the same value unregisterLogsOut expects after unregistering, and
        // here it makes login ask through the "unregister" dialog before going on.
        u.logoutState = 1;
        ActivityLogin a = login("ann@example.com", "secret1");
        Wait.until(() -> a.getSupportFragmentManager().findFragmentByTag("unregister") != null);
        DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("unregister");
        Views.click(ask.getView().findViewById(R.id.txt_sure));
        assertEquals(ActivityDevice.class.getName(), Wait.nextStarted(a).getComponent().getClassName());
        // Confirming the dialog must both open the device list and reset the server-side state to
        // 0.
        assertEquals(0, u.logoutState);
    }

    @Test
    public void unregisteredTipOnIsUrg() {
        // isUrg = 1 is the extra unregisterLogsOut sees passed to the login screen; on its own it
        // makes the dialog show at once.
        Intent i = new Intent(BaseApplication.getInstance(), ActivityLogin.class).putExtra("isUrg", 1);
        ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class, i).setup().get();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("unregister"));
    }

    @Test
    public void registerWithEmailCode() {
        ActivityController<ActivityRegister> c = Robolectric.buildActivity(ActivityRegister.class).setup();
        ActivityRegister a = c.get();
        a.rgtPhone.setText("new@example.com");
        Views.click(a.rgtTxtAuth);
        // The code button turns into a seconds countdown such as "59s" once the request was
        // accepted, which signals that accounts.codes now holds the code.
        Wait.until(() -> a.rgtTxtAuth.getText().toString().matches("\\d+s"));
        a.rgtAuth.setText(accounts.codes.get("new@example.com"));
        a.rgtPsw.setText("secret1");
        a.rgtRephone.setText("secret1");
        a.privacyCb.setChecked(true);
        Views.click(a.rgtRegister);
        assertEquals(ActivityLogin.class.getName(), Wait.nextStarted(a).getComponent().getClassName());
        assertEquals("secret1", accounts.find("new@example.com").password);
        assertEquals("new@example.com", PrefUtil.getString("USER_user", ""));
        c.destroy(); // stops the code countdown
    }

    @Test
    public void findPasswordResetsIt() {
        accounts.addUser("bob@example.com", "oldpass1");
        ActivityController<ActivityFindPsw> c = Robolectric.buildActivity(ActivityFindPsw.class).setup();
        ActivityFindPsw a = c.get();
        a.eUser.setText("bob@example.com");
        Views.click(a.authTimer);
        // Here the wait is on the server having stored a code, not on the button text.
        Wait.until(() -> accounts.codes.containsKey("bob@example.com"));
        a.eAuth.setText(accounts.codes.get("bob@example.com"));
        a.ePsw.setText("newpass1");
        a.ePswSure.setText("newpass1");
        Views.click(a.bRefer);
        // A successful reset finishes the activity instead of starting another screen.
        Wait.until(a::isFinishing);
        assertEquals("newpass1", accounts.find("bob@example.com").password);
        c.destroy(); // stops the code countdown
    }

    @Test
    public void countryPickerJumpsByLetterAndReturnsCode() {
        ActivityCountry a = Robolectric.buildActivity(ActivityCountry.class).setup().get();
        Wait.until(() -> a.recyclerView.getChildCount() > 0);
        // Position 9 is unbound before the jump, so a later bound row can only come from the
        // side-bar scroll.
        assertNull(a.recyclerView.findViewHolderForAdapterPosition(9));
        float row = a.sideBar.getHeight() / 27f; // "#" and A-Z
        // y = row * 20.5 is the middle of band 20: "#" is band 0, so A is 1 and T is 20; with a
        // 2700-pixel bar, row is 100 and y is 2050.
        a.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row * 20.5f, 0)); // "T"
        Wait.until(() -> {
            // Each poll advances the main looper 100 ms so the scroll can run and bind position 9.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.recyclerView.findViewHolderForAdapterPosition(9) != null;
        });
        Views.click(a.recyclerView.findViewHolderForAdapterPosition(9).itemView); // Thailand
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen row's code comes back as the KEY_COUNTRY string extra together with
        // RESULT_OK.
        assertEquals("66", shadowOf(a).getResultIntent().getStringExtra(ActivityCountry.KEY_COUNTRY));
        // Twelve entries in CountryDao after the picker loaded pins the size of the country data
        // it works from.
        assertEquals(12, CountryDao.getInstance().getAll().size());
    }

    @Test
    public void helpPageShowsServerText() {
        ActivityHtml a = Robolectric.buildActivity(ActivityHtml.class).setup().get();
        Wait.until(() -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("Help:"));
    }

    @Test
    public void privacyPageAcceptReturnsOk() {
        PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        Wait.until(() -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        a.acceptBtn.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void directBluetoothLinkInTestMode() {
        // testMode is static and shows the direct Bluetooth link; finally resets it even when an
        // assertion fails.
        BaseApplication.testMode = true;
        try {
            ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            assertEquals(View.VISIBLE, a.directBluetoothTv.getVisibility());
            Views.click(a.directBluetoothTv);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DirectMainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            BaseApplication.testMode = false;
        }
    }

    @Test
    public void unregisterLogsOut() {
        AccountApi.User u = accounts.addUser("ann@example.com", "secret1");
        // Signs the seeded user in before the security page is built, so the unregister request is
        // made for this account.
        Fresh.signIn(u);
        AccountSecurityActivity a = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        Views.click(a.findViewById(R.id.unregister_tv));
        DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("unregister");
        Views.click(ask.getView().findViewById(R.id.txt_sure));
        Intent next = Wait.nextStarted(a);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // This isUrg value of 1 is what unregisteredTipOnIsUrg relies on to show the notice on the
        // next login screen.
        assertEquals(1, next.getIntExtra("isUrg", 0));
        assertEquals(1, u.logoutState);
        assertTrue(!PrefUtil.getBoolean("KEY_is_login", true));
    }

    @Test
    public void wechatReplyLogsIn() throws Exception {
        // WeChat on the phone: its package, signed with the certificate the SDK checks
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The signature the SDK checks is read by reflection from its private static field, so the
        // fake package always matches it.
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // With this package installed, the login screen sends its auth request to com.tencent.mm,
        // as asserted below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);

        ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Views.click(a.loginWx);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request is rebuilt from the sent extras to recover its state value, which the reply
        // must echo.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());

        // WeChat's answer, as its SDK channel delivers it to <package>.wxapi.WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        // issueWxCode registers a code for the open id on the server, so the app's later
        // app/newwxlogin call with that code resolves to an account.
        resp.code = accounts.issueWxCode("open-ann");
        resp.state = req.state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The reply carries the request's sdkVersion, and its checksum comes from the SDK's own
        // channel helper over content, version and package, so WXEntryActivity accepts it.
        int sdk = sent.getIntExtra("_mmessage_sdkVersion", 0);
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        // Building WXEntryActivity delivers the reply; the login screen built earlier is the one
        // that then starts the device list.
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();

        assertEquals(ActivityDevice.class.getName(), Wait.nextStarted(a).getComponent().getClassName());
        assertEquals(resp.code, server.last("app/newwxlogin").get("code"));
        assertEquals("1000", BaseApplication.getUid()); // the account the stand-in made for this open id
        assertTrue(PrefUtil.getBoolean("KEY_is_login", false));
        assertEquals("WeChat user", PrefUtil.getString("User_name", ""));
    }
}
