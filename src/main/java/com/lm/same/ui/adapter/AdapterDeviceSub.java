/*
 * Lists the users of one device with avatar, nickname and add date, plus a user-type label shown
 * only when master is 1. Tapping the signed-in user's own master row opens the device manager list
 * screen for the device id given through setDevId; other rows ignore taps.
 */
package com.lm.same.ui.adapter;

import app.build.same.R;
import app.log.DateFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.myui.RoundImageView;
import com.cytetor.adapter.ListBaseAdapter;
import com.cytetor.adapter.SuperViewHolder;
import com.cytetor.base.BaseApplication;
import com.lm.same.bean.BeanDeviceSub;
import com.lm.same.ui.dev.Activity_device_manager_list;

public class AdapterDeviceSub extends ListBaseAdapter<BeanDeviceSub> {

    /**
     * Passed along as the KEY_bundle extra; it stays 0 until setDevId is called, so it should be
     * set before rows can be tapped.
     */
    private int devId;

    public AdapterDeviceSub(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_device_sub;
    }

    @Override
    public void convert(SuperViewHolder holder, int position) {
        RoundImageView img = holder.getView(R.id.img_pic);
        TextView username = holder.getView(R.id.txt_username);
        TextView txt_type = holder.getView(R.id.txt_user_type);
        TextView txt_addtime = holder.getView(R.id.txt_addtime);
        final BeanDeviceSub bean = getData().get(position);

        username.setText(bean.getNickname());
        txt_addtime.setText(DateFormatter.formatDate(bean.getAddtime()));
        txt_type.setVisibility(bean.getMaster() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(img).load(bean.getPic()).into(img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设备管理借口,仅管理员可见
                if (bean.getMaster() == 1 && BaseApplication.getUid().equals(bean.getUid() + "")) {
                    Intent intent1 = new Intent(context, Activity_device_manager_list.class);
                    intent1.putExtra("KEY_bundle", devId);
                    ((Activity) context).startActivityForResult(intent1, 200);
                }
            }
        });
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }
}
