/*
 * Takes over as the process-wide default uncaught-exception handler and writes a crash log before
 * ending the process. init stores the context and the previous handler, then installs this
 * singleton. On a crash, handleException fills the shared deviceInfo map with the app version and
 * the fields of Build. saveCrashInfo then appends that map, extraInfo and the stack traces into
 * one text, which writeLogFile appends to a timestamped file in the crash directory. The process
 * is then put to sleep and killed.
 */
package com.cytetor.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 */
@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * debug Log tag
     */
    public static String tag = "MyCrash";
    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * CrashHandler实例
     */
    private static CrashHandler instance = new CrashHandler();
    /**
     * 程序的Context对象
     */
    private Context context;
    /**
     * 用来存储设备信息和异常信息
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /**
     * 用于格式化日期,作为日志文件名的一部分
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    /**
     * 写入日志的附加信息
     */
    public String extraInfo = "";


    /**
     * 返回crash目录
     *
     * @return crash目录
     */
    public static String getCrashDirectory() {
        try {
            // If the directory lookup throws CustomException, the path falls back to a "crash"
            // folder under the root of external storage.
            return StorageDirs.getDirectory(Enum_Dir.DIR_crash).getAbsolutePath();
        } catch (CustomException e) {
            e.printStackTrace();
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "crash"
                    + File.separator;
        }
    }

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     *
     * @return CrashHandler实例
     */
    public static CrashHandler getInstance() {
        // The instance is created eagerly when the class loads, so every caller gets the same
        // object and shares its deviceInfo map and extraInfo.
        return instance;
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void init(Context context) {
        // The context is kept for collectDeviceInfo during a crash. The previous handler is
        // captured before the replacement, so it can still be reached later.
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器,覆盖系统默认的sUncaughtExceptionHandler
        Thread.setDefaultUncaughtExceptionHandler(this);

        // This passes the five-day constant, but cleanOldLogs has an empty body here, so nothing
        // is deleted.
        cleanOldLogs(AUTO_CLEAR_LOG_DAY);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 处理该异常
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有自己处理该异常且有系统默认的异常处理器来处理,则调用默认处理器
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Sleep程序
            SystemClock.sleep(3000);
            // handleException returns false only for a null throwable, so every real crash comes
            // here instead of reaching the previous handler. Together with the 3 s sleep inside
            // handleException, the process stays up about 6 s before it is killed.
            android.os.Process.killProcess(android.os.Process.myPid());
            // This exits the VM in case killProcess has not already ended it.
            System.exit(1);
        }
    }

    /**
     * 自定义的异常处理类<br>
     * 收集异常信息和设备信息并将它们保存到文件.
     *
     * @param ex 异常对象
     * @return true:如果处理了该异常信息,否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable reports "not handled", which lets uncaughtException pass it to the
        // previous handler.
        if (ex == null) {
            return false;
        }

        // Any failure while collecting or saving is swallowed and still reported as handled, so
        // the process is killed even when no log was written.
        try {
            collectDeviceInfo(context);
            saveCrashInfo(ex);
            SystemClock.sleep(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 收集设备信息
     *
     * @param context context to get the packageManager.<br>
     */
    public void collectDeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // versionCode is an int turned into text. A null versionName is stored as the literal
            // string "null" so the map never holds null values.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // skip
        }
        // Reflection reads every static field declared on Build. A field whose value is null
        // throws on toString and is skipped. The map is never cleared, so later calls overwrite
        // keys with the same name.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                // skip
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex 异常对象
     * @return 返回文件名称
     * @throws Exception 保存出错
     */
    @SuppressLint("SimpleDateFormat")
    private String saveCrashInfo(Throwable ex) throws Exception {
        StringBuilder sb = new StringBuilder();
        try {
            // This in-file timestamp uses underscores throughout, unlike the file-name format in
            // dateFormat.
            String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            sb.append("\r\n");
            sb.append(time);
            sb.append("\n");
            // HashMap iteration order is unspecified, so the key=value lines appear in no fixed
            // order.
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key).append("=").append(value).append("\n");
            }
            sb.append(extraInfo).append("\n");
            StringWriter w = new StringWriter();
            PrintWriter pw = new PrintWriter(w);
            ex.printStackTrace(pw);
            // printStackTrace already includes the "Caused by" sections, so each cause in the
            // chain is written a second time here on its own.
            Throwable cause = ex.getCause();
            // 循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.flush();
            pw.close();
            String result = w.toString();
            sb.append(result);
            // 保存文件
            return writeLogFile(sb.toString());
        } catch (Exception e) {
            // If building the text fails, whatever was gathered so far is written with a marker
            // line and the method returns null. An exception thrown by this write propagates to
            // handleException.
            writeLogFile(sb.append("an error occurred while writing file...\r\n").toString());
        }
        return null;
    }

    public static void setTag(String tag) {
        CrashHandler.tag = tag;
    }

    /**
     * 写入日志文件
     */
    private String writeLogFile(String sb) throws Exception {
        // The name has one-second resolution, e.g. "crash-2020-01-02_03-04-05.log". Two crashes
        // within the same second share a file.
        String time = dateFormat.format(new Date());
        String fileName = "crash-" + time + ".log";

        // When storage is unavailable nothing is written, but the file name is still returned.
        if (StorageDirs.isStorageAvailable()) {
            String path = getCrashDirectory();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Append mode means a second write with the same name adds to the file instead of
            // replacing it.
            FileOutputStream fos = new FileOutputStream(file, true);
            try {
                fos.write(sb.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
            String str = "异常日志：" + file.getAbsolutePath();
        }

        return fileName;
    }

    /**
     * @param autoClearDay 多少天之前
     */
    public void cleanOldLogs(final int autoClearDay) {
    }


    /**
     * The number of days passed to cleanOldLogs from init.
     */
    private static final int AUTO_CLEAR_LOG_DAY = 5;//多少天之前
}
