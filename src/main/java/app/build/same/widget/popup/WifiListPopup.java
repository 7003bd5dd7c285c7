package app.build.same.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lm.same.ui.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops down under the Wi-Fi name field with the networks the phone sees (the last Wi-Fi scan);
 * a tap hands the chosen SSID to the listener and closes the list.
 */
public class WifiListPopup {

    public interface OnWifiSelectedListener {
        void onWifiSelected(String wifi);
    }

    private final Activity activity;
    private final List<String> ssids = new ArrayList<>();
    private final StringListAdapter adapter;
    private final PopupWindow popup;
    private OnWifiSelectedListener listener;

    public WifiListPopup(Activity activity) {
        this.activity = activity;
        adapter = new StringListAdapter(activity, ssids);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onWifiSelected(ssids.get(position));
            }
            dismiss();
        });
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.setOutsideTouchable(true);
    }

    public void setOnWifiSelectedListener(OnWifiSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /** Reads the networks again and shows them under the anchor; nothing shows when none is seen. */
    public void show(View anchor) {
        ssids.clear();
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = null;
        try {
            results = wifi == null ? null : wifi.getScanResults();
        } catch (SecurityException ignored) {
            // no location permission: the list stays empty
        }
        if (results != null) {
            for (ScanResult r : results) {
                if (!TextUtils.isEmpty(r.SSID) && !ssids.contains(r.SSID)) {
                    ssids.add(r.SSID);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (!ssids.isEmpty() && !activity.isFinishing()) {
            popup.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
