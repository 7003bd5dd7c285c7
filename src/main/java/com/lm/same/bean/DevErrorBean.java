package com.lm.same.bean;

/**
 * A device fault as table deverr keeps it (code, device, when raised and when cleared), with the device's details and the fault text filled in by DeviceErrorDao.
 */
public class DevErrorBean {
    private String errCode;
    private String errDevIdHex;
    private String errDevId;
    private String errDevType;
    private String errDevName;
    private String errDevNetType;
    private String pic;
    private String err;
    private long errTime;
    private long errDoneTime;

    public String getErrCode() { return errCode; }
    public void setErrCode(String errCode) { this.errCode = errCode; }
    public String getErrDevIdHex() { return errDevIdHex; }
    public void setErrDevIdHex(String errDevIdHex) { this.errDevIdHex = errDevIdHex; }
    public void setErrDevId(String errDevId) { this.errDevId = errDevId; }
    public String getErrDevType() { return errDevType; }
    public void setErrDevType(String errDevType) { this.errDevType = errDevType; }
    public void setErrDevName(String errDevName) { this.errDevName = errDevName; }
    public void setErrDevNetType(String errDevNetType) { this.errDevNetType = errDevNetType; }
    public void setPic(String pic) { this.pic = pic; }
    public void setErr(String err) { this.err = err; }
    public void setErrTime(long errTime) { this.errTime = errTime; }
    public void setErrDoneTime(long errDoneTime) { this.errDoneTime = errDoneTime; }
}
