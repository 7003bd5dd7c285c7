/*
 * Holds one saved gear-mode record as a plain mutable value object with two model strings, integer
 * mode and gear codes, an is_battery value, work and pause start and end times, an interval, and
 * an addtime string. Each getter and setter stores or returns its value unchanged, with no range
 * or order checks, so callers must keep start and end values consistent themselves.
 */
package com.lm.same.bean;

/**
 * 功能: 保存档位模式
 */
public class GearModelBean {

    private String id;
    private String system_model;
    private String actual_model;
    private int model;
    private int gear;
    /**
     * Stored as an int rather than a boolean, so any integer is accepted; toString leaves this
     * field out, so it never appears in printed output.
     */
    private int is_battery;
    /**
     * The work and pause times are plain ints with no unit or ordering enforced here; an end value
     * below its start is kept as given.
     */
    private int work_starttime;
    private int work_endtime;
    private int pause_starttime;
    private int pause_endtime;
    /**
     * Unlike the time fields, addtime is held as a String, so no numeric parsing happens in this
     * class.
     */
    private String addtime;
    private int interval;

    public String getActual_model() {
        return actual_model;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getGear() {
        return gear;
    }

    public String getId() {
        return id;
    }

    public int getInterval() {
        return interval;
    }

    public int getIs_battery() {
        return is_battery;
    }

    public int getModel() {
        return model;
    }

    public int getPause_endtime() {
        return pause_endtime;
    }

    public int getPause_starttime() {
        return pause_starttime;
    }

    public String getSystem_model() {
        return system_model;
    }

    public int getWork_endtime() {
        return work_endtime;
    }

    public int getWork_starttime() {
        return work_starttime;
    }

    public void setActual_model(String actual_model) {
        this.actual_model = actual_model;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIs_battery(int is_battery) {
        this.is_battery = is_battery;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setPause_endtime(int pause_endtime) {
        this.pause_endtime = pause_endtime;
    }

    public void setPause_starttime(int pause_starttime) {
        this.pause_starttime = pause_starttime;
    }

    public void setSystem_model(String system_model) {
        this.system_model = system_model;
    }

    public void setWork_endtime(int work_endtime) {
        this.work_endtime = work_endtime;
    }

    public void setWork_starttime(int work_starttime) {
        this.work_starttime = work_starttime;
    }

    /**
     * Builds a one-line text of the fields, quoting the string ones; a null string field prints as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "GearModelBean{" +
                "id='" + id + '\'' +
                ", system_model='" + system_model + '\'' +
                ", actual_model='" + actual_model + '\'' +
                ", model=" + model +
                ", gear=" + gear +
                ", work_starttime=" + work_starttime +
                ", work_endtime=" + work_endtime +
                ", pause_starttime=" + pause_starttime +
                ", pause_endtime=" + pause_endtime +
                ", addtime='" + addtime + '\'' +
                ", interval=" + interval +
                '}';
    }
}
