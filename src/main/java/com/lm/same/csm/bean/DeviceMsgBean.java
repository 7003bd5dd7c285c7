/*
 * Holds a mutable snapshot of one device's state as plain data, grouped into nested holders for
 * operation status, fuel, system clock, six timer slots, timer work days and connection details.
 * The outer bean creates every holder eagerly, so on a fresh instance none of its object getters
 * return null until a setter stores null. Callers fill fields through setters and read them
 * through getters. No method here parses, converts or validates a value, so each field keeps
 * exactly what the filling code wrote. clear() walks each held part and resets it in place, so one
 * instance and its holder objects can be reused across messages.
 */
package com.lm.same.csm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here guards concurrent access. The getters hand out the live nested objects and the live
 * list, so any change made through them changes this bean itself.
 */
public class DeviceMsgBean {

    /**
     * The bean's own order type. It is a separate field from OperateData's orderType: the two are
     * set independently, and clear() resets only the nested one.
     */
    private int orderType;

    /**
     * Created by the field initializer, which runs before the constructor body. That is why
     * operateData, oilData and systemTimeData exist on a new instance even though the constructor
     * never assigns them.
     */
    private OperateData operateData = new OperateData();

    private OilData oilData = new OilData();

    private SystemTimeData systemTimeData = new SystemTimeData();

    /**
     * The constructor fills this list to exactly six entries. setTimerData can later replace it
     * with a list of any size, or with null.
     */
    private List<TimerData> timerData = new ArrayList<>();

    /**
     * Assigned in the constructor rather than here. Either placement gives every new instance a
     * non-null holder.
     */
    private TimerWorkData timerWorkData;

    private ConnectData connectData;

    public DeviceMsgBean() {
        // Six slots are created up front so callers can read or fill slots 0 to 5 with get(i)
        // without adding first. On this default list, get(6) or any higher index throws
        // IndexOutOfBoundsException.
        for(int i =0;i<6;i++){
            timerData.add(new TimerData());
        }
        timerWorkData = new TimerWorkData();
        connectData = new ConnectData();
    }

    /**
     * Resets every nested holder in place instead of replacing it. References a caller already
     * took from the getters therefore keep pointing at the live, now-reset objects. The bean's own
     * orderType is left unchanged. The timer list keeps its size, and only the fields of each
     * entry are reset.
     */
    public void clear() {
        // Each part is null-checked because every setter accepts null. A part that is null is
        // skipped and stays null after clear.
        if (operateData != null) {
            operateData.clear();
        }

        if (oilData != null) {
            oilData.clear();
        }

        if (systemTimeData != null) {
            systemTimeData.clear();
        }
        if (timerWorkData != null) {
            timerWorkData.clear();
        }
        // The list itself may be null after setTimerData(null). Its entries are used directly,
        // though, so a null element inside the list would throw NullPointerException here.
        if (timerData != null) {
            for (TimerData td : timerData)
                td.clear();
        }
        if (connectData != null) {
            connectData.clear();
        }
    }

    public ConnectData getConnectData() {
        return connectData;
    }

    public OilData getOilData() {
        return oilData;
    }

    public OperateData getOperateData() {
        return operateData;
    }

    /**
     * Returns the top-level order type only. The value stored in OperateData is read through
     * getOperateData().getOrderType() and may differ.
     */
    public int getOrderType() {
        return orderType;
    }

    public SystemTimeData getSystemTimeData() {
        return systemTimeData;
    }

    /**
     * Returns the live list, not a copy. Adding, removing or editing entries through it changes
     * this bean directly, and clear() will reset whatever entries are in it at that time.
     */
    public List<TimerData> getTimerData() {
        return timerData;
    }

    public TimerWorkData getTimerWorkData() {
        return timerWorkData;
    }

    /**
     * Stores the reference as given, null included. After a null, getConnectData returns null and
     * clear() skips this part.
     */
    public void setConnectData(ConnectData connectData) {
        this.connectData = connectData;
    }

    public void setOilData(OilData oilData) {
        this.oilData = oilData;
    }

    public void setOperateData(OperateData operateData) {
        this.operateData = operateData;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSystemTimeData(SystemTimeData systemTimeData) {
        this.systemTimeData = systemTimeData;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up in this bean. The six-entry layout from the constructor is not checked, so a shorter
     * list makes high indexes fail on get.
     */
    public void setTimerData(List<TimerData> timerData) {
        this.timerData = timerData;
    }

    public void setTimerWorkData(TimerWorkData timerWorkData) {
        this.timerWorkData = timerWorkData;
    }


    /**
     * Builds the text by string concatenation. That calls each part's toString and prints the word
     * null for a missing part. The timer list prints through the list's own toString, which shows
     * one TimerData entry per slot in list order.
     */
    @Override
    public String toString() {
        return "DeviceMsgBean{" +
                "orderType=" + orderType +
                ", operateData=" + operateData +
                ", oilData=" + oilData +
                ", systemTimeData=" + systemTimeData +
                ", timerData=" + timerData +
                ", timerWorkData=" + timerWorkData +
                ", connectData=" + connectData +
                '}';
    }

    /**
     * Connection details kept as flat fields. The int flags start at 0 and the strings at null,
     * and clear() restores those same values, so a fresh instance and a cleared instance hold
     * identical state.
     */
    public static class ConnectData {
        private String bleName;
        private int agreement;
        private String pwd;
        private int isSSIDSet;
        private int isConnectWifi;
        private int isConnectSocket;
        private String mac;

        /**
         * Uses the same values Java gives new fields, so nothing from a previous connection is
         * left in any field after this call.
         */
        public void clear() {
            bleName = null;
            agreement = 0;
            pwd = null;
            isSSIDSet = 0;
            isConnectWifi = 0;
            isConnectSocket = 0;
            mac = null;
        }

        public int getAgreement() {
            return agreement;
        }

        public String getBleName() {
            return bleName;
        }

        public int getIsConnectSocket() {
            return isConnectSocket;
        }

        public int getIsConnectWifi() {
            return isConnectWifi;
        }

        public int getIsSSIDSet() {
            return isSSIDSet;
        }

        public String getMac() {
            return mac;
        }

        public String getPwd() {
            return pwd;
        }

        public void setAgreement(int agreement) {
            this.agreement = agreement;
        }

        public void setBleName(String bleName) {
            this.bleName = bleName;
        }

        public void setIsConnectSocket(int isConnectSocket) {
            this.isConnectSocket = isConnectSocket;
        }

        public void setIsConnectWifi(int isConnectWifi) {
            this.isConnectWifi = isConnectWifi;
        }

        public void setIsSSIDSet(int isSSIDSet) {
            this.isSSIDSet = isSSIDSet;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        /**
         * Wraps each string field in single quotes so its bounds show in the output. A null string
         * still prints as the word null inside the quotes.
         */
        @Override
        public String toString() {
            return "ConnectData{" +
                    "bleName='" + bleName + '\'' +
                    ", agreement=" + agreement +
                    ", pwd='" + pwd + '\'' +
                    ", isSSIDSet=" + isSSIDSet +
                    ", isConnectWifi=" + isConnectWifi +
                    ", isConnectSocket=" + isConnectSocket +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }

    /**
     * Holds a single work-day string. No format is checked here, so whatever text the filler
     * stores is returned unchanged by getWorkDay.
     */
    public static class TimerWorkData {
        private String workDay;

        public void clear() {
            workDay = null;
        }

        public String getWorkDay() {
            return workDay;
        }

        public void setWorkDay(String workDay) {
            this.workDay = workDay;
        }
    }

    /**
     * One timer slot, and the outer bean pre-creates six of them. Start and end times are kept as
     * separate hour and minute ints, so a start of 08:30 is stored as startTimeHour 8 and
     * startTimeMin 30. Nothing here checks the ranges, or that the end time comes after the start
     * time.
     */
    public static class TimerData {

        /**
         * This is a separate field from OperateData's runModel. Setting one never changes the
         * other.
         */
        private int runModel;
        private int timerNumber;
        private int workTime;
        private int stopTime;
        private int startTimeHour;
        private int startTimeMin;
        private int endTimeHour;
        private int endTimeMin;
        private int timerType;
        private String weekDay;
        //  设置档位 默认为1档
        private int gear = 1;

        /**
         * Zeroes every int field and sets weekDay back to null. Because it resets in place, the
         * slot keeps its position in the outer list.
         */
        public void clear() {
            runModel = 0;
            timerNumber = 0;
            workTime = 0;
            stopTime = 0;
            startTimeHour = 0;
            startTimeMin = 0;
            endTimeHour = 0;
            endTimeMin = 0;
            timerType = 0;
            weekDay = null;
            gear = 0;
        }

        public int getEndTimeHour() {
            return endTimeHour;
        }

        public int getEndTimeMin() {
            return endTimeMin;
        }

        public int getGear() {
            return gear;
        }

        public int getRunModel() {
            return runModel;
        }

        public int getStartTimeHour() {
            return startTimeHour;
        }

        public int getStartTimeMin() {
            return startTimeMin;
        }

        public int getStopTime() {
            return stopTime;
        }

        public int getTimerNumber() {
            return timerNumber;
        }

        public int getTimerType() {
            return timerType;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public int getWorkTime() {
            return workTime;
        }

        public void setEndTimeHour(int endTimeHour) {
            this.endTimeHour = endTimeHour;
        }

        public void setEndTimeMin(int endTimeMin) {
            this.endTimeMin = endTimeMin;
        }

        public void setGear(int gear) {
            this.gear = gear;
        }

        public void setRunModel(int runModel) {
            this.runModel = runModel;
        }

        public void setStartTimeHour(int startTimeHour) {
            this.startTimeHour = startTimeHour;
        }

        public void setStartTimeMin(int startTimeMin) {
            this.startTimeMin = startTimeMin;
        }

        public void setStopTime(int stopTime) {
            this.stopTime = stopTime;
        }

        public void setTimerNumber(int timerNumber) {
            this.timerNumber = timerNumber;
        }

        public void setTimerType(int timerType) {
            this.timerType = timerType;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public void setWorkTime(int workTime) {
            this.workTime = workTime;
        }

        /**
         * Quotes weekDay so its bounds are visible in the output, and prints gear last, matching
         * the order the fields are declared in.
         */
        @Override
        public String toString() {
            return "TimerData{" +
                    "runModel=" + runModel +
                    ", timerNumber=" + timerNumber +
                    ", workTime=" + workTime +
                    ", stopTime=" + stopTime +
                    ", startTimeHour=" + startTimeHour +
                    ", startTimeMin=" + startTimeMin +
                    ", endTimeHour=" + endTimeHour +
                    ", endTimeMin=" + endTimeMin +
                    ", timerType=" + timerType +
                    ", weekDay='" + weekDay + '\'' +
                    ", gear=" + gear +
                    '}';
        }
    }

    /**
     * A device clock reading split into separate int fields. No calendar rule is applied, so a
     * value such as month 13 or hour 25 is stored unchanged. The week field is stored on its own
     * and is never computed from year, month and day, so it can disagree with them if the filler
     * sets it that way.
     */
    public static class SystemTimeData {
        private int year;
        private int month;
        private int day;
        private int week;
        private int hour;
        private int min;
        private int second;

        /**
         * Sets all seven fields to 0. The result is not a real calendar date, so code reading a
         * cleared instance sees zeros rather than a valid time.
         */
        public void clear() {
            year = 0;
            month = 0;
            day = 0;
            week = 0;
            hour = 0;
            min = 0;
            second = 0;
        }

        public int getDay() {
            return day;
        }

        public int getHour() {
            return hour;
        }

        public int getMin() {
            return min;
        }

        public int getMonth() {
            return month;
        }

        public int getSecond() {
            return second;
        }

        public int getWeek() {
            return week;
        }

        public int getYear() {
            return year;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    /**
     * Fuel state. None of its values is derived from another: currentOilCapacity, maxOilCapacity
     * and the percent held in OperateData are each stored separately. They stay consistent only if
     * whoever fills them sets them together.
     */
    public static class OilData {
        /**
         * These three IDs and the name are independent fields. Setting oilNameId does not look up
         * or change oilName.
         */
        private int oilTypeId;
        private int oilNameId;
        private String oilName;
        //  燃料容量ID 或 滴数
        private int oilCapacityId;
        //  燃料是否已更新 0 未更新 1已更新
        private int isOilUpdate;
        //  总容量
        private int maxOilCapacity = 0;
        //  当前剩余容量
        private int currentOilCapacity = 0;
        //  每小时耗油量
        private int speedOilCapacity = 0;
        //  每小时用油小数 1 代表 0.1
        private int consumeOilSpeedDecimal = 0;
        //  是否校验错误 0 不是  1 是，当燃料容量ID 或 滴数 校验错误 该位为1
        private int isErrorOil = 0;
        //  燃料剩余量板子是否写入flash 默认是false
        private boolean oilWrite;
        //  燃料UUID
        private String oilUUID;

        /**
         * Returns every int to 0, oilWrite to false, and oilName and oilUUID to null rather than
         * to empty text. Code reading after a clear must therefore handle null strings.
         */
        public void clear() {
            oilTypeId = 0;
            oilNameId = 0;
            oilName = null;
            oilCapacityId = 0;
            isOilUpdate = 0;
            maxOilCapacity = 0;
            currentOilCapacity = 0;
            speedOilCapacity = 0;
            consumeOilSpeedDecimal = 0;
            isErrorOil = 0;
            oilWrite = false;
            oilUUID = null;
        }

        public int getConsumeOilSpeedDecimal() {
            return consumeOilSpeedDecimal;
        }

        public int getCurrentOilCapacity() {
            return currentOilCapacity;
        }

        public int getIsErrorOil() {
            return isErrorOil;
        }

        public int getIsOilUpdate() {
            return isOilUpdate;
        }

        public int getMaxOilCapacity() {
            return maxOilCapacity;
        }

        public int getOilCapacityId() {
            return oilCapacityId;
        }

        public String getOilName() {
            return oilName;
        }

        public int getOilNameId() {
            return oilNameId;
        }

        public int getOilTypeId() {
            return oilTypeId;
        }

        public String getOilUUID() {
            return oilUUID;
        }

        public int getSpeedOilCapacity() {
            return speedOilCapacity;
        }

        /**
         * Uses the is-prefix getter form because the field is a boolean. It reads false both on a
         * new instance and after clear.
         */
        public boolean isOilWrite() {
            return oilWrite;
        }

        public void setConsumeOilSpeedDecimal(int consumeOilSpeedDecimal) {
            this.consumeOilSpeedDecimal = consumeOilSpeedDecimal;
        }

        public void setCurrentOilCapacity(int currentOilCapacity) {
            this.currentOilCapacity = currentOilCapacity;
        }

        public void setIsErrorOil(int isErrorOil) {
            this.isErrorOil = isErrorOil;
        }

        public void setIsOilUpdate(int isOilUpdate) {
            this.isOilUpdate = isOilUpdate;
        }

        public void setMaxOilCapacity(int maxOilCapacity) {
            this.maxOilCapacity = maxOilCapacity;
        }

        public void setOilCapacityId(int oilCapacityId) {
            this.oilCapacityId = oilCapacityId;
        }

        public void setOilName(String oilName) {
            this.oilName = oilName;
        }

        public void setOilNameId(int oilNameId) {
            this.oilNameId = oilNameId;
        }

        public void setOilTypeId(int oilTypeId) {
            this.oilTypeId = oilTypeId;
        }

        public void setOilUUID(String oilUUID) {
            this.oilUUID = oilUUID;
        }

        public void setOilWrite(boolean oilWrite) {
            this.oilWrite = oilWrite;
        }

        public void setSpeedOilCapacity(int speedOilCapacity) {
            this.speedOilCapacity = speedOilCapacity;
        }
    }

    /**
     * The running-state report. It holds power, modes, fan, gear, times, battery, Wi-Fi signal,
     * error flag and hardware identity, each kept as an int code or a string. The codes are stored
     * as given. Nothing here maps them to named constants or checks the ranges that the field
     * notes describe.
     */
    public static class OperateData {
        /**
         * A separate field from the outer bean's orderType. Clearing the outer bean resets this
         * one but not that one.
         */
        private int orderType;

        //  CC下标
        private int connectModel;

        // 运行模式 AA下标
        private int runModel;

        //  开关机（Power）
        private int onOff;

        //  工作部位
        private int workPart;

        //  工作模式 BB下标
        private int workModel;

        //  泵数量
        private int workPumpNumber;

        //  风扇开关 0 关 1 开
        private int fanOnOff;

        //  风扇转速 档位1 档位2
        private int fanRotate;

        //  燃料剩余量 百分比
        private int oilPercent;

        //  档位 1 2 3
        private int gear;

        //  工作时间
        private int workTime;

        //  停止时间
        private int stopTime;

        //  全日常开工作开始Hour
        private int startTimeHour;

        //  全日常开工作开始Min
        private int startTimeMin;

        //  全日常开工作结束Hour
        private int endTimeHour;

        //  全日常开工作结束Min
        private int endTimeMin;

        //  电池电量  0-100%
        private int power;

        //  雾化器转换模式 0 吸烟模式 1 调理模式
        private int deviceTranslateModel;

        //  wifi的rssi
        private int wifiRSSI;

        //  设备自检状态 0-没有错误 1-有错误
        private int deviceError;

        //  硬件名称
        private String hardwareName;

        //  硬件版本号
        private String hardwareVersion;

        //  硬件版本日期
        private String versionDate;

        /**
         * Resets all twenty-one int fields to 0 and the three hardware strings to null. After
         * this, a read of 0, such as onOff 0 or deviceError 0, cannot be told apart from a device
         * that actually reported 0.
         */
        public void clear(){
            orderType = 0;
            connectModel = 0;
            runModel = 0;
            onOff = 0;
            workPart = 0;
            workModel = 0;
            workPumpNumber = 0;
            fanOnOff = 0;
            fanRotate = 0;
            oilPercent = 0;
            gear = 0;
            workTime = 0;
            stopTime = 0;
            startTimeHour = 0;
            startTimeMin = 0;
            endTimeHour = 0;
            endTimeMin = 0;
            power = 0;
            deviceTranslateModel = 0;
            wifiRSSI = 0;
            deviceError = 0;
            hardwareName = null;
            hardwareVersion = null;
            versionDate = null;
        }

        public int getConnectModel() {
            return connectModel;
        }

        public int getDeviceError() {
            return deviceError;
        }

        public int getDeviceTranslateModel() {
            return deviceTranslateModel;
        }

        public int getEndTimeHour() {
            return endTimeHour;
        }

        public int getEndTimeMin() {
            return endTimeMin;
        }

        public int getFanOnOff() {
            return fanOnOff;
        }

        public int getFanRotate() {
            return fanRotate;
        }

        /**
         * Operation gear, kept apart from each TimerData slot's gear. The two are never
         * synchronized here.
         */
        public int getGear() {
            return gear;
        }

        public String getHardwareName() {
            return hardwareName;
        }

        public String getHardwareVersion() {
            return hardwareVersion;
        }

        public int getOilPercent() {
            return oilPercent;
        }

        public int getOnOff() {
            return onOff;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPower() {
            return power;
        }

        public int getRunModel() {
            return runModel;
        }

        public int getStartTimeHour() {
            return startTimeHour;
        }

        public int getStartTimeMin() {
            return startTimeMin;
        }

        public int getStopTime() {
            return stopTime;
        }

        public String getVersionDate() {
            return versionDate;
        }

        /**
         * Returns the signal value exactly as stored. No unit conversion or sign handling is done
         * here.
         */
        public int getWifiRSSI() {
            return wifiRSSI;
        }

        public int getWorkModel() {
            return workModel;
        }

        public int getWorkPart() {
            return workPart;
        }

        public int getWorkPumpNumber() {
            return workPumpNumber;
        }

        public int getWorkTime() {
            return workTime;
        }

        public void setConnectModel(int connectModel) {
            this.connectModel = connectModel;
        }

        public void setDeviceError(int deviceError) {
            this.deviceError = deviceError;
        }

        public void setDeviceTranslateModel(int deviceTranslateModel) {
            this.deviceTranslateModel = deviceTranslateModel;
        }

        public void setEndTimeHour(int endTimeHour) {
            this.endTimeHour = endTimeHour;
        }

        public void setEndTimeMin(int endTimeMin) {
            this.endTimeMin = endTimeMin;
        }

        public void setFanOnOff(int fanOnOff) {
            this.fanOnOff = fanOnOff;
        }

        public void setFanRotate(int fanRotate) {
            this.fanRotate = fanRotate;
        }

        public void setGear(int gear) {
            this.gear = gear;
        }

        public void setHardwareName(String hardwareName) {
            this.hardwareName = hardwareName;
        }

        public void setHardwareVersion(String hardwareVersion) {
            this.hardwareVersion = hardwareVersion;
        }

        public void setOilPercent(int oilPercent) {
            this.oilPercent = oilPercent;
        }

        public void setOnOff(int onOff) {
            this.onOff = onOff;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public void setRunModel(int runModel) {
            this.runModel = runModel;
        }

        public void setStartTimeHour(int startTimeHour) {
            this.startTimeHour = startTimeHour;
        }

        public void setStartTimeMin(int startTimeMin) {
            this.startTimeMin = startTimeMin;
        }

        public void setStopTime(int stopTime) {
            this.stopTime = stopTime;
        }

        public void setVersionDate(String versionDate) {
            this.versionDate = versionDate;
        }

        public void setWifiRSSI(int wifiRSSI) {
            this.wifiRSSI = wifiRSSI;
        }

        public void setWorkModel(int workModel) {
            this.workModel = workModel;
        }

        public void setWorkPart(int workPart) {
            this.workPart = workPart;
        }

        public void setWorkPumpNumber(int workPumpNumber) {
            this.workPumpNumber = workPumpNumber;
        }

        public void setWorkTime(int workTime) {
            this.workTime = workTime;
        }

        /**
         * Quotes hardwareName and hardwareVersion so their bounds are visible. The int fields
         * print bare, in the order they are declared.
         */
        @Override
        public String toString() {
            return "OperateData{" +
                    "orderType=" + orderType +
                    ", connectModel=" + connectModel +
                    ", runModel=" + runModel +
                    ", onOff=" + onOff +
                    ", workPart=" + workPart +
                    ", workModel=" + workModel +
                    ", workPumpNumber=" + workPumpNumber +
                    ", fanOnOff=" + fanOnOff +
                    ", fanRotate=" + fanRotate +
                    ", oilPercent=" + oilPercent +
                    ", gear=" + gear +
                    ", workTime=" + workTime +
                    ", stopTime=" + stopTime +
                    ", startTimeHour=" + startTimeHour +
                    ", startTimeMin=" + startTimeMin +
                    ", endTimeHour=" + endTimeHour +
                    ", endTimeMin=" + endTimeMin +
                    ", power=" + power +
                    ", deviceTranslateModel=" + deviceTranslateModel +
                    ", wifiRSSI=" + wifiRSSI +
                    ", deviceError=" + deviceError +
                    ", hardwareName='" + hardwareName + '\'' +
                    ", hardwareVersion='" + hardwareVersion + '\'' +
                    '}';
        }
    }
}
