/*
 * Turns messages from a scent device into fields of one shared DevDataBean, reached through the
 * single instance that getInstance returns. Two entry points feed it. handleFrame takes a frame
 * already split into two-character byte strings and dispatches on the command byte at index 2.
 * handleDeviceMessage takes a raw string, lets DeviceController parse it, and copies the resulting
 * DeviceMsgBean into state by order type. Hardware-info messages on either path also update the
 * local Bluetooth record and post the model and version to the "app/device" endpoint. While that
 * request is in flight, the requestError flag makes the frame path skip hardware name and version
 * parsing.
 */
package cn.lm.com.scentsystem.ui.dev.protocol;

import app.db.BluetoothDao;
import app.device.util.RadixUtil;
import app.holder.EmptyHolder;
import app.log.PrefUtil;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import android.text.TextUtils;

import cn.lm.com.scentsystem.MyApplication;
import cn.lm.com.scentsystem.bean.TimerBean;

import com.cytetor.net.beanbase.ListBean;
import com.lm.same.bean.BeanDevice;
import com.lm.same.csm.bean.DeviceMsgBean;

import device.control.DeviceController;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DeviceDataManager {

    /**
     * Shared target of every parse, created by the constructor; startSync and stopSync reset it.
     */
    public DevDataBean state;
    /**
     * These four lists are cleared and refilled by handleDeviceMessage on each schedule or timer
     * message rather than reallocated, and the same instances are then passed to the state
     * setters.
     */
    List<String> idleWeekDays = new ArrayList<>();
    List<String> runWeekDays = new ArrayList<>();
    List<String> runGears = new ArrayList<>();
    List<TimerBean> timerList = new ArrayList<>();
    /**
     * Reused by formatTime and formatTimeOf: each clears it first and returns a String copy, so
     * the two must not be interleaved.
     */
    private StringBuilder timeBuilder = new StringBuilder();
    public static DeviceDataManager instance;
    /**
     * True from onBefore to onAfter of the report request; handleFrame reads it to skip the name
     * and version part of a "08" frame.
     */
    private boolean requestError;
    public String deviceName;

    /**
     * Private, so getInstance is the way in; the constructor also stores itself in instance.
     */
    private DeviceDataManager() {
        instance = this;
        state = new DevDataBean();
    }

    /**
     * 解析定时与系统时间数据帧
     */
    private DevDataBean.ModelDetail parseStatusFrame(String[] temp) {
        // Builds six timers from one status frame; loop index i runs 3..8 and the timer number is
        // i - 2. For timer 1 (i = 3): start time from temp[3]/temp[9], end time from
        // temp[15]/temp[21], run duration from temp[28]+temp[27], stop duration from
        // temp[40]+temp[39].
        List<TimerBean> taskList = new ArrayList<>();
        String weekData = RadixUtil.toBinary8(temp[60]);
        for (int i = 3; i < 9; i++) {
            String startTime = formatTimeOf(temp[i], temp[i + 6]);
            String endTime = formatTimeOf(temp[i + 12], temp[i + 18]);
            // Durations are two bytes with the higher-indexed byte placed first in the hex string,
            // so index 28 is the high byte and 27 the low byte. This is the reverse of the year
            // field below.
            int runDuration = RadixUtil.parseHex(temp[28 + (i - 3) * 2] +
                    temp[27 + (i - 3) * 2]);
            int stopDuration = RadixUtil.parseHex(temp[40 + (i - 3) * 2] +
                    temp[39 + (i - 3) * 2]);
            // Timer 1 reads character 7 of the eight-character week string and timer 6 reads
            // character 2. The TimerBean gets 1 - bit, so a '1' is stored as 0 and a '0' as 1.
            int si = 8 - (i - 2);
            int type = Integer.valueOf(weekData.charAt(si) + "");
            taskList.add(new TimerBean(i - 2, startTime, endTime,
                    runDuration + "", stopDuration + "", 1 - type));
        }
        // Year is temp[51] followed by temp[52], so temp[51] is the high byte here.
        int year = RadixUtil.parseHex(temp[51] + temp[52]);
        int month = RadixUtil.parseHex(temp[53]);
        int day = RadixUtil.parseHex(temp[54]);
        int week = RadixUtil.parseHex(temp[55]);
        int hour = RadixUtil.parseHex(temp[56]);
        int min = RadixUtil.parseHex(temp[57]);
        int second = RadixUtil.parseHex(temp[58]);
        // The bits of temp[59] are kept as a string in the detail rather than decoded.
        String weekHourListStr = RadixUtil.toBinary8(temp[59]);
        DevDataBean.ModelDetail detail = new DevDataBean.ModelDetail(taskList, year, month, day, week, hour, min,
                second,
                weekHourListStr
        );
        return detail;
    }

    /**
     * Zero-pads each part below 10, e.g. (9, 5) gives "09:05". Values of 100 or more are appended
     * unpadded.
     */
    private String formatTime(int hour, int min) {
        timeBuilder.delete(0, timeBuilder.length());
        if (hour < 10) {
            timeBuilder.append("0").append(hour);
        } else {
            timeBuilder.append(hour);
        }
        timeBuilder.append(":");
        if (min < 10) {
            timeBuilder.append("0").append(min);
        } else {
            timeBuilder.append(min);
        }
        return timeBuilder.toString();
    }

    /**
     * Same formatting as formatTime, but the hour and minute first go through RadixUtil.parseHex.
     * For example, hour byte "0C" read as 12 and minute "1E" read as 30 give "12:30".
     */
    private String formatTimeOf(String sHour, String sMin) {
        int hour = RadixUtil.parseHex(sHour);
        int min = RadixUtil.parseHex(sMin);
        timeBuilder.delete(0, timeBuilder.length());
        if (hour < 10) {
            timeBuilder.append("0").append(hour);
        } else {
            timeBuilder.append(hour);
        }
        timeBuilder.append(":");
        if (min < 10) {
            timeBuilder.append("0").append(min);
        } else {
            timeBuilder.append(min);
        }
        return timeBuilder.toString();
    }

    /**
     * 解析工作日数据帧
     */
    private void parseScheduleFrame(String[] temp) {
        //空闲日、工作日及工作档位
        List<String> weekList1 = new ArrayList<>();
        // Covers six days. Idle days are the raw byte strings temp[3..8], working days are
        // temp[11..16], and gears are parsed from temp[19..24] and stored as decimal strings.
        // Unlike the message path, fresh lists are built on each call.
        List<String> weekList2 = new ArrayList<>();
        List<String> workDaysData = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            weekList1.add(temp[i + 3]);
            weekList2.add(temp[i + 3 + 8]);
            int gearIndex = RadixUtil.parseHex(temp[i + 3 + 16]);
            workDaysData.add(gearIndex + "");
        }
        state.setWeekManualList(weekList1);
        state.setWeekGearList(weekList2);
        state.setGearList(workDaysData);
    }

    /**
     * 解析控制帧
     */
    private void applyControlFrame(String[] temp) {
        // Fields are parsed at fixed positions before the type is known, and their meaning depends
        // on msgType. For type 1, positions 5-7 carry the SSID, Wi-Fi and socket flags, and
        // positions 16-21 carry the MAC instead of RSSI and status.
        int msgType = RadixUtil.parseHex(temp[2]);
        RadixUtil.parseHex(temp[3]);
        int pumpWorkState = RadixUtil.parseHex(temp[4]);
        int workDuan = RadixUtil.parseHex(temp[5]);
        int pressureIndex = RadixUtil.parseHex(temp[6]);
        int oilCapacity = RadixUtil.parseHex(temp[7]);
        int density = RadixUtil.parseHex(temp[8]);
        RadixUtil.parseHex(temp[9]);
        RadixUtil.parseHex(temp[10]);
        RadixUtil.parseHex(temp[11]);
        RadixUtil.parseHex(temp[12]);
        RadixUtil.parseHex(temp[13]);
        int wifiRSSI = RadixUtil.parseHex(temp[17]);
        int deviceReset = RadixUtil.parseHex(temp[18]);
        int deviceError = RadixUtil.parseHex(temp[19]);
        int workDay = RadixUtil.parseHex(temp[20]);
        int power = RadixUtil.parseHex(temp[21]);
        state.setOrderType(msgType);
        if (msgType == 1) {
            //设备mac地址
            String mac = temp[16] + temp[17] + temp[18] + temp[19] + temp[20] + temp[21];
            state.setMac(mac);
            state.setIsSSIDSet(workDuan);
            state.setIsConnectWifi(pressureIndex);
            state.setIsConnectSocket(oilCapacity);
        } else if (msgType == 2) {
            //连接密码
            StringBuilder builder = new StringBuilder();
            // Reads password bytes 4..11 and keeps only codes 27..126, so padding such as 0 is
            // dropped rather than turned into characters.
            for (int i = 4; i < 12; i++) {
                int aChar = RadixUtil.parseHex(temp[i]);
                if (aChar >= 27 && aChar <= 126) {
                    builder.append((char) aChar);
                }
            }
            String pwd = builder.toString();
            state.setPwd(pwd);
        } else if (msgType == 5) {
            // Flags come from single characters of temp[3]'s eight-bit string, index 7 down to
            // index 3. Each character is '0' or '1', so parseInt yields 0 or 1.
            String binary8 = RadixUtil.toBinary8(temp[3]);
            state.setPumpAutoClose(Integer.parseInt(String.valueOf(binary8.charAt(7))));
            state.setModelType(Integer.parseInt(String.valueOf(binary8.charAt(6))));
            state.setFanRotate(Integer.parseInt(String.valueOf(binary8.charAt(5))));
            state.setWiFiModel(Integer.parseInt(String.valueOf(binary8.charAt(4))));
            state.setFanWorkState(Integer.parseInt(String.valueOf(binary8.charAt(3))));
            state.setPumpWorkState(pumpWorkState);
            // Shifts device segments 0..9 to 1..10; any value of 10 or more becomes 0.
            state.setWorkDuan(workDuan < 10 ? workDuan + 1 : 0);
            state.setPumpPressure(pressureIndex);
            //油量
            state.setOilCapacity(oilCapacity);
            state.setDensity(density);
            // Run and pause times are little-endian two-byte values (temp[10] high, temp[9] low).
            // Anything above 3600 is stored as 0.
            int runTime = RadixUtil.parseHex(temp[10] + temp[9]);
            int pauseTime = RadixUtil.parseHex(temp[12] + temp[11]);
            runTime = runTime > 3600 ? 0 : runTime;
            pauseTime = pauseTime > 3600 ? 0 : pauseTime;
            state.setRunTime(runTime);
            state.setPauseTime(pauseTime);
            String startTime = formatTimeOf(temp[13], temp[14]);
            String endTime = formatTimeOf(temp[15], temp[16]);
            state.setStarTime(startTime);
            state.setEndTime(endTime);
            state.setWiFiStrength(wifiRSSI);
            state.setDevReset(deviceReset);
            state.setErrorCode(deviceError);
            state.setPumpWorkDay(workDay);
            state.setPower(power);
        } else if (msgType == 10) {
            // Compares the reported capacity and oil type against what state already holds. If
            // both are unchanged, isOilUpdate becomes 0. If either differs, for example a stored
            // 500 and a reported 600, the new values are stored and isOilUpdate becomes 1.
            int maxOilCapacity = state.getMaxOilCapacity();
            int oilType = state.getOilTypeId();
            int modifyMaxOilCapacity = RadixUtil.parseHex(temp[8] + temp[7]);
            int oilTypeId = RadixUtil.parseHex(temp[16] + temp[15]);
            if (maxOilCapacity == modifyMaxOilCapacity
                    && oilType == oilTypeId) {
                //没修改或修改了但修改失败
                state.setIsOilUpdate(0);
            } else {
                //修改了并成功
                state.setMaxOilCapacity(modifyMaxOilCapacity);
                state.setOilTypeId(oilTypeId);
                state.setIsOilUpdate(1);
            }
        }
    }


    public static DeviceDataManager getInstance() {
        // Lazily creates the single instance on first use.
        if (instance == null) {
            instance = new DeviceDataManager();
        }
        return instance;
    }

    private void parseInfoFrame(String[] temp) {
        RadixUtil.parseHex(temp[4] + temp[3]);
        RadixUtil.parseHex(temp[5]);
        RadixUtil.parseHex(temp[6]);
        RadixUtil.parseHex(temp[8] + temp[7]);
        RadixUtil.parseHex(temp[9]);
        RadixUtil.parseHex(temp[11] + temp[10]);
        RadixUtil.parseHex(temp[13] + temp[12]);
        RadixUtil.parseHex(temp[14]);
        RadixUtil.parseHex(temp[15]);
        RadixUtil.parseHex(temp[16]);
        StringBuilder builder = new StringBuilder();
        for (int i = 17; i < 17 + 10; i++) {
            int aChar = RadixUtil.parseHex(temp[i]);
            if (aChar >= 27 && aChar <= 126) {
                builder.append((char) aChar);
            }
        }
        builder.toString();
    }

    /**
     * 设备相关信息上报后台
     *
     * @param deviceName 设备名
     * @param version    设备版本号
     * @param chipType   设备类型
     */
    private void reportDeviceInfo(final String deviceName, String version, int chipType) {
        // The local Bluetooth record is updated only when a non-empty "DEV_Ble_id" preference
        // exists. The server report is sent independently, and only when the "DEV_id" preference
        // is not the -1 default.
        String bleId = PrefUtil.getString("DEV_Ble_id", null);
        if (!TextUtils.isEmpty(bleId)) {
            BluetoothDao.getInstance().updateModelInfo(bleId, deviceName, version, chipType);
        }
        int devDbId = PrefUtil.getInt("DEV_id", -1);
        if (devDbId == -1) {
            return;
        }
        // Sends uid, stored device id, model name and version. chipType goes only to the local
        // record, not to this request.
        ApiClient.getInstance().url("app/device").tag(this)
                .addParam("uid", MyApplication.getUid())
                .addParam("id", devDbId)
                .addParam("device_model", deviceName)
                .addParam("gjversion", version)
                .build().execute(new ApiCallback<ListBean<BeanDevice>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Set as the request starts so that "08" frames arriving meanwhile only update
                // chipType.
                requestError = true;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Cleared when the request finishes, whatever its outcome, so later "08" frames
                // are parsed fully again.
                requestError = false;
            }
        });
    }

    public void startSync() {
        // Clears all device state before a new sync session.
        state.reset();
    }

    public void stopSync() {
        // On stopping, only the connection-related part of state is reset.
        state.resetConnectState();
    }

    /**
     * 处理数据帧
     *
     * @param temp 数据帧byte[]数组按字符串解析成的每一位
     */
    public void handleFrame(String[] temp) {
        // The command is matched as an exact uppercase two-character string, so "0B" matches but
        // "0b" does not. Its parsed value is stored as orderType before dispatch.
        String cmd = temp[2];
        state.setOrderType(RadixUtil.parseHex(cmd));
        if (TextUtils.equals(cmd, "08")) {
            //获取硬件信息
            int chipType = RadixUtil.parseHex(temp[35]);
            state.setChipType(chipType);
            if (requestError) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            // Bytes 3..34 hold the hardware name and 40..48 the version; only codes 27..126 are
            // kept in each.
            for (int i = 3; i < 35; i++) {
                int aChar = RadixUtil.parseHex(temp[i]);
                if (aChar >= 27 && aChar <= 126) {
                    builder.append((char) aChar);
                }
            }
            String name = builder.toString();
            state.setHardwareMsg(name);
            StringBuilder builder1 = new StringBuilder();
            for (int i = 40; i < 49; i++) {
                int aChar1 = RadixUtil.parseHex(temp[i]);
                if (aChar1 >= 27 && aChar1 <= 126) {
                    builder1.append((char) aChar1);
                }
            }
            String version = builder1.toString();
            state.setHardwareVersion(version);
            reportDeviceInfo(name, version, chipType);
        } else if (TextUtils.equals(cmd, "09")) {
            parseScheduleFrame(temp);
        } else if (TextUtils.equals(cmd, "0B")) {
            parseInfoFrame(temp);
        } else if (TextUtils.equals(cmd, "01") || TextUtils.equals(cmd, "02")
                || TextUtils.equals(cmd, "05") || TextUtils.equals(cmd, "0A")) {
            applyControlFrame(temp);
        } else {
            state.setModelDetail(parseStatusFrame(temp));
        }
    }

    /**
     * Returns false for null input, for the fixed "1000" message and when DeviceController cannot
     * parse the data. Any parsed message returns true, even one whose order type matches no
     * branch.
     */
    public boolean handleDeviceMessage(String data) {
        if (data == null) {
            return false;
        }
        if (data.length() == 4 && data.equals("1000")) {
            //固定报文"1000"只发送事件，不再解析
            EventBus.getDefault().post(new EmptyHolder());
            return false;
        }
        DeviceMsgBean msgBean = DeviceController.getInstance().parse(data);
        if (msgBean == null) {
            return false;
        }
        int orderType = msgBean.getOrderType();
        state.setOrderType(orderType);
        if (orderType == 1) {
            //设备连接信息，mac等
            DeviceMsgBean.ConnectData connectData = msgBean.getConnectData();
            String tem = connectData.getMac();
            state.setMac(tem);
            state.setIsSSIDSet(connectData.getIsSSIDSet());
            state.setIsConnectWifi(connectData.getIsConnectWifi());
            state.setIsConnectSocket(connectData.getIsConnectSocket());
        } else if (orderType == 2) { //连接密码
            DeviceMsgBean.ConnectData connectData = msgBean.getConnectData();
            String temp = connectData.getPwd();
            state.setPwd(temp);
        } else if (orderType == 5) {
            DeviceMsgBean.OperateData operateData = msgBean.getOperateData();
            // The outer orderType is replaced by the one carried in the operate data. Unlike
            // applyControlFrame, work part and times are stored as given, without the +1 shift or
            // the 3600 cap, and reset state and work day are not set.
            state.setOrderType(operateData.getOrderType());
            state.setPumpAutoClose(operateData.getOnOff());
            state.setModelType(operateData.getRunModel());
            state.setFanRotate(operateData.getFanRotate());
            state.setWiFiModel(operateData.getConnectModel());
            state.setFanWorkState(operateData.getFanOnOff());
            state.setPumpWorkState(operateData.getWorkPumpNumber());
            state.setWorkDuan(operateData.getWorkPart());
            state.setPumpPressure(operateData.getWorkModel());
            state.setOilCapacity(operateData.getOilPercent());
            state.setDensity(operateData.getGear());
            state.setRunTime(operateData.getWorkTime());
            state.setPauseTime(operateData.getStopTime());
            String startTime = formatTime(operateData.getStartTimeHour(), operateData.getStartTimeMin());
            String endTime = formatTime(operateData.getEndTimeHour(), operateData.getEndTimeMin());
            state.setStarTime(startTime);
            state.setEndTime(endTime);
            state.setWiFiStrength(operateData.getWifiRSSI());
            state.setErrorCode(operateData.getDeviceError());
            state.setPower(operateData.getPower());
        } else if (orderType == 10) {
            // Capacity, oil type and update flag are taken from the message directly, with no
            // comparison against the stored values.
            DeviceMsgBean.OilData oilData = msgBean.getOilData();
            state.setMaxOilCapacity(oilData.getMaxOilCapacity());
            state.setOilTypeId(oilData.getOilTypeId());
            state.setIsOilUpdate(oilData.getIsOilUpdate());
        } else if (orderType == 8) {
            // Unlike the "08" frame path, this branch is not gated by requestError, so it always
            // records the hardware info and triggers a report.
            DeviceMsgBean.OperateData operateData = msgBean.getOperateData();
            String hardwareMsg = operateData.getHardwareName();
            String version = operateData.getHardwareVersion();
            int chipType = operateData.getDeviceTranslateModel();
            state.setHardwareMsg(hardwareMsg);
            state.setHardwareVersion(version);
            state.setChipType(chipType);
            reportDeviceInfo(hardwareMsg, version, chipType);
        } else if (orderType == 9) {
            //工作日
            idleWeekDays.clear();
            runWeekDays.clear();
            runGears.clear();
            List<DeviceMsgBean.TimerData> timerDatas = msgBean.getTimerData();
            for (int i = 0; i < timerDatas.size(); i++) {
                DeviceMsgBean.TimerData timerData = timerDatas.get(i);
                int runModel = timerData.getRunModel();
                String weekDay = timerData.getWeekDay();
                int gear = timerData.getGear();
                // Run model 1 marks a working day and records its gear. Any other value marks an
                // idle day and records no gear.
                if (runModel == 1) {
                    runWeekDays.add(weekDay);
                    runGears.add(gear + "");
                } else {
                    idleWeekDays.add(weekDay);
                }
            }
            state.setWeekManualList(idleWeekDays);
            state.setWeekGearList(runWeekDays);
            state.setGearList(runGears);
        } else if (orderType == 252) {
            DeviceMsgBean.OilData oilData = msgBean.getOilData();
            String version = oilData.getOilName();
            state.setOilName(version);
        } else if (orderType == 251) {
            DeviceMsgBean.ConnectData oilData = msgBean.getConnectData();
            String version = oilData.getBleName();
            state.setBleName(version);
        } else if (orderType == 6 || orderType == 7) {
            //定时状态
            idleWeekDays.clear();
            runWeekDays.clear();
            runGears.clear();
            timerList.clear();
            List<DeviceMsgBean.TimerData> timerDatas = msgBean.getTimerData();
            for (int i = 0; i < timerDatas.size(); i++) {
                DeviceMsgBean.TimerData timerData = timerDatas.get(i);
                int runModel = timerData.getRunModel();
                int timerNumber = timerData.getTimerNumber();
                int type = timerData.getTimerType();
                int startHour = timerData.getStartTimeHour();
                int startMin = timerData.getStartTimeMin();
                int endHour = timerData.getEndTimeHour();
                int endMin = timerData.getEndTimeMin();
                int worktime = timerData.getWorkTime();
                int stoptime = timerData.getStopTime();
                String weekDay = timerData.getWeekDay();
                int gear = timerData.getGear();
                String startTime = formatTime(startHour, startMin);
                String endTime = formatTime(endHour, endMin);
                TimerBean timerBean = new TimerBean(timerNumber, startTime, endTime,
                        worktime + "", stoptime + "", type);
                timerList.add(timerBean);
                if (runModel == 1) {
                    runWeekDays.add(weekDay);
                    runGears.add(gear + "");
                } else {
                    idleWeekDays.add(weekDay);
                }
            }
            state.setWeekManualList(idleWeekDays);
            state.setWeekGearList(runWeekDays);
            state.setGearList(runGears);

            DeviceMsgBean.SystemTimeData systemTimeData = msgBean.getSystemTimeData();
            int year = systemTimeData.getYear();
            int month = systemTimeData.getMonth();
            int day = systemTimeData.getDay();
            int week = systemTimeData.getWeek();
            int hour = systemTimeData.getHour();
            int min = systemTimeData.getMin();
            int second = systemTimeData.getSecond();
            // The detail receives the shared timerList instance, which is cleared on the next 6 or
            // 7 message. The week-hour bits are fixed to "7F" instead of being read from the
            // message.
            DevDataBean.ModelDetail detail = new DevDataBean.ModelDetail(timerList,
                    year,
                    month,
                    day,
                    week,
                    hour,
                    min,
                    second,
                    "7F"
            );
            state.setModelDetail(detail);
        }
        return true;
    }
}
