/*
 * Handles package broadcasts by logging each one. Any package added clears the files under the
 * crash-log directory. A replacement of this app's own package clears the apk storage directory.
 * Removals are only logged. The affected package name is taken from the scheme-specific part of
 * the intent's data URI.
 */
package cn.lm.com.scentsystem.receiver;

import app.log.LogUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytetor.crash.CustomException;
import com.cytetor.crash.Enum_Dir;
import com.cytetor.crash.StorageDirs;

import java.io.File;

public class AppInstallReceiver extends BroadcastReceiver {
    public static final String TAG = "AppInstallReceiver";

    /**
     * If the crash directory cannot be resolved, the exception is printed and nothing is deleted.
     */
    private void clearCrashLogs() {
        try {
            deleteRecursively(StorageDirs.getDir(Enum_Dir.DIR_crash));
        } catch (CustomException e) {
            e.printStackTrace();
        }
    }

    // Deletes the files below a directory; directories themselves are kept
    private void deleteRecursively(File f) {
        if (f.isDirectory()) {
            File[] innerFiles = f.listFiles();
            for (int i = 0; i < innerFiles.length; i++) {
                // Recurses into subdirectories, so nested files are removed too.
                deleteRecursively(innerFiles[i]);
            }
        } else if (f.exists()) {
            f.delete();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        context.getPackageManager();
        LogUtil.log("广播：", "getAction:" + intent.getAction().toString());

        //获取被安装的应用的包名
        String packageName = intent.getData().getSchemeSpecificPart();


        String selfPackageName = context.getPackageName();
        String action = intent.getAction();
        // Crash logs are cleared when any package is added, not only this one.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            LogUtil.log(selfPackageName + "广播：", "安装成功" + packageName);
            clearCrashLogs();
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            LogUtil.log(selfPackageName + "广播：", "卸载成功" + packageName);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            LogUtil.log(selfPackageName + "广播：", "替换成功" + packageName);
            // Replacements of other packages stop here, after logging.
            if (!selfPackageName.equals(packageName)) return;
            File apkDir = null;
            try {
                apkDir = StorageDirs.getDir(Enum_Dir.DIR_apk);
            } catch (CustomException e) {
                e.printStackTrace();
            }
            // apkDir stays null when StorageDirs.getDir threw, and then the clear is skipped.
            if (apkDir != null) {
                StorageDirs.clearDir(apkDir);
            }
        }

    }


}
