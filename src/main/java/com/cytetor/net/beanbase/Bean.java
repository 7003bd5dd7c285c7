/*
 * Base of DataBean and ListBean, holding the status and message that every reply carries.
 */
package com.cytetor.net.beanbase;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** The server's envelope {"status":1,"msg":"…"}: status 1 is success, 11 "SMS code sent". */
public class Bean implements Serializable {

    /**
     * fastjson fills this from a "status" key, or from "code" when the reply uses that name
     * instead.
     */
    @JSONField(name = "status", alternateNames = {"code"})
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
