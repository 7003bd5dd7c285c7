/*
 * Shared base for the device list adapters. It holds the search keyword and a helper that marks
 * every case-insensitive occurrence of that keyword in a string with a color and a fixed larger
 * text size.
 */
package com.lm.devlist.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseDeviceAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    protected String keyword;

    public BaseDeviceAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Callers pass only a non-empty key. Pattern.quote makes the key literal, so dots or brackets
     * match themselves. Matching runs on lowercased copies while the spans go on the original
     * text. For example, source "Lamp-LAMP" with key "lamp" gets spans 0–4 and 5–9, each colored
     * and sized to 50 pixels.
     */
    protected SpannableString highlightKeyword(int color, String source, String key) {
        SpannableString s = new SpannableString(source);
        String regex = Pattern.quote(key.toLowerCase());
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s.toString().toLowerCase());
        while (m.find()) {
            int start = m.start();//start()返回上次匹配的开始索引
            int end = m.end();//end()返回上次匹配的最后一个字符的索引，然后+1后的索引
            s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(50), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public void setKeyword(String key) {
        this.keyword = key;
    }
}
