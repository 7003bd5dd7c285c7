/*
 * Renders weekday buttons whose selected state mirrors each WeekBean's switch. Every tap rebuilds
 * a combined weekday string and passes it to the listener.
 */
package cn.lm.com.scentsystem.ui.adapter;

import app.device.util.DateUtil;
import app.device.util.RadixUtil;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.WeekBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeekAdapter extends BaseQuickAdapter<WeekBean, BaseViewHolder> {

    private OnWeekChangeListener listener;

    public WeekAdapter(int layoutResId, @Nullable List<WeekBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WeekBean bean) {
        TextView title = helper.getView(R.id.title);
        title.setText(bean.getWeekTitle());
        title.setSelected(bean.getWeekSwitch() == 1);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated even when no listener is set; only the string rebuild is
                // skipped.
                v.setSelected(!v.isSelected());
                bean.setWeekSwitch(v.isSelected() ? 1 : 0);

                if (listener!=null) {
                    List<WeekBean> weekList = getData();
                    // The mask is rebuilt from every switched-on day rather than patched, ORing in
                    // the parsed value of DateUtil.weekToMask for each day's type. With no days
                    // on, it stays 0 before padding.
                    int week = 0;
                    for(int i =0;i<weekList.size();i++){
                        WeekBean weekBean = weekList.get(i);
                        if (weekBean.getWeekSwitch() == 1) {
                            week |= RadixUtil.parseHex(DateUtil.weekToMask(weekBean.getWeekType()));// 周期
                        }
                    }
                    listener.onWeekChanged(DateUtil.padNumber(week, 2));
                }
            }
        });
    }


    /**
     * Only one listener is kept. Setting another replaces it, and null stops notifications.
     */
    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.listener = listener;
    }

    public interface OnWeekChangeListener {
        void onWeekChanged(String weekDay);
    }
}
