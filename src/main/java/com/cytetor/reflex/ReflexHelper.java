package com.cytetor.reflex;

import android.app.Application;

/**
 * Would hand connectivity changes to @NetWorkMonitor methods; no class has such a method, so
 * init only keeps the application, once (AppBootstrap and MyApplication both call it).
 */
public final class ReflexHelper {

    private static final ReflexHelper INSTANCE = new ReflexHelper();
    private Application application;

    private ReflexHelper() {}

    public static ReflexHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (application == null) application = app;
    }
}
