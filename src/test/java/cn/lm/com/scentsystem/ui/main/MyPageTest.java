/*
 * Covers the profile, my-page and settings screens with a user seeded in the ServerStub and signed
 * in during setUp. Each test reads or writes that AccountApi.User object directly to see what the
 * screens sent. Screens fill from asynchronous requests, so assertions on text or server fields
 * are polled with Wait. The main looper is idled where a screen must finish its startup work
 * before a click.
 */
package cn.lm.com.scentsystem.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.dialog.ProtocolDialog;
import cn.lm.com.scentsystem.ui.launch.SplashActivity;
import cn.lm.com.scentsystem.ui.user.ActivityMyInfo;

import com.cytetor.widget.MyInputEdit;
import com.lm.same.ui.main.ActivityMyMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.AccountApi;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Views;
import testutil.Wait;

/** The profile and the settings page, logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    private ServerStub server;
    private AccountApi.User user;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        user = server.group(AccountApi.class).addUser("13800000000", "secret1");
        Fresh.signIn(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void profileShowsNameAndSavesIt() {
        user.nickname = "Bob";
        ActivityMyInfo a = Robolectric.buildActivity(ActivityMyInfo.class).setup().get();
        // The editable text sits inside the MyInputEdit widget and is reached through its
        // inputView field.
        TextView name = ((MyInputEdit) a.findViewById(R.id.txt_info_name)).inputView;
        // the first load comes from the pull-to-refresh animation: let its clock run
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Bob".equals(name.getText().toString());
        });
        name.setText("Ann");
        // rightText acts as save here; the wait that follows checks the server record, not the
        // screen.
        Views.click(a.rightText);
        Wait.until(() -> "Ann".equals(user.nickname));
    }

    @Test
    public void logoutOpensLoginWithTheAccount() {
        // The stored phone is what logout passes to the login screen as the "n" extra.
        PrefUtil.putString("User_phone", "13800000000");
        ActivityMySetting a = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
        // Idling lets the settings page finish its startup work before the quit click.
        shadowOf(Looper.getMainLooper()).idle();
        Views.click(a.findViewById(R.id.txt_quit));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("n"));
        // Logout also sends a push registration id of "0" to the server, which arrives
        // asynchronously and so is polled.
        Wait.until(() -> "0".equals(user.jpushRegid));
        assertEquals(false, PrefUtil.getBoolean("KEY_is_login", true));
    }

    @Test
    public void myPageShowsNameAndOpensSettings() {
        user.nickname = "Ann";
        ActivityMyMsg a = Robolectric.buildActivity(ActivityMyMsg.class).setup().get();
        TextView name = a.findViewById(R.id.txt_name);
        Wait.until(() -> "Ann".equals(name.getText().toString()));
        Views.click(a.findViewById(R.id.txt_setting));
        assertEquals(ActivityMySetting.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingChineseRestartsTheAppInChinese() {
        ActivityMySetting a = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Views.click(a.findViewById(R.id.layout_language));
        // The language chooser is a popup window, reached through the application shadow's latest
        // popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView confirm = pop.findViewById(R.id.confirm);
        // The English label shows the app is still in English before the switch.
        assertEquals("Confirm", confirm.getText().toString());
        RecyclerView rows = pop.findViewById(R.id.week_rv);
        // The popup's list is measured and laid out by hand so its rows exist as child views
        // before Views.row looks one up by text.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        Views.row(rows, "简体中文").performClick();
        confirm.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        // The restart intent builds a new splash screen, whose terms dialog label is checked in
        // the new language.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        ProtocolDialog terms = (ProtocolDialog) splash.getSupportFragmentManager().findFragmentByTag("p");
        assertEquals("确定", ((TextView) terms.getView().findViewById(R.id.confirm)).getText().toString());
    }
}
