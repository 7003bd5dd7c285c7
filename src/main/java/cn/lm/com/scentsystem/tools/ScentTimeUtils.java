/*
 * Converts stored time strings into four-character codes and expands a weekday string into a
 * Monday-first list of WeekBean toggles. The methods share no state, and each returns a fixed
 * default for empty input instead of parsing it.
 */
package cn.lm.com.scentsystem.tools;

import app.device.util.DateUtil;
import app.device.util.RadixUtil;

import android.content.Context;
import android.text.TextUtils;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.WeekBean;

import java.util.ArrayList;
import java.util.List;

public class ScentTimeUtils {

    /**
     * Expects a bare number such as "930". A value containing ":" or letters makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static String toFourDigitTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            return DateUtil.padNumber(Integer.parseInt(time), 4);
        } else {
            return "0000";
        }
    }

    /**
     * Splits "H:M", parses both parts, passes each through padNumber with length 2 and joins them
     * with no separator. Input without ":" yields "0000".
     */
    public static String toHhMmCode(String time) {
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] times = time.split(":");
            return  DateUtil.padNumber(Integer.parseInt(times[0]), 2) +
                    DateUtil.padNumber(Integer.parseInt(times[1]), 2);
        } else {
            return "0000";
        }
    }


    public static List<WeekBean> buildWeekList(Context mContext, String weekDay) {
        List<WeekBean> weekList = new ArrayList<>();

        weekList.add(new WeekBean(1, mContext.getString(R.string.week_mon), 2));// 周期:周1
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_tue), 3));// 周期:周2
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_wed), 4));// 周期:周3
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_thu), 5));// 周期:周4
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_fri), 6));// 周期:周5
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_sat), 7));// 周期:周6
        weekList.add(new WeekBean(1, mContext.getString(R.string.week_sun), 1));// 周期:周日

        if (TextUtils.isEmpty(weekDay)) {
            return weekList;
        }

        // Characters are read from index 7 down to index 1, so Monday takes index 7 and Sunday
        // takes index 1. Index 0 is never read, and every character read must be a digit or
        // parseInt throws.
        String binary = RadixUtil.toBinary8(weekDay);
        for (int i = 0; i < weekList.size(); i++) {
            char c = binary.charAt(7 - i);
            weekList.get(i).setWeekSwitch(Integer.parseInt(String.valueOf(c)));
        }
        return weekList;
    }

}
