/*
 * Three network states: Wi-Fi, GPRS, or no network.
 */
package com.cytetor.reflex;

public enum NetWorkState {
    /**
     * WIFI网络连接状态
     */
    WIFI,

    /**
     * GPRS网络
     */
    GPRS,

    /**
     * 没有网络
     */
    NONE
}
