/*
 * Holds command text as strings, each full command written as "order:" followed by hex byte pairs
 * that open with FE EF and close with EF FF, plus head and tail fragments for commands built at
 * run time. HeartBeat is written without spaces between its pairs, unlike every other string here.
 * The fields are public static and not final, so any code may reassign them and every reader then
 * sees the change.
 */
package cn.lm.com.scentsystem.bean;

public class BaseProtocol {
    /**
     * Ends with a space, so the next hex pair can be appended straight after it.
     */
    public static String headData = "order:FE EF 00 ";
    /**
     * Starts with a space, as systemEndData does, while timeEndData and weekEndData do not;
     * whatever comes before those two must end with its own separator.
     */
    public static String endData = " 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    public static String timeEndData = "00 00 00 00 EF FF";
    public static String systemEndData = " 00 00 00 00 00 00 00 00 00 00 EF FF";
    public static String weekEndData = "00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    //心跳
    public static String HeartBeat = "order:FEEF0500000000000000000000000000000000000000EFFF";
    //档位选择
    public static String GearModelSelect = "order:FE EF 07 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    /**
     * Same layout as weekSelect and projectModelSelect; the three differ only in their third pair.
     */
    public static String oilSelect = "order:FE EF 0A 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    //周数据选择
    public static String weekSelect = "order:FE EF 09 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    public static String projectModelSelect = "order:FE EF 06 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    //取消加油
    public static String CancelOil = "order:FE EF 00 12 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    /**
     * ResetDevData and ResetOilData differ only in their fourth pair.
     */
    public static String ResetDevData = "order:FE EF 00 10 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    //重置精油量
    public static String ResetOilData = "order:FE EF 00 13 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";

    //颜色头
    public static String ColorHeard = "order:FE EF 00 ";
    //颜色尾
    public static String ColorEnd = " 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";

    //密码搜索
    public static String pwdSearch = "order:FE EF 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
    //密码修改
    public static String pwdChangeHead = "order:FE EF 00 15";
    public static String pwdChangeEnd = "00 00 00 00 00 00 00 00 00 00 EF FF";


    //连接wifi
    public static String connectWifiSearch = "order:FE EF 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";

    //获取设备版本
    public static String GetDeviceVersion = "order:FE EF 08 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";

    /**
     * Same shape as CancelOil, with a different fourth pair.
     */
    public static String SetSTAMode = "order:FE EF 00 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
}
