package com.cytetor.net.beanbase;

import java.util.List;

/** The envelope with a list as data. */
public class ListBean<T> extends Bean {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
