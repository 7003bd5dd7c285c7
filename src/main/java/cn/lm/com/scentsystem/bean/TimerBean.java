/*
 * Timer entry whose identity is its timerNumber alone: equals and hashCode ignore times, type,
 * week day and gear, so two entries with the same number match in sets and maps. Times are kept as
 * strings. The Parcelable support writes and reads all eight fields in one fixed order, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package cn.lm.com.scentsystem.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TimerBean   implements Parcelable {
    private int timerNumber;
    private String startTime;
    private String endTime;
    private String runTime;
    private String pauseTime;
    private int timerType;
    private String weekDay;
    /**
     * Stays 1 after the no-arg and field constructors; only setGear or the Parcel constructor
     * change it.
     */
    private int gear=1;
    public TimerBean() {
    }

    /**
     * Leaves weekDay null and gear at 1.
     */
    public TimerBean(int timerNumber, String startTime, String endTime, String runTime, String pauseTime, int timerType) {
        this.timerNumber = timerNumber;
        this.startTime = startTime;
        this.endTime = endTime;
        this.runTime = runTime;
        this.pauseTime = pauseTime;
        this.timerType = timerType;
    }

    @Override
    public boolean equals(Object obj) {
        // Null never matches, nor does any object that is not a TimerBean; only timerNumber is
        // compared.
        if(obj == null) return false;
        if(obj instanceof TimerBean){
            TimerBean anObject = (TimerBean) obj;
            return timerNumber == anObject.timerNumber;
        }
        return false;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getGear() {

        return gear;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public String getRunTime() {
        return runTime;
    }

    public String getStartTime() {
        return startTime;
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

    @Override
    public int hashCode() {
        // Built from the decimal text of timerNumber plus 527, so it stays consistent with equals;
        // number 3 gives 527 + "3".hashCode() = 527 + 51 = 578.
        int sum=527;
        String string = timerNumber+"";
        return sum+string.hashCode();
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    @Override
    public String toString() {
        // Gear is not included in the output.
        return "TimerBean{" +
                "timerNumber=" + timerNumber +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", runTime='" + runTime + '\'' +
                ", pauseTime='" + pauseTime + '\'' +
                ", timerType=" + timerType +
                ", weekDay='" + weekDay + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: int, four strings, int, string, int.
        // Reordering either side shifts every later read.
        dest.writeInt(this.timerNumber);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.runTime);
        dest.writeString(this.pauseTime);
        dest.writeInt(this.timerType);
        dest.writeString(this.weekDay);
        dest.writeInt(this.gear);
    }

    /**
     * Leaves the four time strings and weekDay null, and gear at 1.
     */
    public TimerBean(int timerNumber, int timerType) {
        this.timerNumber = timerNumber;
        this.timerType = timerType;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected TimerBean(Parcel in) {
        this.timerNumber = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.runTime = in.readString();
        this.pauseTime = in.readString();
        this.timerType = in.readInt();
        this.weekDay = in.readString();
        this.gear = in.readInt();
    }

    /**
     * Android uses this to rebuild a TimerBean from a parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<TimerBean> CREATOR = new Parcelable.Creator<TimerBean>() {
        @Override
        public TimerBean createFromParcel(Parcel source) {
            return new TimerBean(source);
        }

        @Override
        public TimerBean[] newArray(int size) {
            return new TimerBean[size];
        }
    };
}
