/*
 * A single-choice list in which tapping a row toggles it and clears every other row, so at most
 * one item is checked after a tap.
 */
package cn.lm.com.scentsystem.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.RvSelectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PressureAdapter extends BaseQuickAdapter<RvSelectBean, BaseViewHolder> {

    public PressureAdapter(int layoutResId, @Nullable List<RvSelectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, RvSelectBean item) {
        RelativeLayout rl = helper.getView(R.id.pressure_ll);
        helper.setText(R.id.pressure_tv, item.getTitle());
        // setVisible hides with INVISIBLE, so the check icon's space stays in the layout.
        helper.setVisible(R.id.pressure_iv, item.isCheck());
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RvSelectBean> data = getData();
                for(int i = 0; i< data.size(); i++){
                    // The position is read at click time, so it stays correct if the row moved
                    // after binding. Tapping the checked row unchecks it and leaves none checked.
                    if (i == helper.getAdapterPosition()) {
                        data.get(i).setCheck(!data.get(i).isCheck());
                    } else {
                        data.get(i).setCheck(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
