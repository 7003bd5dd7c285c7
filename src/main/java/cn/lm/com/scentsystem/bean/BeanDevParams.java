package cn.lm.com.scentsystem.bean;

/**
 * Device parameter record with every value, including addtime, kept as a string. Getters return
 * null for fields never set.
 */
public class BeanDevParams {
    private String all_format;
    private String fault;
    private String addtime;
    private String all;
    private String device_type;

    public String getAddtime() {
        return addtime;
    }

    public String getAll() {
        return all;
    }

    public String getAll_format() {
        return all_format;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getFault() {
        return fault;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setAll_format(String all_format) {
        this.all_format = all_format;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }
}
