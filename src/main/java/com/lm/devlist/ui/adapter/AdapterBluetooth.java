/*
 * Binds Bluetooth device entries into list rows. Each row shows the item's remarks as its name and
 * highlights the search keyword inherited from BaseDeviceAdapter when one is set.
 */
package com.lm.devlist.ui.adapter;

import app.build.same.R;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.same.bean.BeanBluetooth;

import java.util.List;

public class AdapterBluetooth extends BaseDeviceAdapter<BeanBluetooth> {
    public AdapterBluetooth(int layoutResId, @Nullable List<BeanBluetooth> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BeanBluetooth item) {
        if (!TextUtils.isEmpty(keyword)) {
            SpannableString highlighted = highlightKeyword(Color.parseColor("#72d867"), item.getRemarks(), keyword);
            helper.setText(R.id.device_name, highlighted);
        } else {
            helper.setText(R.id.device_name, item.getRemarks());
        }

        // Both the name and the icon are registered as child clicks, so the adapter's child-click
        // listener receives the tapped view's id and can treat the two differently.
        helper.addOnClickListener(R.id.device_name);
        helper.addOnClickListener(R.id.device_img);
    }
}
