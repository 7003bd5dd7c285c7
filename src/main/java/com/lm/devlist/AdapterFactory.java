/*
 * Builds the list adapters for Bluetooth and Wi-Fi device lists and picks, per app variant, both
 * the RecyclerView's layout manager and the item layout given to the adapter. Each method reads
 * the variant from AppVariant.getVariant using the RecyclerView's context. It sets a layout
 * manager on the view as a side effect, then returns a new adapter over the given list. The two
 * methods share the same variant-to-layout mapping and differ only in the adapter class and bean
 * type.
 */
package com.lm.devlist;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.devlist.ui.adapter.AdapterBluetooth;
import com.lm.devlist.ui.adapter.AdapterWifi;
import com.lm.devlist.ui.adapter.BaseDeviceAdapter;
import com.lm.same.bean.BeanBluetooth;
import com.lm.same.bean.BeanDevice;

import java.util.List;

public class AdapterFactory {
    /**
     * The layout manager is set on recyclerView here, but the returned adapter is not attached, so
     * the caller must still set it on the view.
     */
    public static BaseDeviceAdapter<BeanBluetooth> createBluetoothAdapter(RecyclerView recyclerView, List<BeanBluetooth> showList) {
        int target;
        // Example: a package name containing "scentway" gives variant 2, so items use
        // way_item_device laid out two per row. Variant 4 uses the same item layout in a single
        // column.
        switch (AppVariant.getVariant(recyclerView.getContext())) {
            case 1:
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                target = R.layout.wireless_item_device;
                break;
            case 2:
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                target = R.layout.way_item_device;
                break;
            case 3:
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                target = R.layout.way_item_device;
                break;
            case 4:
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                target = R.layout.way_item_device;
                break;
            // Variant 0 lands here, which covers both an unrecognised package name and a null one.
            default:
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                target = R.layout.scent_item_device;
                break;
        }
        return new AdapterBluetooth(target, showList);
    }

    /**
     * Mirrors createBluetoothAdapter case for case, so any change to the mapping must be made in
     * both methods to keep the two lists alike.
     */
    public static BaseDeviceAdapter<BeanDevice> createWifiAdapter(RecyclerView recyclerView, List<BeanDevice> showList) {
        int target;
        switch (AppVariant.getVariant(recyclerView.getContext())) {
            case 1:
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                target = R.layout.wireless_item_device;
                break;
            case 2:
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                target = R.layout.way_item_device;
                break;
            case 3:
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                target = R.layout.way_item_device;
                break;
            case 4:
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                target = R.layout.way_item_device;
                break;
            default:
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                target = R.layout.scent_item_device;
                break;
        }
        return new AdapterWifi(target, showList);
    }


}
