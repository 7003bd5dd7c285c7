/*
 * Collects small static helpers: a check that the current time lies inside a parsed start–end
 * range, a deep list copy through Java serialization, dp/px conversion with rounding, two-digit
 * and hex padding, and weekday helpers. The weekday helpers work on Calendar.DAY_OF_WEEK values,
 * Sunday 1 to Saturday 7. getDayOfWeek produces such a value and getWeekName turns it into a
 * localized name. weekToIndex renumbers it Monday 1 to Sunday 7, and weekToMask turns it into a
 * one-bit hex mask. Hex padding is delegated to RadixUtil.
 */
package app.device.util;

import app.build.same.R;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {


    /**
     * 判断当前日期是否在起始日期和终止日期之间
     * @param startTime 起始日期
     * @param stopTime 终止日期
     * @return
     */
    public static boolean isWithinTimeRange(String startTime, String stopTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.CHINA);
        Date start = null;
        Date end = null;
        // A parse failure leaves start or end null, and the method then returns false instead of
        // throwing.
        try {
            start = simpleDateFormat.parse(startTime);
            end = simpleDateFormat.parse(stopTime);
        } catch (ParseException e) {
            // 日期解析异常返回默认false
            e.printStackTrace();
        }
        long now = System.currentTimeMillis();
        // Both bounds are exclusive: now must be strictly after start and strictly before end.
        return ((start != null && end != null) && (now - start.getTime() > 0) && (end.getTime() - now > 0));
    }
    /**
     * Round-trips the list through Java serialization, so the list and every element must be
     * Serializable. Any IOException (such as NotSerializableException) or ClassNotFoundException
     * is logged and null is returned instead of a copy.
     */
    public static <T> List<T> deepCopyList(List<T> srcList) {
        List<T> dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(srcList);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream input = new ObjectInputStream(byteIn);
            // Unchecked cast; deserialization rebuilds the same runtime list class as the source.
            dest = (List<T>) input.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return dest;
    }
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to nearest: 10 dip at density 2.75
        // is 27.5 + 0.5, giving 28 px.
        return (int) (dip * density + 0.5f);
    }
    public static String twoDigitString(int intData) {
        // Only single-digit values are padded: 7 gives "07", 12 gives "12".
        if (intData < 10) {
            return "0" + intData;
        } else {
            return intData + "";
        }
    }
    /**
     * 根据日期返回 Calendar 的星期值，周日为1，周六为7；传空串时取当前日期
     * @param dateTime
     * 			日期，如2015-04-13
     * @return
     * 			Calendar.DAY_OF_WEEK 的值(1-7)
     */
    public static int getDayOfWeek(String dateTime) {
        Calendar cal = Calendar.getInstance();
        // An empty string means today; a null argument throws NullPointerException here.
        if(dateTime.equals(""))
            cal.setTime(new Date(System.currentTimeMillis()));
        else {
            SimpleDateFormat dmy = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            Date date = null;
            try {
                date = dmy.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, the calendar keeps its initial current time, so an unparseable
            // date returns today's weekday.
            if (date != null) {
                cal.setTime(new Date(date.getTime()));
            }
            return cal.get(Calendar.DAY_OF_WEEK);
        }
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 根据 Calendar 的星期值获取星期名
     * @param mContext
     * @param weekIndex
     * @return
     */
    public static String getWeekName(Context mContext, int weekIndex) {
        String weekName;
        // Expects a Calendar.DAY_OF_WEEK value such as the one getDayOfWeek returns.
        switch (weekIndex) {
            case Calendar.MONDAY://周一
                weekName = mContext.getString(R.string.week_1);
                break;
            case Calendar.TUESDAY://周二
                weekName = mContext.getString(R.string.week_2);
                break;
            case Calendar.WEDNESDAY://周三
                weekName = mContext.getString(R.string.week_3);
                break;
            case Calendar.THURSDAY://周四
                weekName = mContext.getString(R.string.week_4);
                break;
            case Calendar.FRIDAY://周五
                weekName = mContext.getString(R.string.week_5);
                break;
            case Calendar.SATURDAY://周六
                weekName = mContext.getString(R.string.week_6);
                break;
            // Sunday and any value outside 1–7 both land here.
            default://周日
                weekName = mContext.getString(R.string.week_0);
                break;
        }
        return weekName;
    }


    /**
     * 根据手机分辨率从 px 转成为 dp
     * @param context 上下文
     * @param pxValue px值
     * @return 返回dp
     */
    public static int pxToDip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dipToPx with the same rounding: 28 px at density 2.75 is about 10.18 + 0.5,
        // giving 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /*
     * 去掉data中所有非数字字符后解析为整数
     */
    public static int parseDigits(String data) {
        int ret = 0;
        try {
            // Every non-digit is removed, including a minus sign or decimal point, so "-1.5"
            // parses as 15 and "a12b3" as 123.
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(data);
            data = matcher.replaceAll("").trim();
            if (TextUtils.isEmpty(data)) {
                return 0;
            }
            // More digits than an int can hold throw NumberFormatException, which is caught and
            // yields 0.
            ret = Integer.parseInt(data);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 转为十六进制字符串，位数不足时补0，超出时保留低位
     * @param val 需要转化的值
     * @param number 指定的 length 位
     * @return
     */
    public static String padNumber(int val,int number) {
        // Uses hex digits (shift 4 in RadixUtil), left-padded with zeros or cut to the low digits.
        // padNumber(255, 4) is "00ff" and padNumber(0x12345, 4) is "2345".
        return RadixUtil.toPaddedRadixString(val, number);
    }

    /**
     * 将意义为第几位的值转化为对应的二进制的代表值
     * @param value
     * @return
     */
    public static String weekPositionToMask(int value) {
        String valueStr = "00";
        // Position n from 1 to 7 maps to the two-digit hex of 1 << (n-1), e.g. 5 gives 0x10,
        // written "10". Any other value gives "00".
        switch (value){
            case 1:
                valueStr = "01";
                break;
            case 2:
                valueStr = "02";
                break;
            case 3:
                valueStr = "04";
                break;
            case 4:
                valueStr = "08";
                break;
            case 5:
                valueStr = "10";
                break;
            case 6:
                valueStr = "20";
                break;
            case 7:
                valueStr = "40";
                break;
            default:
                break;
        }
        return valueStr;
    }

    /**
     * 将 Calendar 星期几的值转化为对应的二进制的代表值
     * @param value
     * @return
     */
    public static String weekToMask(int value) {
        String valueStr = "40";
        // Monday gets the lowest bit and Sunday the highest, so the result equals
        // weekPositionToMask(weekToIndex(value)). Unknown values fall back to Sunday's "40".
        switch (value){
            case Calendar.SUNDAY:
                valueStr = "40";
                break;
            case Calendar.MONDAY:
                valueStr = "01";
                break;
            case Calendar.TUESDAY:
                valueStr = "02";
                break;
            case Calendar.WEDNESDAY:
                valueStr = "04";
                break;
            case Calendar.THURSDAY:
                valueStr = "08";
                break;
            case Calendar.FRIDAY:
                valueStr = "10";
                break;
            case Calendar.SATURDAY:
                valueStr = "20";
                break;
            default:
                break;
        }
        return valueStr;
    }

    /**
     * 将 Calendar 星期几的值转化为对应的序号，周一为1，周日为7
     * @param value
     * @return
     */
    public static int weekToIndex(int value) {
        int valueIndex= 7;
        // Unknown values default to 7, the same as Sunday.
        switch (value){
            case Calendar.SUNDAY:
                valueIndex = 7;
                break;
            case Calendar.MONDAY:
                valueIndex = 1;
                break;
            case Calendar.TUESDAY:
                valueIndex = 2;
                break;
            case Calendar.WEDNESDAY:
                valueIndex = 3;
                break;
            case Calendar.THURSDAY:
                valueIndex = 4;
                break;
            case Calendar.FRIDAY:
                valueIndex = 5;
                break;
            case Calendar.SATURDAY:
                valueIndex = 6;
                break;
            default:
                break;
        }
        return valueIndex;
    }

}
