/*
 * Binds Wi-Fi device entries into list rows. It highlights the search keyword in the device name
 * and sets the name view's selected state from the item's is_live value.
 */
package com.lm.devlist.ui.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.devlist.R;
import com.lm.same.bean.BeanDevice;

import java.util.List;

public class AdapterWifi extends BaseDeviceAdapter<BeanDevice> {
    private String searchKeyword;

    public AdapterWifi(int layoutResId, @Nullable List<BeanDevice> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the keyword in this class's own field instead of the inherited one, so convert reads
     * searchKeyword and the base keyword stays unset for this adapter.
     */
    @Override
    public void setKeyword(String key) {
        this.searchKeyword = key;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BeanDevice item) {
        if (!TextUtils.isEmpty(searchKeyword)) {
            SpannableString highlighted = highlightKeyword(Color.parseColor("#72d867"), item.getDevice_name(), searchKeyword);
            helper.setText(R.id.device_name, highlighted);
        } else {
            helper.setText(R.id.device_name, item.getDevice_name());
        }

        int viewId = R.id.device_name;
        helper.addOnClickListener(viewId);
        helper.addOnClickListener(R.id.device_img);

        TextView tv = helper.getView(viewId);
        // Any is_live other than 1 selects the view. For example, 0 gives selected and 1 gives
        // unselected, so the layout can style the two states differently.
        tv.setSelected(item.getIs_live() != 1);
    }
}
