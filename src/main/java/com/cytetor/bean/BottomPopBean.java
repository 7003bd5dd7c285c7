package com.cytetor.bean;

/**
 * One row of BottomPop: its text and a colour resource id (0 = the default text colour).
 */
public class BottomPopBean {
    private final String title;
    private final int color;

    public BottomPopBean(String title, int colorRes) {
        this.title = title;
        this.color = colorRes;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
