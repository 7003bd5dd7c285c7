/*
 * Resolves a Postcard's path through a fixed table of class names. An Activity target is started
 * at once on the main thread, or posted to it from any other thread, and the call returns null.
 * Any other target is created by reflection, and a Fragment gets the card's extras as arguments.
 * An unknown path or a class that cannot be loaded logs a warning and gives null.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ARouter 1.5 (com.alibaba:arouter-api): the routes of the app's {@code @Route} classes
 * in a fixed table (named by class, so this compiles on its own). An Activity route is started;
 * a Fragment route gives a new instance with the extras as arguments; an unknown path gives null.
 */
public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static final Map<String, String> ROUTES = new HashMap<>();
    private static volatile Application application;

    static {
        ROUTES.put("/scentsystem/water_splash", "cn.lm.com.scentsystem.ui.launch.SplashActivity");
        ROUTES.put("/scentsystem/login", "cn.lm.com.scentsystem.ui.main.ActivityLogin");
        ROUTES.put("/scentsystem/FindPwd", "cn.lm.com.scentsystem.ui.main.ActivityFindPsw");
        ROUTES.put("/scentsystem/Setting", "cn.lm.com.scentsystem.ui.main.ActivityMySetting");
        ROUTES.put("/scentsystem/F_MySetting", "cn.lm.com.scentsystem.ui.main.MyFragment");
        ROUTES.put("/scentsystem/MyInfo", "cn.lm.com.scentsystem.ui.user.ActivityMyInfo");
        ROUTES.put("/scentsystem/F_MyDevice", "cn.lm.com.scentsystem.ui.dev.F_my_device");
        ROUTES.put("/scentsystem/bleConnectWifi", "cn.lm.com.scentsystem.ui.dev.BleConnectWifiActivity");
        ROUTES.put("/direct/DirectMainActivity", "com.lm.direct.ui.DirectMainActivity");
        ROUTES.put("/direct/OnlyDeviceActivity", "com.lm.direct.ui.OnlyDeviceActivity");
        ROUTES.put("/group/manager", "com.lm.group.ui.GroupManagerActivity");
        ROUTES.put("/group/home", "com.lm.group.ui.GroupFragment");
        ROUTES.put("/same/ActivityDevice", "com.lm.same.ui.dev.ActivityDevice");
        ROUTES.put("/same/activity_connect_wifi", "com.lm.same.ui.dev.Activity_connect_wifi");
        ROUTES.put("/same/activity_scan_device", "com.lm.same.ui.dev.Activity_device_scan");
        ROUTES.put("/same/activity_add_device", "com.lm.same.ui.dev.ActivityDevAdd");
        // Both names of the device-list page mean the BLE scan page.
        ROUTES.put("/dev_list/F_List", "com.lm.devlist.ui.BleScanFragment");
        ROUTES.put("/dev_list/F_Ble_scan", "com.lm.devlist.ui.BleScanFragment");
    }

    private ARouter() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * This throws IllegalStateException before init, where ARouter throws its own InitException
     * with the same message.
     */
    public static ARouter getInstance() {
        if (application == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Fills {@code @Autowired} fields; the app declares none, so there is nothing to fill. */
    public void inject(Object thiz) {
    }

    /** Called by {@link Postcard}: context null means the Application context. */
    public Object navigation(Context context, Postcard postcard, int requestCode) {
        String name = ROUTES.get(postcard.getPath());
        Class<?> target = null;
        try {
            target = name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException ignored) {
        }
        if (target == null) {
            Log.w("ARouter", "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        final Context from = context != null ? context : application;
        if (Activity.class.isAssignableFrom(target)) {
            final Intent intent = new Intent(from, target).putExtras(postcard.getExtras());
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Runnable start = () -> {
                if (requestCode >= 0 && from instanceof Activity) {
                    ((Activity) from).startActivityForResult(intent, requestCode);
                } else {
                    from.startActivity(intent);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start.run();
            } else {
                new Handler(Looper.getMainLooper()).post(start);
            }
            return null;
        }
        try {
            Object instance = target.newInstance();
            if (instance instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) instance).setArguments(postcard.getExtras());
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter: cannot create " + name, e);
        }
    }
}
