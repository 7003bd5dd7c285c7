package com.lm.same.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.InputType;

import app.build.same.R;

import com.cytetor.widget.MyInputEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi set-up from the device's hotspot: the password takes letters after the eye toggles; leaving manual mode restores the SSID the phone is on. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

    @Test
    public void passwordTakesLettersAndStartSsidComesBack() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("scent1234");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
        Activity_connect_wifi page = Robolectric.buildActivity(Activity_connect_wifi.class).setup().get();
        MyInputEdit ssid = page.findViewById(R.id.input_wifi);
        MyInputEdit pwd = page.findViewById(R.id.input_wifi_psw);
        assertEquals("", ssid.getText().toString()); // on the hotspot: manual set-up, SSID typed

        pwd.setText("pass1word");
        page.findViewById(R.id.see_image).performClick();
        page.findViewById(R.id.see_image).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.inputView.getInputType() & InputType.TYPE_MASK_CLASS);

        ssid.setText("HomeNet");
        page.findViewById(R.id.refer).performClick();
        page.rightText.performClick(); // back to smart set-up
        assertEquals("scent1234", ssid.getText().toString());
    }
}
