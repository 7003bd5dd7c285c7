package com.lm.same.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts but ignores every intent it gets; the actions are only exposed as constants.
 */
public class BroadcastReceiverDev extends BroadcastReceiver {
    public static final String ACTION_DEV_DEL = "com.lm.cn.dev.ACTION_DEV_DEL";
    public static final String ACTION_DEV_ID = "ACTION_DEV_id";

    @Override
    public void onReceive(Context mContext, Intent intent) {
    }
}
