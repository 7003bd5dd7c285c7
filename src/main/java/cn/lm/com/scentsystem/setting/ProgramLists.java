/*
 * Holds three string lists, for run time, pause time and gear, passed into the constructor and
 * returned by the getters. The references are stored as given, without copying, and cannot be
 * reassigned.
 */
package cn.lm.com.scentsystem.setting;

import java.util.List;

public class ProgramLists {

    private final List<String> runTimeList;
    private final List<String> pauseTimeList;
    private final List<String> gearList;

    /**
     * Null arguments are stored as they are; no checks are made.
     */
    public ProgramLists(List<String> runTimeList, List<String> pauseTimeList, List<String> gearList) {
        this.runTimeList = runTimeList;
        this.pauseTimeList = pauseTimeList;
        this.gearList = gearList;
    }

    public List<String> getGearList() {
        return gearList;
    }

    public List<String> getPauseTimeList() {
        return pauseTimeList;
    }

    public List<String> getRunTimeList() {
        return runTimeList;
    }
}
