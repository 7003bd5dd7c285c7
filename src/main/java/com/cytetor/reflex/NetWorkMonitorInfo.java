/*
 * Holds a reflected Method, an Object called target and a network-state filter. The filter starts
 * as all three states, which matches the annotation's default, so it only differs once setFilter
 * is called.
 */
package com.cytetor.reflex;

import java.lang.reflect.Method;

public class NetWorkMonitorInfo {
    NetWorkState[] filter = {
            NetWorkState.GPRS, NetWorkState.WIFI, NetWorkState.NONE};

    // 方法
    Method method;
    //目标对象
    Object target;

    public Method getMethod() {
        return method;
    }

    public NetWorkState[] getFilter() {
        return filter;
    }

    public Object getTarget() {
        return target;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setFilter(NetWorkState[] filter) {
        this.filter = filter;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
