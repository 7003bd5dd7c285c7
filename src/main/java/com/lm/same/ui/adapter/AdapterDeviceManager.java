/*
 * Lists the users bound to a device and routes row actions to a DeviceManagerListener set through
 * setListener. Each row shows device name, nickname and account on three lines, plus the add time
 * and an avatar. A row whose master flag is 1 shows the user-type label and hides the delete icon,
 * and other rows do the reverse. Callbacks receive the row's id as a string, and onDelete also
 * gets its uid.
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
import com.cytetor.base.BaseApplication;
import com.lm.same.bean.BeanDeviceSub;

public class AdapterDeviceManager extends ListBaseAdapter<BeanDeviceSub> {
    /**
     * May stay null; every click handler checks it and does nothing when no listener is set.
     */
    private DeviceManagerListener listener2;

    public AdapterDeviceManager(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_device_manager;
    }

    @Override
    public void convert(SuperViewHolder holder, int position) {
        ImageView img = holder.getView(R.id.img_pic);
        TextView txt_name = holder.getView(R.id.txt_username);
        TextView txt_type = holder.getView(R.id.txt_user_type);
        TextView txt_addtime = holder.getView(R.id.txt_addtime);
        TextView txt_flag = holder.getView(R.id.txt_flag);
        ImageView img_del = holder.getView(R.id.img_del);
        BeanDeviceSub bean = getData().get(position);

        txt_name.setText(bean.getDevice_name() + "\n" + context.getString(R.string.nick_name) + bean.getNickname() + "\n" + context.getString(R.string.account) + bean.getUsername());
        txt_addtime.setText(DateFormatter.formatTime(bean.getAddtime()));

        boolean b;
        // b is true only for a master value of exactly 1; the click handler below captures it, so
        // it must stay effectively final.
        b = bean.getMaster() == 1;
        txt_type.setVisibility(b ? View.VISIBLE : View.GONE);
        img_del.setVisibility(b ? View.GONE : View.VISIBLE);

        String uid = bean.getUid() + "";
        // The permission-change label appears only on the master row that belongs to the signed-in
        // user, compared by uid as strings; every other row shows the mark label.
        txt_flag.setText(b && uid.equals(BaseApplication.getUid()) ? context.getString(R.string.permission_change) : context.getString(R.string.mark));

        String id = bean.getId() + "";
        txt_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a master row the click reaches onPermissionChange only for the signed-in
                // user's uid, so another user's master row ignores the click, while non-master
                // rows call onMark.
                if (b) {
                    if (listener2 != null && uid.equals(BaseApplication.getUid())) {
                        listener2.onPermissionChange(id);
                    }
                } else {
                    if (listener2 != null) {
                        listener2.onMark(id);
                    }
                }
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onDelete(id, uid);
                }
            }
        });

        Glide.with(img).load(bean.getPic()).into(img);
    }

    public void setListener(DeviceManagerListener listener) {
        this.listener2 = listener;
    }

    public interface DeviceManagerListener {
        void onMark(String id);

        void onDelete(String id, String uid);

        void onPermissionChange(String id);
    }
}
