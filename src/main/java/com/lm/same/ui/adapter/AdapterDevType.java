/*
 * Shows each BeanDevType's name as a single text row using the layout_item_txt layout.
 */
package com.lm.same.ui.adapter;

import app.build.same.R;

import android.content.Context;
import android.widget.TextView;

import com.cytetor.adapter.ListBaseAdapter;
import com.cytetor.adapter.SuperViewHolder;
import com.lm.same.bean.BeanDevType;

public class AdapterDevType extends ListBaseAdapter<BeanDevType> {

    public AdapterDevType(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_txt;
    }

    @Override
    public void convert(SuperViewHolder holder, int position) {
        TextView tv = holder.getView(R.id.textView);
        // Appending an empty string turns the name into text whatever its type, and a null name is
        // shown as the word null.
        tv.setText(getData().get(position).getName() + "");
    }
}
