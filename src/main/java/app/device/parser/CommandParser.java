/*
 * Decodes space- or pipe-separated hex frames from the device into one shared DeviceMsgBean. parse
 * splits the text into tokens and picks a branch by token count: 64 tokens go to parseFull, 24 to
 * parseShort, and any other count to parseExtended. Each branch reads token 2 as the order type
 * and hands off to a field parser. Every field parser writes into sub-objects of the same bean in
 * place, so values from earlier frames stay until overwritten. The bean must be injected with
 * setDeviceMsg before parse returns anything, and parseWeekDays relies on the run model left by an
 * earlier type 5 frame.
 */
package app.device.parser;

import app.log.TextEncoder;
import app.device.util.RadixUtil;

import android.text.TextUtils;

import com.lm.same.csm.bean.DeviceMsgBean;

import java.util.List;

public class CommandParser implements DeviceFrameParser {
    /**
     * Eager singleton; every caller shares this instance and so the bean that was injected last.
     */
    private static final CommandParser INSTANCE = new CommandParser();
    /**
     * Target that each parse mutates and returns; it stays null until setDeviceMsg is called.
     */
    private DeviceMsgBean deviceMsg;

    /**
     * 全量信息帧64组
     */
    private void parseFull(String[] temp) {
        // Order types 6 and 7 both go to parseTimers, which maps them to run model 0 and 1; an
        // unlisted type still sets the order type but changes nothing else.
        int orderType = RadixUtil.parseHex(temp[2]);
        deviceMsg.setOrderType(orderType);
        switch (orderType) {
            case 6:
            case 7:
                parseTimers(temp);
                break;
            case 8:
                parseHardware(temp);
                break;
            case 9://星期
                parseWeekDays(temp);
                break;
            case 11:
                parseOilUUID(temp);
                break;
        }
    }

    private void parseConnect(String[] temp) {
        DeviceMsgBean.ConnectData connectData = deviceMsg.getConnectData();
        // Tokens 16 to 21 are joined with no separator, e.g. "A1","B2","C3","D4","E5","F6" gives
        // "A1B2C3D4E5F6".
        String mac = temp[16] + temp[17] + temp[18] + temp[19] + temp[20] + temp[21];
        connectData.setMac(mac);
        connectData.setIsSSIDSet(RadixUtil.parseHex(temp[5]));
        connectData.setIsConnectWifi(RadixUtil.parseHex(temp[6]));
        connectData.setIsConnectSocket(RadixUtil.parseHex(temp[7]));
    }

    private void parseBleName(String[] temp) {
        // Only position values 0 and 1 are accepted; any other value leaves the stored name as it
        // was.
        int posBle = RadixUtil.parseHex(temp[3]);
        if (posBle == 0 || posBle == 1) {
            DeviceMsgBean.ConnectData connectData = deviceMsg.getConnectData();
            StringBuilder appendSb = new StringBuilder();
            // Takes tokens from index 4 up to but not including the last two, so with 10 tokens
            // indexes 4 to 7 are joined, then decoded from hex text and trimmed.
            for (int i = 4; i < temp.length - 2; i++) {
                appendSb.append(temp[i]);
            }
            connectData.setBleName(TextEncoder.hexToString(appendSb.toString()).trim());
        }
    }

    private void parseHardware(String[] temp) {
        DeviceMsgBean.OperateData operateData = deviceMsg.getOperateData();
        DeviceMsgBean.OilData oilData = deviceMsg.getOilData();
        // Fixed indexes up to 57 are read here, which the 64-token check in parse makes available.
        operateData.setDeviceTranslateModel(RadixUtil.parseHex(temp[35]));

        /********************油泵信息******************/
        String oilNameHex = temp[55] + temp[56];
        String oilCapacity = temp[57];
        // The oil name id joins tokens 55 then 56 in frame order, whereas the year below puts
        // token 37 before 36.
        oilData.setOilNameId(RadixUtil.parseHex(oilNameHex));
        oilData.setOilCapacityId(RadixUtil.parseHex(oilCapacity));
        //硬件名称
        StringBuilder nameSb = new StringBuilder();
        // Tokens 3 to 34 hold the name; a byte outside 0x1B to 0x7E is skipped rather than
        // replaced, so the result can be shorter than 32 characters.
        for (int i = 3; i < 35; i++) {
            int value = RadixUtil.parseHex(temp[i]);
            if (value >= 0x1B && value <= 0x7E) {
                nameSb.append((char) value);
            }
        }
        operateData.setHardwareName(nameSb.toString());
        StringBuilder versionSb = new StringBuilder();
        // Version comes from tokens 40 to 48, filtered the same way.
        for (int i = 40; i < 49; i++) {
            int value = RadixUtil.parseHex(temp[i]);
            if (value >= 0x1B && value <= 0x7E) {
                versionSb.append((char) value);
            }
        }
        operateData.setHardwareVersion(versionSb.toString());
        // The name builder is cleared and reused to build the date string.
        nameSb.delete(0, nameSb.length());

        // Year joins token 37 before token 36, so token 36 is the low part; the date is written as
        // year-month-day.
        String y = RadixUtil.hexToDecimalString(temp[37] + temp[36]);
        String month = RadixUtil.hexToDecimalString(temp[38]);
        String day = RadixUtil.hexToDecimalString(temp[39]);
        operateData.setVersionDate(nameSb.append(y).append("-")
                .append(month).append("-")
                .append(day).toString());
    }

    private void parseOil(String[] temp) {
        DeviceMsgBean.OilData oilData = deviceMsg.getOilData();
        // The previous max capacity and oil type are read before they are overwritten, so a change
        // can be flagged.
        int lastOilCapacity = oilData.getMaxOilCapacity();
        int lastOilTypeId = oilData.getOilTypeId();
        // Each two-token value puts the higher index first: "10" at token 3 and "02" at token 4
        // form "0210", read as 0x0210 = 528.
        int speedOilCapacity = RadixUtil.parseHex(temp[4] + temp[3]);
        int curOilCapacity = RadixUtil.parseHex(temp[6] + temp[5]);
        int consumeOilSpeed = RadixUtil.parseHex(temp[10] + temp[9]);
        int maxOilCapacity = RadixUtil.parseHex(temp[8] + temp[7]);
        int oilTypeId = RadixUtil.parseHex(temp[16] + temp[15]);
        // isOilUpdate becomes 1 when either max capacity or oil type differs from the stored
        // value, otherwise 0; the three values after the branch are written in both cases.
        if (lastOilCapacity != maxOilCapacity || lastOilTypeId != oilTypeId) {
            oilData.setMaxOilCapacity(maxOilCapacity);
            oilData.setOilTypeId(oilTypeId);
            oilData.setIsOilUpdate(1);
        } else {
            oilData.setIsOilUpdate(0);
        }
        oilData.setSpeedOilCapacity(speedOilCapacity);
        oilData.setCurrentOilCapacity(curOilCapacity);
        oilData.setConsumeOilSpeedDecimal(consumeOilSpeed);
    }

    private void parseOilName(String[] temp) {
        // Same layout as parseBleName: position flag in token 3, text from token 4 up to the last
        // two tokens.
        int posOil = RadixUtil.parseHex(temp[3]);
        if (posOil == 0 || posOil == 1) {
            DeviceMsgBean.OilData oilData = deviceMsg.getOilData();
            StringBuilder appendSb = new StringBuilder();
            for (int i = 4; i < temp.length - 2; i++) {
                appendSb.append(temp[i]);
            }
            oilData.setOilName(TextEncoder.hexToString(appendSb.toString()).trim());
        }
    }

    private void parseOilUUID(String[] temp) {
        DeviceMsgBean.OilData oilData = deviceMsg.getOilData();
        StringBuilder sb = new StringBuilder();
        // Tokens 25 to 34, ten in all, filtered to bytes 0x1B through 0x7E.
        for (int i = 25; i < 35; i++) {
            int value = RadixUtil.parseHex(temp[i]);
            if (value >= 0x1B && value <= 0x7E) {
                sb.append((char) value);
            }
        }
        oilData.setOilUUID(sb.toString());
    }

    private void parseOilWrite(String[] temp) {
        DeviceMsgBean.OilData oilData = deviceMsg.getOilData();
        int data04 = RadixUtil.parseHex(temp[4]);
        // True only when token 4 equals 0xA4; any other value stores false.
        oilData.setOilWrite(data04 == 0xA4);
    }

    private void parseShort(String[] temp) {
        int orderType = RadixUtil.parseHex(temp[2]);
        deviceMsg.setOrderType(orderType);
        // Short frames handle order types 1, 2, 5, 10, 13, 15 and 22; any other type only updates
        // the order type.
        switch (orderType) {
            case 1:
                parseConnect(temp);
                break;
            case 2:
                parsePassword(temp);
                break;
            case 5:
                parseOperate(temp);
                break;
            case 10:
                parseOil(temp);
                break;
            case 13:
                parseOilWrite(temp);
                break;
            case 15:
                parseWifiRssi(temp);
                break;
            case 22:
                parseVersion(temp);
                break;
        }
    }

    private void parseOperate(String[] temp) {
        DeviceMsgBean.OperateData operateData = deviceMsg.getOperateData();
        // Token 2 is the order type, so this is 5 when reached through parseShort.
        int key = RadixUtil.parseHex(temp[2]);
        operateData.setOrderType(key);
        // Each flag is one character of the binary string of token 3, read from index 7 down to 3
        // and parsed as 0 or 1.
        String bin = RadixUtil.toBinary8(temp[3]);
        operateData.setOnOff(Integer.parseInt(String.valueOf(bin.charAt(7))));
        operateData.setRunModel(Integer.parseInt(String.valueOf(bin.charAt(6))));
        operateData.setFanRotate(Integer.parseInt(String.valueOf(bin.charAt(5))));
        operateData.setConnectModel(Integer.parseInt(String.valueOf(bin.charAt(4))));
        operateData.setFanOnOff(Integer.parseInt(String.valueOf(bin.charAt(3))));

        operateData.setWorkPumpNumber(RadixUtil.parseHex(temp[4]));
        int workPart = RadixUtil.parseHex(temp[5]);
        // The device value is shifted up by one for 0 to 5, e.g. 0 becomes 1 and 5 becomes 6; 6 or
        // more becomes 0.
        if (workPart < 6) {
            workPart++;
        } else workPart = 0;
        operateData.setWorkPart(workPart);

        operateData.setWorkModel(RadixUtil.parseHex(temp[6]));
        int oilPercent = RadixUtil.parseHex(temp[7]);
        operateData.setOilPercent(oilPercent);
        operateData.setGear(RadixUtil.parseHex(temp[8]));
        int workTime = RadixUtil.parseHex(temp[10] + temp[9]);
        int stopTime = RadixUtil.parseHex(temp[12] + temp[11]);
        // Times above 3600 are reset to 0 and 3600 itself is kept, e.g. 0x0E11 = 3601 becomes 0.
        if (stopTime > 3600) {
            stopTime = 0;
        }
        if (workTime > 3600) {
            workTime = 0;
        }
        operateData.setWorkTime(workTime);
        operateData.setStopTime(stopTime);
        operateData.setStartTimeHour(RadixUtil.parseHex(temp[13]));
        operateData.setStartTimeMin(RadixUtil.parseHex(temp[14]));
        operateData.setEndTimeHour(RadixUtil.parseHex(temp[15]));
        operateData.setEndTimeMin(RadixUtil.parseHex(temp[16]));
        // RSSI is taken from token 17 here; type 15 frames write the same field from token 4.
        operateData.setWifiRSSI(RadixUtil.parseHex(temp[17]));
        operateData.setDeviceError(RadixUtil.parseHex(temp[19]));
        operateData.setPower(RadixUtil.parseHex(temp[21]));
    }

    private void parseExtended(String[] temp) {
        // Token 2 holds the order type and token 3 the position flag read by both handlers, so
        // five tokens are the least accepted.
        if (temp.length < 5) return;//数据长度不够
        int orderType = RadixUtil.parseHex(temp[2]);
        deviceMsg.setOrderType(orderType);
        // Order 251 sets the BLE name and 252 the oil name; any other code only sets the order
        // type.
        switch (orderType) {
            case 251:
                parseBleName(temp);
                break;
            case 252:
                parseOilName(temp);
        }
    }

    private void parsePassword(String[] temp) {
        DeviceMsgBean.ConnectData connectData = deviceMsg.getConnectData();
        StringBuilder passSb = new StringBuilder();
        // Tokens 4 to 11, giving at most eight characters after filtering to 0x1B through 0x7E.
        for (int i = 4; i < 12; i++) {
            int value = RadixUtil.parseHex(temp[i]);
            if (value >= 0x1B && value <= 0x7E) {
                passSb.append((char) value);
            }
        }
        connectData.setPwd(passSb.toString());
    }

    private void parseTimers(String[] temp) {
        // Order type 6 or 7; subtracting 6 gives run model 0 or 1 for all six timers.
        int timerType = RadixUtil.parseHex(temp[2]);
        List<DeviceMsgBean.TimerData> timerData = deviceMsg.getTimerData();
        DeviceMsgBean.SystemTimeData systemTimeData = deviceMsg.getSystemTimeData();
        DeviceMsgBean.TimerWorkData timerWorkData = deviceMsg.getTimerWorkData();
        // Token 60 holds one bit per timer, read inside the loop.
        String bin = RadixUtil.toBinary8(temp[60]);
        // Six timers, positions 0 to 5, are updated in place, so the bean's timer list needs at
        // least six entries or get throws.
        for (int i = 3; i < 9; i++) {
            int position = i - 3;
            DeviceMsgBean.TimerData timer = timerData.get(position);
            int startTimeHour = RadixUtil.parseHex(temp[i]);
            // Start hour, start minute, end hour and end minute are four blocks of six tokens:
            // 3-8, 9-14, 15-20 and 21-26.
            int startTimeMin = RadixUtil.parseHex(temp[i + 6]);
            int endTimeHour = RadixUtil.parseHex(temp[i + 12]);
            int endTimeMin = RadixUtil.parseHex(temp[i + 18]);
            // Work and stop times are two-token values with the low token first: timer 0 uses
            // 27/28 and 39/40, timer 5 uses 37/38 and 49/50.
            int workTime = RadixUtil.parseHex(temp[28 + (2 * position)] + temp[27 + (2 * position)]);
            int stopTime = RadixUtil.parseHex(temp[40 + (2 * position)] + temp[39 + (2 * position)]);
            timer.setRunModel(timerType - 6);
            timer.setTimerNumber(i - 2);
            // Timer 1 reads character 7 of the bit string and timer 6 reads character 2; the bit
            // is inverted, so '1' gives type 0 and '0' gives type 1.
            timer.setTimerType(1 - Integer.parseInt(String.valueOf(bin.charAt(8 - (i - 2)))));
            timer.setStartTimeHour(startTimeHour);
            timer.setStartTimeMin(startTimeMin);
            timer.setEndTimeHour(endTimeHour);
            timer.setEndTimeMin(endTimeMin);
            timer.setWorkTime(workTime);
            timer.setStopTime(stopTime);
        }

        // Year joins tokens 51 and 52 in frame order, not swapped like the work and stop times;
        // tokens 53 to 58 follow as month, day, week, hour, minute and second.
        int y = RadixUtil.parseHex(temp[51] + temp[52]);
        int month = RadixUtil.parseHex(temp[53]);
        int d = RadixUtil.parseHex(temp[54]);
        int w = RadixUtil.parseHex(temp[55]);

        int h = RadixUtil.parseHex(temp[56]);
        int m = RadixUtil.parseHex(temp[57]);
        int s = RadixUtil.parseHex(temp[58]);

        systemTimeData.setYear(y);
        systemTimeData.setMonth(month);
        systemTimeData.setDay(d);
        systemTimeData.setWeek(w);

        systemTimeData.setHour(h);
        systemTimeData.setMin(m);
        systemTimeData.setSecond(s);

        // Token 59 is stored as its binary string, not as a number.
        String bWd = RadixUtil.toBinary8(temp[59]);
        timerWorkData.setWorkDay(bWd);
    }

    private void parseVersion(String[] temp) {
        DeviceMsgBean.OperateData operateData = deviceMsg.getOperateData();
        // Stored as order type 8 so this short frame is reported the same way as the full hardware
        // frame.
        deviceMsg.setOrderType(8);

        /***********************硬件英文名与版本************************/
        StringBuilder name = new StringBuilder();
        // Name from tokens 3 to 10 and version from 12 to 17; token 11 is not read.
        for (int i = 3; i < 11; i++) {
            int value = RadixUtil.parseHex(temp[i]);
            if (value >= 0x1B && value <= 0x7E) {
                name.append((char) value);
            }
        }
        operateData.setHardwareName(name.toString());
        name.delete(0, name.length());
        for (int i = 12; i < 18; i++) {
            int value = RadixUtil.parseHex(temp[i]);
            if (value >= 0x1B && value <= 0x7E) {
                name.append((char) value);
            }
        }
        operateData.setHardwareVersion(name.toString());
        // Cleared again so the builder can hold the date.
        name.delete(0, name.length());

        // Year here joins tokens 18 then 19 in frame order, unlike the swapped pair in
        // parseHardware.
        String y = RadixUtil.hexToDecimalString(temp[18] + temp[19]);
        String month = RadixUtil.hexToDecimalString(temp[20]);
        String day = RadixUtil.hexToDecimalString(temp[21]);
        operateData.setVersionDate(name.append(y).append("-")
                .append(month).append("-")
                .append(day).toString());
    }

    private void parseWeekDays(String[] temp) {
        DeviceMsgBean.OperateData operateData = deviceMsg.getOperateData();
        List<DeviceMsgBean.TimerData> timerData = deviceMsg.getTimerData();
        // Uses the run model stored by an earlier type 5 frame; before any such frame it is
        // whatever the bean already held.
        boolean isOnline = operateData.getRunModel() == 1;
        deviceMsg.setOrderType(9);
        for (int i = 0; i < 6; i++) {
            DeviceMsgBean.TimerData timer = timerData.get(i);
            if (isOnline) {
                // Each weekday is stored as the raw hex token: tokens 11-16 when run model is 1,
                // otherwise 3-8.
                timer.setWeekDay(temp[i + 11]);
            } else {
                timer.setWeekDay(temp[i + 3]);
            }
            // Gear for timer i is token 19 + i in both cases.
            timer.setGear(RadixUtil.parseHex(temp[i + 19]));
        }
    }

    private void parseWifiRssi(String[] temp) {
        int rssi = RadixUtil.parseHex(temp[4]);
        deviceMsg.getOperateData().setWifiRSSI(rssi);
    }

    public static CommandParser getInstance() {
        return INSTANCE;
    }

    @Override
    public DeviceMsgBean parse(String all) {
        // Empty input, text shorter than 24 characters and calls made before a bean is injected
        // all return null.
        if (TextUtils.isEmpty(all)) return null;
        if (all.length() < 24) return null;
        if (deviceMsg == null) return null;
        // Pipes become spaces so either separator splits the same way.
        if (all.contains("|")) {
            all = all.replace("|", " ");
        }
        // Splits on single spaces; the token count then selects the frame kind.
        String[] temp = all.split(" ");
        if (temp.length == 64) {
            parseFull(temp);
        } else if (temp.length == 24) {
            parseShort(temp);
        } else {
            parseExtended(temp);
        }
        // Returns the shared bean itself, so callers see later frames' changes in the same object.
        return deviceMsg;
    }

    /**
     * Must run before parse; DeviceController calls it from its constructor.
     */
    public void setDeviceMsg(DeviceMsgBean deviceMsg) {
        this.deviceMsg = deviceMsg;
    }
}
