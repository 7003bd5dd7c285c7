/*
 * Decodes device frames, written as space-separated tokens that start with 7E AA, into one shared
 * DeviceMsgBean. parse checks the header and that a bean was supplied through setDeviceMsg.
 * parseFrame then reads token 3 as the frame type and hands the frame to a per-type method, which
 * fills one part of the bean and sets its orderType. The same bean is changed and returned on
 * every call, so its fields keep values from earlier frames. Timer-list frames may carry several
 * sub-frames, which splitFrames cuts apart at each header.
 */
package app.device.parser;

import app.device.util.RadixUtil;

import android.text.TextUtils;

import com.lm.same.csm.bean.DeviceMsgBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceMsgParser implements DeviceFrameParser {
    /**
     * Shared instance returned by getInstance; its deviceMsg target is shared by every caller that
     * uses it.
     */
    private static final DeviceMsgParser INSTANCE = new DeviceMsgParser();
    private static final String HEADER = "7E AA";
    /**
     * Target bean; parse returns null while it is unset. The per-type methods call its getters and
     * use the results without null checks.
     */
    private DeviceMsgBean deviceMsg;

    public void setDeviceMsg(DeviceMsgBean deviceMsg) {
        this.deviceMsg = deviceMsg;
    }

    @Override
    public DeviceMsgBean parse(String frame) {
        if (TextUtils.isEmpty(frame)) {
            return null;
        }
        // Only the leading header is checked here; each per-type method applies its own minimum
        // token count.
        if (!frame.startsWith(HEADER)) {
            return null;
        }
        if (deviceMsg == null) {
            return null;
        }
        parseFrame(frame);
        // The same bean is returned even when the type is unknown or the frame is too short, so
        // orderType may still hold the previous frame's value.
        return deviceMsg;
    }

    /**
     * 解析内容
     */
    private void parseConnectData(String[] data) {
        // Needs tokens up to index 13: flags at 4 to 6 and the six MAC tokens at 8 to 13.
        if (data.length < 14) {
            return;
        }
        deviceMsg.setOrderType(1);
        DeviceMsgBean.ConnectData connectData = deviceMsg.getConnectData();
        // MAC地址
        String mac = data[8] + data[9] + data[10] + data[11] + data[12] + data[13];
        connectData.setMac(mac);
        // 是否设置了SSID
        int isSSIDSet = RadixUtil.parseHex(data[4]);
        connectData.setIsSSIDSet(isSSIDSet);
        // 是否连接到无线AP
        int isConnectWifi = RadixUtil.parseHex(data[5]);
        connectData.setIsConnectWifi(isConnectWifi);
        // 是否连接到指定服务器
        int isConnectSocket = RadixUtil.parseHex(data[6]);
        connectData.setIsConnectSocket(isConnectSocket);
    }

    /**
     * 解析帧
     *
     * @param frame 预解析的帧
     */
    private void parseFrame(String frame) {
        String[] temp = frame.split(" ");
        // A frame with fewer than four tokens has no type token and leaves the bean unchanged.
        if (temp.length < 4) {
            return;
        }
        // 获取数据类型
        int type = RadixUtil.parseHex(temp[3]);
        switch (type) {
            case 0x01:
                // 系统时间指令
                parseSystemTime(temp);
                break;
            // Both timer list types get the whole string rather than the tokens, because one frame
            // may carry several header-started sub-frames.
            case 0x02:
                // 开机定时列表
                parseTimerListOn(frame);
                break;
            case 0x03:
                // 关机定时列表
                parseTimerListOff(frame);
                break;
            case 0x04:
                // 设备手动操作的工作参数，时间子程序回传
                parseOperate(temp);
                break;
            case 0x05:
                // 油量百分比指令
                parseOilInfo(temp);
                break;
            case 0x06:
                // 硬件信息:包括硬件名称、硬件版本
                parseHardwareInfo(temp);
                break;
            case 0x33:
                // 密码
                parsePassword(temp);
                break;
            case 0x32:
                // 连接相关
                parseConnectData(temp);
                break;
            // Unrecognised types leave the bean as it was.
            default:
                break;
        }
    }

    private void parseTimerListOn(String frame) {
        List<String> frames = splitFrames(frame);
        // Sub-frames are handled last to first, in the order splitFrames returns them; leading
        // text and the empty remainder fail parseTimerOn's length check and are skipped.
        for (int i = 0; i < frames.size(); i++) {
            String subFrame = frames.get(i);
            String[] temp = subFrame.split(" ");
            parseTimerOn(temp);
        }
    }

    private void parseTimerOn(String[] temp) {
        // Needs tokens 4 to 11.
        if (temp.length < 12) {
            return;
        }
        List<DeviceMsgBean.TimerData> timerDatum = deviceMsg.getTimerData();
        deviceMsg.setOrderType(7);
        int timerType = RadixUtil.parseHex(temp[4]);
        int timerNumber = RadixUtil.parseHex(temp[5]);
        int gear = RadixUtil.parseHex(temp[6]);
        // The week token is kept as raw text, not parsed.
        String week = temp[7];
        int startHour = RadixUtil.parseHex(temp[8]);
        int startMin = RadixUtil.parseHex(temp[9]);
        int endHour = RadixUtil.parseHex(temp[10]);
        int endMin = RadixUtil.parseHex(temp[11]);
        // Numbers outside 1 to 6 fall back to slot 1, and numbers 1 to 6 map to list indices 0 to
        // 5, so the list from getTimerData must hold at least six entries.
        if (timerNumber <= 0 || timerNumber > 6) {
            timerNumber = 1;
        }
        DeviceMsgBean.TimerData timerData = timerDatum.get(timerNumber - 1);
        // parseTimerOff writes run model 0 into the same list, so on and off timers with the same
        // number share a slot.
        timerData.setRunModel(1);
        timerData.setTimerType(timerType);
        timerData.setTimerNumber(timerNumber);
        timerData.setGear(gear);
        timerData.setWeekDay(week);
        timerData.setStartTimeHour(startHour);
        timerData.setStartTimeMin(startMin);
        timerData.setEndTimeHour(endHour);
        timerData.setEndTimeMin(endMin);
    }

    private void parseHardwareInfo(String[] temp) {
        // No minimum length here: a frame of five or fewer tokens yields an empty name.
        DeviceMsgBean.OperateData operateData = deviceMsg.getOperateData();
        deviceMsg.setOrderType(8);
        StringBuilder name = new StringBuilder();
        StringBuilder version = new StringBuilder();
        // With more than 15 tokens, the 11 tokens at 4 to 14 form the name and tokens from 15 up
        // to the second-to-last form the version; the final token is never read as text. For 17
        // tokens, the version comes from token 15 alone.
        if (temp.length > 15) {
            // 有硬件名称和硬件版本
            for (int i = 4; i < 15; i++) {
                int ch = RadixUtil.parseHex(temp[i]);
                // Only values 0x1B to 0x7E become characters; any other value, including 0, is
                // skipped.
                if (ch >= 0x1b && ch <= 0x7e) {
                    name.append((char) ch);
                }
            }
            operateData.setHardwareName(name.toString());
            // 从硬件名称末尾数据开始
            for (int i = 15; i < temp.length - 1; i++) {
                int ch = RadixUtil.parseHex(temp[i]);
                if (ch >= 0x1b && ch <= 0x7e) {
                    version.append((char) ch);
                }
            }
            operateData.setHardwareVersion(version.toString());
        } else {
            // 无硬件版本，只有硬件名称
            for (int i = 4; i < temp.length - 1; i++) {
                int ch = RadixUtil.parseHex(temp[i]);
                if (ch >= 0x1b && ch <= 0x7e) {
                    name.append((char) ch);
                }
            }
            operateData.setHardwareName(name.toString());
            // Clears any version left from an earlier frame.
            operateData.setHardwareVersion(null);
        }
        operateData.setDeviceTranslateModel(3);
    }

    /**
     * 解析操作指令，实时工作参数
     */
    private void parseOperate(String[] temp) {
        // Needs tokens 4 to 22.
        if (temp.length < 23) {
            return;
        }
        deviceMsg.setOrderType(5);
        DeviceMsgBean.OperateData operateData = deviceMsg.getOperateData();
        // 定时模式
        int runModel = RadixUtil.parseHex(temp[4]);
        // Raw 0 becomes 1 and raw 1 becomes 0.
        runModel = 1 - runModel;
        // 开关机
        int onOff = RadixUtil.parseHex(temp[5]);
        // 工作部件
        int workPart = RadixUtil.parseHex(temp[6]);
        // 工作模式
        int workModel = RadixUtil.parseHex(temp[7]);
        // Maps raw 0 to 2, 1 to 1 and 2 to 0.
        workModel = 2 - workModel;
        // 风机开关
        int fanOnOff = RadixUtil.parseHex(temp[8]);
        // 油量百分比
        int oilPercent = RadixUtil.parseHex(temp[9]);
        // 档位
        int gear = RadixUtil.parseHex(temp[10]);
        // 温度（未使用）
        int upperTemp = RadixUtil.parseHex(temp[11] + temp[12]);
        // 底层管道温度（未使用）
        int lowerTemp = RadixUtil.parseHex(temp[13] + temp[14]);
        // 启动时间
        int startHour = RadixUtil.parseHex(temp[15]);
        int startMin = RadixUtil.parseHex(temp[16]);
        // 结束时间
        int endHour = RadixUtil.parseHex(temp[17]);
        int endMin = RadixUtil.parseHex(temp[18]);
        // 工作时间
        int workTime = RadixUtil.parseHex(temp[19] + temp[20]);
        // 停止时间
        int stopTime = RadixUtil.parseHex(temp[21] + temp[22]);

        // 设置数据
        operateData.setOrderType(5);
        operateData.setRunModel(runModel);
        operateData.setOnOff(onOff);
        operateData.setWorkPart(workPart);
        operateData.setWorkModel(workModel);
        // The fan switch is inverted like runModel, and fan rotation is taken from the on/off
        // token rather than the fan token.
        operateData.setFanOnOff(1 - fanOnOff);
        operateData.setFanRotate(onOff);
        operateData.setOilPercent(oilPercent);
        operateData.setGear(gear);
        operateData.setWorkTime(workTime);
        operateData.setStopTime(stopTime);
        operateData.setStartTimeHour(startHour);
        operateData.setStartTimeMin(startMin);
        operateData.setEndTimeHour(endHour);
        operateData.setEndTimeMin(endMin);
        // 出油泵次数
        operateData.setWorkPumpNumber(1);
    }

    private void parseOilInfo(String[] temp) {
        // Needs token 4.
        if (temp.length < 5) {
            return;
        }
        DeviceMsgBean.OperateData operateData = deviceMsg.getOperateData();
        deviceMsg.setOrderType(10);
        // 油量百分比
        int oilPercent = RadixUtil.parseHex(temp[4]);
        operateData.setOilPercent(oilPercent);

        DeviceMsgBean.OilData oilData = deviceMsg.getOilData();
        // Oil details are reset to 0 because this frame supplies only the percentage.
        oilData.setMaxOilCapacity(0);
        oilData.setOilTypeId(0);
        oilData.setIsOilUpdate(0);
    }

    /**
     * 关机定时列表，可以有多个关机定时,数据为用空格分隔的数字
     */
    private void parseTimerListOff(String frame) {
        // Split the same way as the on-timer list; each sub-frame is read by parseTimerOff, and
        // short pieces are skipped.
        List<String> frames = splitFrames(frame);
        for (int i = 0; i < frames.size(); i++) {
            String subFrame = frames.get(i);
            String[] temp = subFrame.split(" ");
            parseTimerOff(temp);
        }
    }

    private void parseTimerOff(String[] temp) {
        // Needs tokens 4 to 14; work and stop times each span two tokens, high part first.
        if (temp.length < 15) {
            return;
        }
        List<DeviceMsgBean.TimerData> timerDatum = deviceMsg.getTimerData();
        deviceMsg.setOrderType(6);
        int timerType = RadixUtil.parseHex(temp[4]);
        int timerNumber = RadixUtil.parseHex(temp[5]);
        int workTime = RadixUtil.parseHex(temp[6] + temp[7]);
        int stopTime = RadixUtil.parseHex(temp[8] + temp[9]);
        String week = temp[10];
        int startHour = RadixUtil.parseHex(temp[11]);
        int startMin = RadixUtil.parseHex(temp[12]);
        int endHour = RadixUtil.parseHex(temp[13]);
        int endMin = RadixUtil.parseHex(temp[14]);
        // Same 1-to-6 slot rule as parseTimerOn.
        if (timerNumber <= 0 || timerNumber > 6) {
            timerNumber = 1;
        }
        DeviceMsgBean.TimerData timerData = timerDatum.get(timerNumber - 1);
        timerData.setRunModel(0);
        timerData.setTimerType(timerType);
        timerData.setTimerNumber(timerNumber);
        timerData.setWorkTime(workTime);
        timerData.setStopTime(stopTime);
        timerData.setWeekDay(week);
        timerData.setStartTimeHour(startHour);
        timerData.setStartTimeMin(startMin);
        timerData.setEndTimeHour(endHour);
        timerData.setEndTimeMin(endMin);
    }

    /**
     * 设备回复的密码数据
     */
    private void parsePassword(String[] temp) {
        deviceMsg.setOrderType(2);
        DeviceMsgBean.ConnectData connectData = deviceMsg.getConnectData();
        StringBuilder pwd = new StringBuilder();
        // No minimum length: tokens from 4 up to the second-to-last become the password, keeping
        // only values 0x1B to 0x7E, so five or fewer tokens give an empty password.
        for (int i = 4; i < temp.length - 1; i++) {
            int ch = RadixUtil.parseHex(temp[i]);
            if (ch >= 0x1b && ch <= 0x7e) {
                pwd.append((char) ch);
            }
        }
        connectData.setPwd(pwd.toString());
    }

    private void parseSystemTime(String[] temp) {
        // Needs tokens 4 to 11; the year spans tokens 4 and 5, high part first.
        if (temp.length < 12) {
            return;
        }
        DeviceMsgBean.SystemTimeData systemTimeData = deviceMsg.getSystemTimeData();
        deviceMsg.setOrderType(6);
        int year = RadixUtil.parseHex(temp[4] + temp[5]);
        int month = RadixUtil.parseHex(temp[6]);
        int day = RadixUtil.parseHex(temp[7]);
        int hour = RadixUtil.parseHex(temp[8]);
        int min = RadixUtil.parseHex(temp[9]);
        int second = RadixUtil.parseHex(temp[10]);
        int week = RadixUtil.parseHex(temp[11]);
        systemTimeData.setYear(year);
        systemTimeData.setMonth(month);
        systemTimeData.setDay(day);
        systemTimeData.setHour(hour);
        systemTimeData.setMin(min);
        systemTimeData.setSecond(second);
        systemTimeData.setWeek(week);
    }

    /**
     * Returns the shared instance; an instance built with new has its own target bean.
     */
    public static DeviceMsgParser getInstance() {
        return INSTANCE;
    }

    /**
     * 按帧头从后向前拆分出多个子帧
     */
    private List<String> splitFrames(String frame) {
        // Scans from the end: the piece from the last header to the current end is trimmed and
        // stored, then the search repeats on the text before it. Once no header is left, the
        // remainder is added as is, so a frame that starts with the header ends the list with an
        // empty string. For 7E AA 02 A 7E AA 02 B the list is [7E AA 02 B, 7E AA 02 A, empty].
        List<String> list = new ArrayList<>();
        int startLength = frame.length();
        boolean flag = true;
        while (flag) {
            String subFrame;
            int index = frame.lastIndexOf(HEADER);
            if (index != -1) {
                subFrame = frame.substring(index, startLength);
                frame = frame.substring(0, index);
                // The unsearched text now ends where this sub-frame began.
                startLength = index;
                list.add(subFrame.trim());
            } else {
                list.add(frame);
                flag = false;
            }
        }
        return list;
    }
}
