/*
 * Binds BeanDevice items to list rows, putting the device name into the device_name view and
 * registering child clicks on the name and on the image. A non-empty keyword set through
 * setKeyword makes convert highlight each case-insensitive match in the name; an empty or null
 * keyword shows the name unchanged.
 */
package com.lm.same.ui.adapter;

import app.build.same.R;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.same.bean.BeanDevice;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterDevList extends BaseQuickAdapter<BeanDevice, BaseViewHolder> {
    private String keyword;

    public AdapterDevList(int layoutResId, @Nullable List<BeanDevice> data) {
        super(layoutResId, data);
    }

    private SpannableString highlightKeyword(int color, String context, String keyWord) {
        // 需要匹配的关键字
        SpannableString spannableString = new SpannableString(context);
        // Pattern.quote makes the keyword a literal, and lower-casing both strings lets a keyword
        // "lamp" match "Lamp"; the find loop marks every occurrence, not just the first.
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord.toLowerCase()));
        Matcher matcher = pattern.matcher(spannableString.toString().toLowerCase());
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each match gets its own pair of spans: the passed color and a 50-pixel absolute
            // size.
            spannableString.setSpan(new AbsoluteSizeSpan(50), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanDevice bean) {
        // The keyword is read on each bind, and setKeyword does not refresh the list itself, so
        // rows must be redrawn before a new keyword shows.
        if (!TextUtils.isEmpty(keyword)) {
            SpannableString spannedKey = highlightKeyword(Color.parseColor("#72d867"), bean.getDevice_name(), keyword);
            helper.setText(R.id.device_name, spannedKey);
        } else {
            helper.setText(R.id.device_name, bean.getDevice_name());
        }

        helper.addOnClickListener(R.id.device_name);
        helper.addOnClickListener(R.id.device_img);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
