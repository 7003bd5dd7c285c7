/*
 * A plain Serializable holder with no logic. Each setter stores its argument unchanged and each
 * getter returns it, with no checks or conversions. Unset strings read as null, chipType as 0 and
 * updateTime as 0. Being Serializable, a whole record can travel in an Intent extra or a Bundle.
 */
package com.lm.same.bean;

import java.io.Serializable;

/**
 * A Bluetooth LE device as the scan list and table_bluetooth keep it: id is the colon MAC, address the MAC without colons, remarks the user's name for it, updateTime when the scan last saw it.
 */
public class BeanBluetooth implements Serializable {
    private String id;
    private String name;
    /**
     * address, id and mac are separate fields, and nothing here derives one from another, so
     * whoever fills the record sets each one.
     */
    private String address;
    private String remarks;
    /**
     * addtime is kept as text, while updateTime is a long, so only updateTime can be compared
     * numerically.
     */
    private String addtime;
    private String pwd;
    private String model;
    /**
     * chipType has no named constants in this class; a record that never set it reads 0.
     */
    private int chipType;
    private String version;
    private String mac;
    private String oilName;
    private String userAddress;
    /**
     * A long, so the value is stored and compared as a number with no parsing.
     */
    private long updateTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public String getAddtime() { return addtime; }
    public void setAddtime(String addtime) { this.addtime = addtime; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public int getChipType() { return chipType; }
    public void setChipType(int chipType) { this.chipType = chipType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getOilName() { return oilName; }
    public void setOilName(String oilName) { this.oilName = oilName; }
    public String getUserAddress() { return userAddress; }
    public void setUserAddress(String userAddress) { this.userAddress = userAddress; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
