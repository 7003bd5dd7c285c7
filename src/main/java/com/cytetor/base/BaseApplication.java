/*
 * Sets up the application and holds app-wide static state. attachBaseContext stores the instance
 * and context and installs MultiDex. onCreate then fixes the AutoSize font scale, turns logging
 * off, and sets up toasts, the HTTP client behind ApiClient, the event bus and ARouter. Static
 * getters read the module type, the flags and the uid kept in preferences from anywhere. A large
 * group of build switches return constants that choose this app's behaviour, and the login flag in
 * preferences decides between network and embedded mode.
 */
package com.cytetor.base;

import app.help.config.net.ApiClient;
import app.core.net.api.ssl.SslUtils;
import app.log.LogUtil;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.log.ViewUtil;
import app.lib.event.core.bus.EventHelper;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseApplication extends Application {

  public static boolean debug = false;

  public static boolean verbose = false;

  public static final int SERVER_PORT = 8765;
  /**
   * Null until attachBaseContext runs; isEmbedded checks for that before using it.
   */
  protected static BaseApplication instance;
  /**
   * The isModule checks compare it against 0 to 4; setup, setModuleType and setModuleMode write
   * it.
   */
  protected static int moduleType;
  protected static boolean offline;
  protected static boolean sandbox;
  /** The application context, set in attachBaseContext. */
  protected static Context context;
  /** Shows the device test dialog and the direct Bluetooth entry on the login screen. */
  public static boolean testMode;
  /** Set once setup has run. */
  protected static boolean initFlag;

  public static BaseApplication getInstance() {
    return instance;
  }

  public static int getModuleType() {
    return moduleType;
  }

  public static int getModuleMode() {
    return getModuleType();
  }

  public static void setModuleMode(int i) {
    setModuleType(i);
  }

  public static Context getContext() {
    return context;
  }

  public static Context getAppContext() {
    return getContext();
  }

  /** The signed-in user; logout passes null, which forgets the uid. */
  public static void setUser(Object user) {
    // Only null has an effect: the uid becomes "0", the same default getUid returns when none is
    // stored. A non-null user leaves the stored uid as it is.
    if (user == null) setUid("0");
  }

  /** The module this app starts in (1: scent system). */
  protected void setup(int module) {
    setModuleType(module);
    initFlag = true;
  }

  public static String getUid() {
    return PrefUtil.getString("myUid", "0");
  }

  private void initHttpClient(){
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    // Level NONE makes this interceptor log nothing.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

    // Cookies are kept in memory and persisted through shared preferences, so a server session
    // outlives a process restart.
    PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));
    final SslUtils.SslConfig httpsConfig = SslUtils.create(null, null, null);
    // Each timeout is 30 * 1000 ms, that is 30 seconds.
    OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)//写超时
            .cookieJar(cookieJar)
            .hostnameVerifier(new HostnameVerifier() {
              @Override
              public boolean verify(String hostname, SSLSession session) {
                // Host names are checked by the platform's default HttpsURLConnection verifier;
                // the socket factory and trust manager come from the SslUtils config above.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
              }
            })
            .sslSocketFactory(httpsConfig.socketFactory, httpsConfig.trustManager)
            .build();

    // The system property scent.baseUrl can set the server base URL; without it the default URL
    // applies.
    ApiClient.baseUrl = System.getProperty("scent.baseUrl", "https://api.service.example/");
    ApiClient.appKey = getAppKey();
    // Concatenation turns the numeric version code into a String.
    ApiClient.versionCode = "" + ViewUtil.getVersionCode(this);
    ApiClient.channel = ViewUtil.getChannel(this);
    // The static ApiClient fields are filled before init receives the client.
    ApiClient.init(httpClient);//全局网络请求配置
  }

  public static boolean isModuleThree() {
    return moduleType == 3;
  }

  public static boolean isModuleFour() {
    return moduleType == 4;
  }

  public static boolean getDebug() {
    return debug;
  }

  public static boolean isDebug() {
    return getDebug();
  }

  public static boolean isModuleZero() {
    return moduleType == 0;
  }

  public static boolean getSandbox() {
    return sandbox;
  }

  public static boolean getOffline() {
    return offline;
  }

  public static boolean isModuleTwo() {
    return moduleType == 2;
  }

  public static boolean isModuleOne() {
    return moduleType == 1;
  }

  public static void setModuleType(int i) {
    moduleType = i;
  }

  public static void setUid(String myAccount) {
    PrefUtil.putString("myUid", myAccount);
  }

  @Override
  protected void attachBaseContext(Context ctx) {
    // instance and context are set here, before onCreate, so the static getters already work
    // during onCreate. MultiDex.install belongs in attachBaseContext so secondary dex classes load
    // before other code needs them.
    super.attachBaseContext(ctx);
    instance = this;
    context = this;
    MultiDex.install(this);
  }

  public boolean isFeatureOn() {
    return true;
  }

  protected String getAppKey() {
    return "YOUR_APP_KEY";
  }

  public boolean isLogin() {
    // Reads the KEY_is_login preference and gives false when it is absent; BaseFragment.checkLogin
    // reads the same key.
    return PrefUtil.getBoolean("KEY_is_login", false);
  }

  public boolean isTestMode() {
    return testMode;
  }

  /** Network mode is the logged-in shell; the direct Bluetooth mode (entered from the login screen without logging in) is not. */
  public boolean isNetworkMode() {
    return isLogin();
  }

  /** The device page is embedded in the direct mode's OnlyDeviceActivity. */
  public static boolean isEmbedded() {
    // True only when the application exists and no one is logged in; before attachBaseContext it
    // is false.
    return instance != null && !instance.isNetworkMode();
  }

  /** The device shell has a main (list) page to go back to. */
  public boolean hasMainPage() {
    return true;
  }

  public boolean isAccountEnabled() {
    return true;
  }

  // What this app is: the scent system (module 1, app type 1 with Bluetooth), none of the other
  // products or builds of the shared code.
  public static int getAppType() {
    return 1;
  }

  public static boolean isScentSystem() {
    return true;
  }

  public static boolean isTypeSelectEnabled() {
    return true;
  }

  public static boolean isCloudBuild() {
    return false;
  }

  public static boolean isOrderBuild() {
    return false;
  }

  public static boolean isPhoneBuild() {
    return false;
  }

  public static boolean isUserCodeBuild() {
    return false;
  }

  public static boolean isProjectMode() {
    return false;
  }

  public static boolean isEnginEnabled() {
    return false;
  }

  public static boolean isEngineApp() {
    return false;
  }

  public static boolean isFixedDevType() {
    return false;
  }

  public static boolean isGroupMode() {
    return false;
  }

  public static boolean isHotWaterApp() {
    return false;
  }

  public static boolean isBoilerApp() {
    return false;
  }

  public static boolean isHeaterApp() {
    return false;
  }

  public static boolean isHeatPumpApp() {
    return false;
  }

  public static boolean isIntegratedApp() {
    return false;
  }

  public static boolean isGoogle() {
    return false;
  }

  /** The signed-in user is a device's main user: its admin (master 1 on the user's own device row). */
  public static boolean isMainUser(int master, int uid) {
    // Example: master 1, uid 42 and stored uid "42" give true; master 0, or the stored uid "0"
    // left after logout, give false.
    return master == 1 && getUid().equals(String.valueOf(uid));
  }

  public static boolean isQuickExit() {
    return false;
  }

  public static boolean isDirectExit() {
    return false;
  }

  public static boolean skipUpdateCheck() {
    return false;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // A private font scale of 1.0 makes AutoSize convert sp with a fixed scale instead of the
    // system font size.
    AutoSizeConfig.getInstance().setPrivateFontScale(1.0f);

    LogUtil.setEnabled(false);
    // attachBaseContext has already set instance, so ToastUtil receives the application.
    ToastUtil.init(instance);
    initHttpClient();
    EventHelper.init(getInstance());
    ARouter.init(this);
  }
}
