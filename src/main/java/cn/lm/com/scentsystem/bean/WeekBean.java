/*
 * Pairs a week title with an int switch value and an int type, all set by the constructor and
 * changeable later through setters.
 */
package cn.lm.com.scentsystem.bean;

public class WeekBean {
    private int weekSwitch;
    private String weekTitle;
    private int weekType;

    public WeekBean(int weekSwitch, String weekTitle, int weekType) {
        this.weekSwitch = weekSwitch;
        this.weekTitle = weekTitle;
        this.weekType = weekType;
    }

    public int getWeekSwitch() {
        return weekSwitch;
    }


    public String getWeekTitle() {
        return weekTitle;
    }


    public int getWeekType() {
        return weekType;
    }

    public void setWeekSwitch(int weekSwitch) {
        this.weekSwitch = weekSwitch;
    }

    public void setWeekTitle(String weekTitle) {
        this.weekTitle = weekTitle;
    }

    public void setWeekType(int weekType) {
        this.weekType = weekType;
    }

    /**
     * weekType is left out of the output.
     */
    @Override
    public String toString() {
        return "WeekBean{" +
                "weekSwitch=" + weekSwitch +
                ", weekTitle='" + weekTitle + '\'' +
                '}';
    }
}
