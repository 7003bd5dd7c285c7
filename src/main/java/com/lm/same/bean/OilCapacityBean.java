/*
 * Holds one refuel-volume record of three strings, addtime, capacity and no, through plain getters
 * and setters with no toString.
 */
package com.lm.same.bean;

/**
 * 功能: 保存加注油量数据
 */
public class OilCapacityBean {

    /**
     * addtime : 1526384407
     * capacity : 11
     * no : 00001
     */


    private String addtime;
    /**
     * capacity is a String, so callers must parse it before arithmetic; non-numeric text is stored
     * as given.
     */
    private String capacity;
    private String no;

    public String getAddtime() {
        return addtime;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getNo() {
        return no;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
