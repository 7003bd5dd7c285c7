/*
 * Holds one oil-name record of four strings, cn, en, no and addtime, through plain getters and
 * setters with no validation or toString.
 */
package com.lm.same.bean;

/**
 * 功能: 保存对应油名数据
 */
public class OilNameBean {


    /**
     * cn : 1
     * en : 1000
     * no : 00001
     * addtime : 0
     */

    private String cn;
    private String en;
    private String no;
    /**
     * addtime is a String here, so a value such as the sample 0 is kept as text and not parsed.
     */
    private String addtime;

    public String getAddtime() {
        return addtime;
    }

    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public String getNo() {
        return no;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
