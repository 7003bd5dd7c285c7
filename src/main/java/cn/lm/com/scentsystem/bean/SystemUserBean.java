/*
 * Holds one int, master, with a getter and setter.
 */
package cn.lm.com.scentsystem.bean;

public class SystemUserBean {

    private int master;

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }
}
