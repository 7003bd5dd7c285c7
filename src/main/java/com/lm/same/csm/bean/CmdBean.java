/*
 * Holds one command as a serializable value with two string identifiers, integer agreement,
 * cmdType, other and type codes, and a msg string. The fields are public as well as having getters
 * and setters, so other code can read or write them directly without the accessors; nothing here
 * validates values, and there is no toString.
 */
package com.lm.same.csm.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, so all of them are written when an instance is serialized.
 */
public class CmdBean implements Serializable {
    public String id;
    public int agreement;
    public int cmdType;
    public String all;
    public int other;
    public String to;
    public int type;
    public String msg;

    public String getAll() {
        return all;
    }

    public int getAgreement() {
        return agreement;
    }

    public int getCmdType() {
        return cmdType;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getOther() {
        return other;
    }

    public String getTo() {
        return to;
    }

    public int getType() {
        return type;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOther(int other) {
        this.other = other;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(int type) {
        this.type = type;
    }
}
