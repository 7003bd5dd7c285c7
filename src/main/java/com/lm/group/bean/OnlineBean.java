package com.lm.group.bean;

/**
 * One count of app/get_device_live, read by position: all, online, offline devices.
 */
public class OnlineBean {
    private String name;
    private int val;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getVal() { return val; }
    public void setVal(int val) { this.val = val; }
}
