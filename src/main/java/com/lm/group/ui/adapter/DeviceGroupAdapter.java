/*
 * Binds GroupBean rows for the group lists: the name, an optional device count and the selected
 * state. A name equal to the literal below is swapped for the localized ungrouped string unless
 * the language read at construction is zh, and that language is not re-read later. The count is
 * bound only outside manager mode, and the row's selected flag follows isSelect, which the
 * fragment sets.
 */
package com.lm.group.ui.adapter;

import app.build.group.R;
import app.log.LanguageUtils;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.group.bean.GroupBean;

import java.util.List;

public class DeviceGroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {
    /**
     * Stays false for the one-argument constructor, so that path shows counts.
     */
    private boolean isManager = false;

    /*
     * 当前语言
     * 用于本地化未分组
     * */
    private String language;

    public DeviceGroupAdapter(@Nullable List<GroupBean> data) {
        super(R.layout.group_adapter_list, data);
        language = LanguageUtils.getLanguage();
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {

        TextView tv = helper.getView(R.id.group_name_tv);

        // 当前名称
        String name = item.getName();

        // 非中文环境下显示本地化的未分组名称
        if (!TextUtils.equals(language, "zh") && "未分组".equals(name)) {
            tv.setText(mContext.getString(R.string.txt_ungrouped));
        } else {
            tv.setText(name);
        }
        if (!isManager) {
            TextView tvNum = helper.getView(R.id.group_num_tv);
            tvNum.setText(String.format(mContext.getString(R.string.txt_group_num),
                    item.getNumber()));
        }
        helper.itemView.setSelected(item.isSelect());
    }

    public DeviceGroupAdapter(@Nullable List<GroupBean> data, boolean isManager) {
        super(R.layout.group_adapter_list, data);
        this.isManager = isManager;
        language = LanguageUtils.getLanguage();
    }
}
