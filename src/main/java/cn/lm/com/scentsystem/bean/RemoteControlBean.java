/*
 * Holds one remote-control entry: a name, a device type string, an int devIcon and an irCode
 * string, with plain getters and setters and no checks.
 */
package cn.lm.com.scentsystem.bean;

public class RemoteControlBean {
    private int devIcon;
    private String devType;
    private String irCode;
    private String name;

    public int getDevIcon() {
        return devIcon;
    }


    public String getDevType() {
        return devType;
    }


    public String getIrCode() {
        return irCode;
    }


    public String getName() {
        return name;
    }

    public void setDevIcon(int devIcon) {
        this.devIcon = devIcon;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setIrCode(String irCode) {
        this.irCode = irCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
