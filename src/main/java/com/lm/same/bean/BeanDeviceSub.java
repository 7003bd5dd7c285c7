/*
 * A plain Serializable holder for one member row. Each setter stores its argument unchanged and
 * each getter returns it, so fields missing from the reply stay null or 0. Field names keep the
 * server's snake_case keys, such as device_name, so JSON keys and property names line up.
 */
package com.lm.same.bean;

import java.io.Serializable;

/**
 * One member of a device, as app/device_sub lists them: master 1 marks the device's admin.
 */
public class BeanDeviceSub implements Serializable {
    /**
     * id and uid are separate ints; nothing in this class links one to the other.
     */
    private int id;
    private int uid;
    private String nickname;
    private String username;
    private String device_name;
    private String pic;
    private String addtime;
    /**
     * This is an int compared with 1, not a boolean, so a reply that omits it reads 0.
     */
    private int master;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getDevice_name() { return device_name; }
    public void setDevice_name(String device_name) { this.device_name = device_name; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getAddtime() { return addtime; }
    public void setAddtime(String addtime) { this.addtime = addtime; }
    public int getMaster() { return master; }
    public void setMaster(int master) { this.master = master; }
}
