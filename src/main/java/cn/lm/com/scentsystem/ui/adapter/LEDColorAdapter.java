/*
 * Shows each ColorBean as a rounded swatch filled with its color string, plus a marker that
 * appears only for the selected item.
 */
package cn.lm.com.scentsystem.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.lm.com.scentsystem.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.same.bean.ColorBean;

import java.util.List;

public class LEDColorAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder> {
    public LEDColorAdapter(@Nullable List<ColorBean> data) {
        super(R.layout.scent_adapter_led_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorBean item) {
        ImageView iv = helper.getView(R.id.user_color_iv);
        ImageView selectIv = helper.getView(R.id.user_select_iv);

        // A new drawable is built on every bind so recycled rows never share one background. The
        // radius is in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10f);
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
        // getColor must return a form such as "#RRGGBB".
        drawable.setColor(Color.parseColor(item.getColor()));
        iv.setBackground(drawable);
        selectIv.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
    }
}
