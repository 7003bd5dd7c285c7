/*
 * Fills each bottom-pop row with the bean's title and a text color. A color of 0 selects the
 * default txtColor_txt color. Any other value is resolved through ContextCompat as a color
 * resource id.
 */
package com.cytetor.adapter;

import help.res.R;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytetor.bean.BottomPopBean;

import java.util.List;

public class BottomPopAdapter extends BaseQuickAdapter<BottomPopBean, BaseViewHolder> {


    public BottomPopAdapter(int layoutResId, @Nullable List<BottomPopBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BottomPopBean item) {

        // A null item returns early, leaving the row's views as they were last bound.
        if (item == null) {
            return;
        }

        TextView contentTv=helper.getView(R.id.content_tv);
        contentTv.setText(item.getTitle());
        int color=item.getColor();
        if(color == 0){
            contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.txtColor_txt));
        } else {
            contentTv.setTextColor(ContextCompat.getColor(mContext, color));
        }


    }
}
