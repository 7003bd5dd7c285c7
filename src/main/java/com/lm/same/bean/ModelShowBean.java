/*
 * Holds one system-mode display record of an id, two model strings and five integer settings,
 * exposed through getters and setters that store and return values unchanged. The sample block in
 * the class comment gives an example value for each key, and the fields keep that same underscore
 * spelling. toString prints every field, quoting the three strings.
 */
package com.lm.same.bean;

/**
 * 功能: 保存系统模式显示
 */
public class ModelShowBean {

    /**
     * id : 490a28afbfff2cf7ab58988d1f18c458
     * system_model : 00000000000000000000000
     * actual_model : 1BE57C700000
     * model_use : 1
     * reset_oil : 2
     * show_led : 0
     * is_dual : 2
     * is_oil_identify : 2
     */

    private String id;
    /**
     * Held as a String, so leading zeros like those in the sample value are kept.
     */
    private String system_model;
    private String actual_model;
    /**
     * These five settings are ints, not booleans; the sample shows the values 0, 1 and 2, so code
     * reading them should compare exact values rather than treat them as true or false.
     */
    private int model_use;
    private int reset_oil;
    private int show_led;
    private int is_dual;
    private int is_oil_identify;

    public String getActual_model() {
        return actual_model;
    }

    public String getId() {
        return id;
    }

    public int getIs_dual() {
        return is_dual;
    }

    public int getIs_oil_identify() {
        return is_oil_identify;
    }

    public int getModel_use() {
        return model_use;
    }

    public int getReset_oil() {
        return reset_oil;
    }

    public int getShow_led() {
        return show_led;
    }

    public String getSystem_model() {
        return system_model;
    }

    public void setActual_model(String actual_model) {
        this.actual_model = actual_model;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_dual(int is_dual) {
        this.is_dual = is_dual;
    }

    public void setIs_oil_identify(int is_oil_identify) {
        this.is_oil_identify = is_oil_identify;
    }

    public void setModel_use(int model_use) {
        this.model_use = model_use;
    }

    public void setReset_oil(int reset_oil) {
        this.reset_oil = reset_oil;
    }

    public void setShow_led(int show_led) {
        this.show_led = show_led;
    }

    public void setSystem_model(String system_model) {
        this.system_model = system_model;
    }

    @Override
    public String toString() {
        return "ModelShowBean{" +
                "id='" + id + '\'' +
                ", system_model='" + system_model + '\'' +
                ", actual_model='" + actual_model + '\'' +
                ", model_use=" + model_use +
                ", reset_oil=" + reset_oil +
                ", show_led=" + show_led +
                ", is_dual=" + is_dual +
                ", is_oil_identify=" + is_oil_identify +
                '}';
    }
}
