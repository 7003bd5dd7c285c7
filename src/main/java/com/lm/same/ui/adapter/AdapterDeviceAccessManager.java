/*
 * Lists BeanDeviceSub entries with avatar, nickname and formatted add time, and lets the user pick
 * exactly one row as a radio-style choice. The chosen index lives in selectedPosition: convert
 * reads it to draw the checked or unchecked icon, and each row click rewrites it before redrawing
 * the whole list. getSelectedUid then turns that index into the chosen entry's uid.
 */
package com.lm.same.ui.adapter;

import app.build.same.R;
import app.log.DateFormatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cytetor.adapter.ListBaseAdapter;
import com.cytetor.adapter.SuperViewHolder;
import com.lm.same.bean.BeanDeviceSub;

public class AdapterDeviceAccessManager extends ListBaseAdapter<BeanDeviceSub> {
    /**
     * Starts at 0, so the first row shows as chosen before any click.
     */
    private int selectedPosition = 0;

    public AdapterDeviceAccessManager(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_device_access;
    }

    @Override
    public void convert(SuperViewHolder holder, final int position) {
        ImageView img = holder.getView(R.id.img_pic);
        ImageView checkbox = holder.getView(R.id.device_check);
        TextView username = holder.getView(R.id.txt_username);
        TextView txt_type = holder.getView(R.id.txt_addtime);
        BeanDeviceSub bean = getData().get(position);

        checkbox.setImageResource(selectedPosition == position ? R.drawable.icon_radio_yes : R.drawable.icon_radio_no);
        username.setText(bean.getNickname());
        txt_type.setText(DateFormatter.formatTime(bean.getAddtime()));
        Glide.with(img).load(bean.getPic()).into(img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public String getSelectedUid() {
        if (getData().size() > selectedPosition) {
            return getData().get(selectedPosition).getUid() + "";
        }
        // Null when the list has no more than selectedPosition entries, for example an empty list
        // with the default index 0.
        return null;
    }
}
