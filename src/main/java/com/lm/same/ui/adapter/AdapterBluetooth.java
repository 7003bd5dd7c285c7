/*
 * Binds BeanBluetooth items to list rows, showing each item's remarks text in the device_name view
 * and registering child clicks on the name and on the image. When a keyword has been set through
 * setKeyword, every case-insensitive occurrence of it in the remarks is colored and enlarged;
 * otherwise the plain text is shown.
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
import com.lm.same.bean.BeanBluetooth;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterBluetooth extends BaseQuickAdapter<BeanBluetooth, BaseViewHolder> {
    private String keyword;

    public AdapterBluetooth(int layoutResId, @Nullable List<BeanBluetooth> data) {
        super(layoutResId, data);
    }

    private SpannableString highlightKeyword(int color, String context, String keyWord) {
        // 需要匹配的关键字
        SpannableString spannableString = new SpannableString(context);
        // The keyword is quoted so characters such as dots or brackets match literally, and both
        // sides are lower-cased so a keyword "ab" also marks "AB". The match offsets from the
        // lower-cased copy are then applied to the original text.
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord.toLowerCase()));
        Matcher matcher = pattern.matcher(spannableString.toString().toLowerCase());
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan takes pixels, so each match is drawn at 50 px in addition to the
            // given color.
            spannableString.setSpan(new AbsoluteSizeSpan(50), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanBluetooth bean) {
        if (!TextUtils.isEmpty(keyword)) {
            SpannableString spannedKey = highlightKeyword(Color.parseColor("#72d867"), bean.getRemarks(), keyword);
            helper.setText(R.id.device_name, spannedKey);
        } else {
            helper.setText(R.id.device_name, bean.getRemarks());
        }

        helper.addOnClickListener(R.id.device_name);
        helper.addOnClickListener(R.id.device_img);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
