/*
 * Holds a fetched list of sub-devices: meta carries a total count, and data holds one DataBean per
 * device with id, name, bluetooth_id and a del value. The outer class and both nested classes are
 * plain holders with getters and setters. The outer toString prints meta and the list, and the
 * list prints each DataBean through its own toString.
 */
package com.lm.same.bean;

import java.util.List;

/**
 * 功能: 获取到的子设备信息
 */
public class ServiceDeviceBean {

    private PageBean meta;
    /**
     * Stays null until set; getData returns this same list reference, so changes made to it by a
     * caller change this object too.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public PageBean getMeta() {
        return meta;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMeta(PageBean meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        // PageBean has no toString, so meta prints as its class name and hash rather than its
        // count.
        return "ServiceDeviceBean{" +
                "meta=" + meta +
                ", data=" + data +
                '}';
    }

    public static class PageBean {

        private int all_count;

        public int getAll_count() {
            return all_count;
        }

        public void setAll_count(int all_count) {
            this.all_count = all_count;
        }
    }

    public static class DataBean {

        private String id;
        private String name;
        private String bluetooth_id;
        private int del;

        public String getBluetooth_id() {
            return bluetooth_id;
        }

        public int getDel() {
            return del;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setBluetooth_id(String bluetooth_id) {
            this.bluetooth_id = bluetooth_id;
        }

        public void setDel(int del) {
            this.del = del;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The del value is left out of this text, so two entries differing only in del print the
         * same.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", bluetooth_id='" + bluetooth_id + '\'' +
                    '}';
        }
    }
}
