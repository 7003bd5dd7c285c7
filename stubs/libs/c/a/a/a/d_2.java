// Stand-in for UpdatePlugin: ActivityManager (application context and the top activity, which the update dialogs attach to).
package c.a.a.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class d_2 implements Application.ActivityLifecycleCallbacks {
    private static final d_2 INSTANCE = new d_2();
    private Context appContext;
    private WeakReference<Activity> top = new WeakReference<>(null);

    public static d_2 k() {
        return INSTANCE;
    }

    /** registerSelf: called once from Application.onCreate. */
    public synchronized void register(Context context) {
        Context app = context.getApplicationContext();
        if (appContext != app) {
            appContext = app;
            ((Application) app).registerActivityLifecycleCallbacks(this);
        }
    }

    /** getApplicationContext */
    public Context l() {
        return appContext;
    }

    /** The resumed (or last created) activity that is not finishing, or null. */
    public Activity topActivity() {
        Activity activity = top.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }

    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
