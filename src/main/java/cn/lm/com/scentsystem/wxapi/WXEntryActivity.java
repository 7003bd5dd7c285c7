package cn.lm.com.scentsystem.wxapi;

import com.cytetor.wx.WXResultActivity;

/**
 * The activity WeChat opens with its answers ({@code <package>.wxapi.WXEntryActivity}, exported);
 * WXResultActivity handles them.
 */
public class WXEntryActivity extends WXResultActivity {
}
