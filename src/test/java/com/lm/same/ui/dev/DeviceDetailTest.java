package com.lm.same.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.build.same.R;
import app.help.config.net.ApiClient;
import app.log.PrefUtil;

import com.cytetor.base.BaseApplication;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.DeviceApi;
import stubserver.ServerStub;
import testutil.Wait;

/** The detail screen of a device the user administers: members, a rename kept on system back, the members page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
    private ServerStub server;
    private DeviceApi.Device device;
    private AccountApi.User ann;

    @Before
    public void setUp() throws Exception {
        for (String host : new String[]{"scent.deviceHost", "scent.lanHost", "scent.cloudHost"}) System.setProperty(host, "127.0.0.1");
        server = new ServerStub().start();
        ApiClient.baseUrl = server.baseUrl();
        AccountApi accounts = server.group(AccountApi.class);
        ann = accounts.addUser("13800000001", "secret1");
        AccountApi.User bob = accounts.addUser("13800000002", "secret2");
        device = server.group(DeviceApi.class).addDevice(ann.id, "0x1A2B3C", "1715004", "Hall");
        server.group(DeviceApi.class).devices.get(0).members.add(member(bob.id));
        BaseApplication.setUid(String.valueOf(ann.id));
        PrefUtil.putBoolean("KEY_is_login", true);
    }

    private static DeviceApi.Member member(int uid) {
        DeviceApi.Member m = new DeviceApi.Member();
        m.id = 99;
        m.uid = uid;
        return m;
    }

    @After
    public void tearDown() {
        SocketManager.getInstance().destroy();
        server.stop();
    }

    @Test
    public void renameIsKeptAndAdminOpensMembers() {
        BeanDevice bean = new BeanDevice();
        bean.setId(device.id);
        bean.setUid(ann.id);
        bean.setMaster(1);
        bean.setDevice_no(device.no);
        bean.setDevice_id(device.deviceId);
        bean.setDevice_name(device.name);
        bean.setClasstype("0");
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_bundle", bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDeviceDetail.class).putExtra("KEY_bundle", bundle);
        ActivityDeviceDetail page = Robolectric.buildActivity(ActivityDeviceDetail.class, intent).setup().get();
        RecyclerView members = page.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull-to-refresh animation
        Wait.until(() -> members.getAdapter().getItemCount() == 2);

        ((EditText) page.findViewById(R.id.device_name)).setText("Lounge");
        page.rightText.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(cn.lm.com.scentsystem.R.id.list);
        items.performItemClick(null, 0, 0);
        Wait.until(() -> "Lounge".equals(device.name) && !ShadowDialog.getLatestDialog().isShowing());

        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        members.getChildAt(0).performClick();
        assertEquals(device.id, shadowOf(page).getNextStartedActivity().getIntExtra("KEY_bundle", 0));

        page.onBackPressed();
        assertEquals(201, shadowOf(page).getResultCode());
    }
}
