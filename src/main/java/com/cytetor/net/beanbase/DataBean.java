package com.cytetor.net.beanbase;

/** The envelope with one object as data; untyped data is a fastjson JSONObject/JSONArray. */
public class DataBean<T> extends Bean {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
