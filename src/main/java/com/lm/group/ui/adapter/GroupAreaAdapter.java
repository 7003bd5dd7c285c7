/*
 * Binds each GroupAreaBean to a row with its name and a checkbox, and registers the row's more
 * icon as a child-click target for the hosting screen.
 */
package com.lm.group.ui.adapter;

import app.build.group.R;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.group.bean.GroupAreaBean;

import java.util.List;

public class GroupAreaAdapter extends BaseQuickAdapter<GroupAreaBean, BaseViewHolder> {
    public GroupAreaAdapter(@Nullable List<GroupAreaBean> data) {
        super(R.layout.group_adapter_area, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupAreaBean item) {

        TextView tvName = helper.getView(R.id.area_name_tv);
        CheckBox cb = helper.getView(R.id.area_select_cb);

        tvName.setText(item.getName());
        // Only the value 1 checks the box; 0 or any other value leaves it unchecked.
        cb.setChecked(item.getIsSelect() == 1);

        // 设置菜单
        helper.addOnClickListener(R.id.more_iv);
    }
}
