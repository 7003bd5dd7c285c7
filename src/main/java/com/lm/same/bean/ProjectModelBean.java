/*
 * Carries the five integer values of the mode settings screen, all set at once through the
 * constructor and adjustable afterwards through setters. It implements Serializable, so an
 * instance can pass through Java serialization as one object.
 */
package com.lm.same.bean;

import java.io.Serializable;

/**
 * 功能: 模式设置界面
 */
public class ProjectModelBean implements Serializable {
    private int workStartTime;
    private int workEndTime;
    private int pauseRunTime;
    private int pauseEndTime;
    private int interval;

    /**
     * All five parameters are ints, so passing them in the wrong order still compiles; the order
     * is work start, work end, pause run, pause end, then interval. There is no no-argument
     * constructor, so every instance needs all five values.
     */
    public ProjectModelBean(int workStartTime, int workEndTime, int pauseRunTime, int pauseEndTime, int interval) {
        this.workStartTime = workStartTime;
        this.workEndTime = workEndTime;
        this.pauseRunTime = pauseRunTime;
        this.pauseEndTime = pauseEndTime;
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public int getPauseEndTime() {
        return pauseEndTime;
    }

    public int getPauseRunTime() {
        return pauseRunTime;
    }

    public int getWorkEndTime() {
        return workEndTime;
    }

    public int getWorkStartTime() {
        return workStartTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPauseEndTime(int pauseEndTime) {
        this.pauseEndTime = pauseEndTime;
    }

    public void setPauseRunTime(int pauseRunTime) {
        this.pauseRunTime = pauseRunTime;
    }

    public void setWorkEndTime(int workEndTime) {
        this.workEndTime = workEndTime;
    }

    public void setWorkStartTime(int workStartTime) {
        this.workStartTime = workStartTime;
    }
}
