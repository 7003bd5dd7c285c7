package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ARouter's {@code @Route} (com.alibaba:arouter-annotation). Marks a routed screen;
 * the path table lives in {@link com.alibaba.android.arouter.launcher.ARouter} (no annotation processor).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String path();
}
