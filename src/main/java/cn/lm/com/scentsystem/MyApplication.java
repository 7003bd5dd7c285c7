/*
 * Application subclass that starts the base framework, keeps a user id in preferences and sets the
 * UI language at launch. onCreate clears testMode and initFlag before calling super.onCreate, so
 * they already hold these values while the base onCreate runs. It then runs setup, the locale
 * step, the reflection helper and the update plug-in registration, in that order.
 */
package cn.lm.com.scentsystem;

import app.log.LanguageUtils;
import app.log.PrefUtil;

import android.os.Build;

import com.cytetor.base.BaseApplication;
import com.cytetor.reflex.ReflexHelper;

import java.util.Locale;

public class MyApplication extends BaseApplication {

    private static boolean debug = false;

    public static String getUid() {
        // Returns "0" when no id has been stored under myUid.
        return PrefUtil.getString("myUid","0");
    }


    public static void setUid(String uid){
        PrefUtil.putString("myUid", uid);
    }

    private void initLocale() {
        String language = LanguageUtils.getLanguage();
        // Before Android N the stored language is applied to the context here; from N on, within
        // this method, only the debug branch below applies a language.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtils.setLanguage(context, language);
        }
        // In debug the locale is forced to English, overriding the stored language chosen above.
        if (debug) {
            LanguageUtils.setLocale(Locale.ENGLISH);
            LanguageUtils.setLanguage(context, "en");
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    /** The app offers English and Chinese. */
    public static boolean isChineseOnly() {
        return false;
    }

    public static void setUserInfo(Object user) {
        setUser(user);
    }

    @Override
    protected String getAppKey() {
        // testMode takes priority over debug; with both false, as onCreate leaves testMode and the
        // initializer leaves debug, the release key is returned.
        return testMode ? "YOUR_TEST_APP_ID" : (debug? "YOUR_DEBUG_APP_ID" : "YOUR_RELEASE_APP_ID");
    }

    @Override
    public void onCreate() {
        testMode = false;
        initFlag = false;
        super.onCreate();
        setup(1);
        initLocale();
        ReflexHelper.getInstance().init(this);
        c.a.a.a.d_2.k().register(this); // update plug-in: tracks the top activity for its dialogs
    }

    @Override
    public boolean isFeatureOn() {
        return true;
    }

}
