package com.lm.group.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.build.group.R;
import app.help.config.net.ApiClient;


import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.AccountApi;
import stubserver.DeviceApi;
import stubserver.GroupApi;
import stubserver.ServerStub;
import testutil.Fresh;
import testutil.Views;
import testutil.Wait;

/** A logged-in user with one device on the server stand-in, and the steps the group tests share. */
public abstract class GroupTestBase {
    protected ServerStub server;
    protected GroupApi groups;
    protected AccountApi.User ann;
    protected DeviceApi.Device device;

    @Before
    public void setUp() throws Exception {
        Fresh.reset();
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        groups = server.group(GroupApi.class);
        ann = server.group(AccountApi.class).addUser("13800000001", "secret1");
        device = server.group(DeviceApi.class).addDevice(ann.id, "0x1A2B3C", "1715004", "Hall");
        Fresh.signIn(ann);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the activity, lets the pull-to-refresh run and waits for its list to hold n rows (rows < 0: no list). */
    protected static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent, int rows) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (rows >= 0) list(c.get(), rows);
        return c;
    }

    /** Waits for the activity's list to hold n rows and lays it out. */
    protected static void list(Activity a, int rows) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        Wait.until(() -> rv.getAdapter().getItemCount() == rows);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
    }

    /** The row of the activity's list that shows the text. */
    protected static View row(Activity a, String text) {
        return Views.row(a.findViewById(R.id.recyclerView), text);
    }

    /** Taps "sure" in the confirm dialog shown under the tag. */
    protected static void confirm(FragmentActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        d.getDialog().findViewById(R.id.txt_sure).performClick();
    }

    /** Waits until the activity closes itself. */
    protected static void waitFinished(Activity a) {
        Wait.until(a::isFinishing);
    }
}
