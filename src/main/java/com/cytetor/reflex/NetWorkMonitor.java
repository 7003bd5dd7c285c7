/*
 * Runtime-visible method annotation that carries a filter of network states; when a method gives
 * no filter, it defaults to all three states.
 */
package com.cytetor.reflex;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类描述：网络监听注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NetWorkMonitor {
    /**
     * 放置监听起内的过滤
     */

    NetWorkState[] monitorFilter() default {
            NetWorkState.GPRS, NetWorkState.WIFI, NetWorkState.NONE};
}
