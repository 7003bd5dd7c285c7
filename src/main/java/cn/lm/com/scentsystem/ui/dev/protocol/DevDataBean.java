/*
 * Holds one device's reported state, from pump, fan, WiFi and oil readings to timing strings and
 * mode lists, as plain mutable fields read and written through accessors. A nested ModelDetail
 * carries a timer list plus separate date and time parts and is attached through setModelDetail.
 * reset clears hardware, oil, chip, password, mac and connection fields and zeroes ModelDetail's
 * date and time, while resetConnectState clears only the three connection flags; other settings
 * survive both. Nothing is synchronized, so an instance shared across threads needs outside
 * coordination.
 */
package cn.lm.com.scentsystem.ui.dev.protocol;

import android.text.TextUtils;

import cn.lm.com.scentsystem.bean.TimerBean;

import java.util.List;

public class DevDataBean {
    private int Order_Type;
    private int pauseTime;


    /**
     * Starts at 1, like Fan_Work_State, Fan_Rotate and modelType; reset does not touch these, so
     * they keep whatever was last set.
     */
    private int Pump_Auto_Close = 1;
    private int Pump_Pressure;
    private int Pump_Work_Day;
    private int Pump_Work_State;
    //总开关
    private int power = 0;
    private String bleName;
    private String pwd;
    private String mac;
    private String endTime;
    private String starTime;
    /**
     * Unlike starTime and endTime, this string has no fallback, so getUpdateNetworkTime returns
     * null until it is set.
     */
    private String updateNetworkTime;
    private String Manual_Mode;
    private String Gear_Mode;
    /**
     * The three lists are stored by their setters as given and returned by their getters as the
     * same objects, so edits through either reference are shared.
     */
    private List<String> weekManualList;
    private List<String> weekGearList;
    private List<String> gearList;
    private int WiFi_Reset;
    private int WiFi_Model;
    private int WiFi_Connect_State;

    private int Dev_Reset;
    private int OilTypeId;
    private int Fan_Work_State = 1;
    private int Fan_Rotate = 1;
    private String Hardware_MSG;
    private String hardwareVersion;
    private int WiFi_Strength;
    private String Product_Number;
    private int modelType = 1;
    private int Density;
    /**
     * Defaults to 1.0 and reset writes 1.0 back, so after a reset getOilCapacity returns 1.0
     * rather than 0.
     */
    private double Oil_Capacity = 1.0;
    private int OilCapacityId;
    private int WorkDuan;
    private int OilNameId;
    private String oilName;
    /**
     * These oil readings start at 0, and reset zeroes them again along with the oil ids and
     * oilName.
     */
    private int isErrorOil = 0;
    private int isOilUpdate;
    private int currentOilCapacity = 0;
    private int speedOilCapacity = 0;
    private int maxOilCapacity = 0;
    private int runTime;
    private int chipType;


    /**
     * Connection flags held as ints; both reset and resetConnectState set all three back to 0.
     */
    private int isSSIDSet;
    private int isConnectWifi;
    private int isConnectSocket;

    private int errorCode;


    /**
     * Null until setModelDetail is called; reset checks for null before zeroing its date and time.
     */
    private ModelDetail modelDetail;


    /**
     * Timer list plus a date and time split into separate int parts and a workDay string; the
     * parts are plain ints with no range checks, so any value a caller sets is kept.
     */
    public static class ModelDetail {
        private List<TimerBean> timeBeanList;
        private int year, month, day, week, hour, min, second;
        private String workDay;

        /**
         * Stores the given list reference rather than a copy, so later changes the caller makes to
         * that list show through getTimeBeanList.
         */
        public ModelDetail(List<TimerBean> timeBeanList, int year, int month, int day, int week, int hour, int min, int second, String workDay) {
            this.timeBeanList = timeBeanList;
            this.year = year;
            this.month = month;
            this.day = day;
            this.week = week;
            this.hour = hour;
            this.min = min;
            this.second = second;
            this.workDay = workDay;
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

        /**
         * Returns the stored list itself; ModelDetail has no setter for it, so it can change only
         * through this reference or the constructor's argument.
         */
        public List<TimerBean> getTimeBeanList() {
            return timeBeanList;
        }

        public int getWeek() {
            return week;
        }

        public String getWorkDay() {
            return workDay;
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

        public void setWorkDay(String workDay) {
            this.workDay = workDay;
        }

        public void setYear(int year) {
            this.year = year;
        }

        @Override
        public String toString() {
            return "ModelDetail{" +
                    "timeBeanList=" + timeBeanList +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", week=" + week +
                    ", hour=" + hour +
                    ", min=" + min +
                    ", workDay='" + workDay + '\'' +
                    '}';
        }
    }

    public String getOilName() {
        return oilName;
    }

    /**
     * Accessor names drop the underscores of their fields, so setOrderType writes Order_Type and
     * setPumpAutoClose writes Pump_Auto_Close; search by accessor name when looking for callers.
     */
    public void setOrderType(int order_Type) {
        Order_Type = order_Type;
    }

    public int getOilNameId() {
        return OilNameId;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public int getOilTypeId() {
        return OilTypeId;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * Returns 1.0 unless set otherwise; setOilCapacity accepts any double, including 0 or negative
     * values, without a check.
     */
    public double getOilCapacity() {
        return Oil_Capacity;
    }

    public void setProductNumber(String product_Number) {
        Product_Number = product_Number;
    }

    public int getOrderType() {
        return Order_Type;
    }

    public void setPumpAutoClose(int pump_Auto_Close) {
        Pump_Auto_Close = pump_Auto_Close;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public void setPumpPressure(int pump_Pressure) {
        Pump_Pressure = pump_Pressure;
    }

    public int getPower() {
        return power;
    }

    public void setPumpWorkDay(int pump_Work_Day) {
        Pump_Work_Day = pump_Work_Day;
    }

    public String getProductNumber() {
        return Product_Number;
    }

    public void setPumpWorkState(int pump_Work_State) {
        Pump_Work_State = pump_Work_State;
    }

    public int getPumpAutoClose() {
        return Pump_Auto_Close;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getPumpPressure() {
        return Pump_Pressure;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public int getPumpWorkDay() {
        return Pump_Work_Day;
    }

    public void setSpeedOilCapacity(int speedOilCapacity) {
        this.speedOilCapacity = speedOilCapacity;
    }

    public int getPumpWorkState() {
        return Pump_Work_State;
    }

    public void setStarTime(String starTime) {
        this.starTime = starTime;
    }

    public String getPwd() {
        return pwd;
    }

    public void setUpdateNetworkTime(String update_Network_Time) {
        updateNetworkTime = update_Network_Time;
    }

    public int getRunTime() {
        return runTime;
    }

    public void setWeekGearList(List<String> weekGearList) {
        this.weekGearList = weekGearList;
    }

    public int getSpeedOilCapacity() {
        return speedOilCapacity;
    }

    public void setWeekManualList(List<String> weekManualList) {
        this.weekManualList = weekManualList;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an unset start time reads as "00:00"
     * while the field itself stays null.
     */
    public String getStarTime() {
        if (TextUtils.isEmpty(starTime)) {
            return "00:00";
        }
        return starTime;
    }

    public void setWiFiConnectState(int wiFi_Connect_State) {
        WiFi_Connect_State = wiFi_Connect_State;
    }

    public String getUpdateNetworkTime() {
        return updateNetworkTime;
    }

    public void setWiFiModel(int wiFi_Model) {
        WiFi_Model = wiFi_Model;
    }

    public List<String> getWeekGearList() {
        return weekGearList;
    }

    public void setWiFiReset(int wiFi_Reset) {
        WiFi_Reset = wiFi_Reset;
    }

    public List<String> getWeekManualList() {
        return weekManualList;
    }

    public void setWiFiStrength(int wiFi_Strength) {
        WiFi_Strength = wiFi_Strength;
    }

    public int getWiFiConnectState() {
        return WiFi_Connect_State;
    }

    public void setWorkDuan(int workDuan) {
        WorkDuan = workDuan;
    }

    public int getWiFiModel() {
        return WiFi_Model;
    }

    public int getWiFiReset() {
        return WiFi_Reset;
    }

    public int getWiFiStrength() {
        return WiFi_Strength;
    }

    public int getWorkDuan() {
        return WorkDuan;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    /**
     * Clears hardware message and version, product number, oil fields, chip type, password,
     * connection flags and mac, restoring Oil_Capacity to its 1.0 default and each other int it
     * lists to 0. Fields it does not list, among them power, pump and fan settings, times, mode
     * strings, lists, bleName, modelType and errorCode, keep their values.
     */
    public void reset() {
        Hardware_MSG = null;
        hardwareVersion = null;
        Product_Number = null;
        Oil_Capacity = 1.0;
        OilTypeId = 0;
        isOilUpdate = 0;
        maxOilCapacity = 0;
        currentOilCapacity = 0;
        speedOilCapacity = 0;
        isErrorOil = 0;
        OilNameId = 0;
        oilName = null;
        OilCapacityId = 0;
        chipType = 0;
        pwd = null;
        isSSIDSet = 0;
        isConnectWifi = 0;
        isConnectSocket = 0;
        mac = null;
        // Only year, month, day, hour, min and second are zeroed; week, workDay and the timer list
        // stay, and the ModelDetail object itself is kept rather than replaced.
        if (modelDetail != null) {
            modelDetail.setYear(0);
            modelDetail.setMonth(0);
            modelDetail.setDay(0);
            modelDetail.setHour(0);
            modelDetail.setMin(0);
            modelDetail.setSecond(0);
        }

    }

    /**
     * No bound ties currentOilCapacity to maxOilCapacity; a caller may set current above max and
     * the bean keeps both as given.
     */
    public void setCurrentOilCapacity(int currentOilCapacity) {
        this.currentOilCapacity = currentOilCapacity;
    }

    /**
     * Clears just the three connection flags that reset also clears, leaving hardware and oil data
     * in place.
     */
    public void resetConnectState() {
        isSSIDSet = 0;
        isConnectWifi = 0;
        isConnectSocket = 0;
    }

    public void setDensity(int density) {
        Density = density;
    }

    public String getBleName() {
        return bleName;
    }

    public void setDevReset(int dev_Reset) {
        Dev_Reset = dev_Reset;
    }

    public int getChipType() {
        return chipType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCurrentOilCapacity() {
        return currentOilCapacity;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getDensity() {
        return Density;
    }

    public void setFanRotate(int fan_Rotate) {
        Fan_Rotate = fan_Rotate;
    }

    public int getDevReset() {
        return Dev_Reset;
    }

    public void setFanWorkState(int fan_Work_State) {
        Fan_Work_State = fan_Work_State;
    }

    /**
     * Same fallback as getStarTime: a null or empty endTime reads as "00:00".
     */
    public String getEndTime() {
        if (TextUtils.isEmpty(endTime)) {
            return "00:00";
        }
        return endTime;
    }

    public void setGearList(List<String> gearList) {
        this.gearList = gearList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setGearMode(String gear_Mode) {
        Gear_Mode = gear_Mode;
    }

    public int getFanRotate() {
        return Fan_Rotate;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getFanWorkState() {
        return Fan_Work_State;
    }

    public void setHardwareMsg(String hardware_MSG) {
        Hardware_MSG = hardware_MSG;
    }

    public List<String> getGearList() {
        return gearList;
    }

    public void setIsConnectSocket(int isConnectSocket) {
        this.isConnectSocket = isConnectSocket;
    }

    public String getGearMode() {
        return Gear_Mode;
    }

    public void setIsConnectWifi(int isConnectWifi) {
        this.isConnectWifi = isConnectWifi;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setIsErrorOil(int isErrorOil) {
        this.isErrorOil = isErrorOil;
    }

    public String getHardwareMsg() {
        return Hardware_MSG;
    }

    public void setIsOilUpdate(int isOilUpdate) {
        this.isOilUpdate = isOilUpdate;
    }

    public int getIsConnectSocket() {
        return isConnectSocket;
    }

    public void setIsSSIDSet(int isSSIDSet) {
        this.isSSIDSet = isSSIDSet;
    }

    public int getIsConnectWifi() {
        return isConnectWifi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getIsErrorOil() {
        return isErrorOil;
    }

    public void setManualMode(String manual_Mode) {
        Manual_Mode = manual_Mode;
    }

    public int getIsOilUpdate() {
        return isOilUpdate;
    }

    public void setMaxOilCapacity(int maxOilCapacity) {
        this.maxOilCapacity = maxOilCapacity;
    }

    public int getIsSSIDSet() {
        return isSSIDSet;
    }

    /**
     * Keeps the caller's object, so later setters called on that ModelDetail change what this bean
     * reports, and a null argument makes reset skip the date clearing.
     */
    public void setModelDetail(ModelDetail modelDetail) {
        this.modelDetail = modelDetail;
    }

    public String getMac() {
        return mac;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getManualMode() {
        return Manual_Mode;
    }

    public void setOilCapacityId(int oilCapacityId) {
        OilCapacityId = oilCapacityId;
    }

    public int getMaxOilCapacity() {
        return maxOilCapacity;
    }

    public void setOilName(String oilName) {
        this.oilName = oilName;
    }

    public ModelDetail getModelDetail() {
        return modelDetail;
    }

    public void setOilNameId(int oilNameId) {
        OilNameId = oilNameId;
    }

    public int getModelType() {
        return modelType;
    }

    public void setOilTypeId(int oilTypeId) {
        OilTypeId = oilTypeId;
    }

    public int getOilCapacityId() {
        return OilCapacityId;
    }

    public void setOilCapacity(double oil_Capacity) {
        Oil_Capacity = oil_Capacity;
    }

    /**
     * Reads the raw starTime and endTime fields, so unset times print as null rather than the
     * getters' "00:00"; bleName and oilName are not included, and modelDetail prints through its
     * own toString or as null.
     */
    @Override
    public String toString() {
        return "DevDataBean{" +
                "Order_Type=" + Order_Type +
                ", WiFi_Reset=" + WiFi_Reset +
                ", WiFi_Model=" + WiFi_Model +
                ", WiFi_Connect_State=" + WiFi_Connect_State +
                ", WiFi_Strength=" + WiFi_Strength +
                ", Hardware_MSG='" + Hardware_MSG + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", Product_Number='" + Product_Number + '\'' +
                ", Update_Network_Time='" + updateNetworkTime + '\'' +
                ", Oil_Capacity=" + Oil_Capacity +
                ", Pump_Pressure=" + Pump_Pressure +
                ", Pump_Work_State=" + Pump_Work_State +
                ", pump_Work_Day=" + Pump_Work_Day +
                ", Fan_Work_State=" + Fan_Work_State +
                ", Fan_Rotate=" + Fan_Rotate +
                ", power=" + power +
                ", oilTypeId=" + OilTypeId +
                ", isOilUpdate=" + isOilUpdate +
                ", maxOilCapacity=" + maxOilCapacity +
                ", currentOilCapacity=" + currentOilCapacity +
                ", speedOilCapacity=" + speedOilCapacity +
                ", isErrorOil=" + isErrorOil +
                ", Manual_Mode='" + Manual_Mode + '\'' +
                ", Gear_Mode='" + Gear_Mode + '\'' +
                ", Pump_Auto_Close=" + Pump_Auto_Close +
                ", errorCode=" + errorCode +
                ", Dev_Reset=" + Dev_Reset +
                ", Density=" + Density +
                ", modelType=" + modelType +
                ", runTime=" + runTime +
                ", pauseTime=" + pauseTime +
                ", starTime='" + starTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", oilNameId=" + OilNameId +
                ", oilCapacityId=" + OilCapacityId +
                ", WorkDuan=" + WorkDuan +
                ", modelDetail=" + modelDetail +
                ", weekManualList=" + weekManualList +
                ", weekGearList=" + weekGearList +
                ", gearList=" + gearList +
                ", chipType=" + chipType +
                ", pwd='" + pwd + '\'' +
                ", isSSIDSet=" + isSSIDSet +
                ", isConnectWifi=" + isConnectWifi +
                ", isConnectSocket=" + isConnectSocket +
                ", mac='" + mac + '\'' +
                '}';
    }
}
