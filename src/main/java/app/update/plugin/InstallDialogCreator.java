/*
 * Builds the install prompt for a downloaded update and opens the system package installer on the
 * saved file. The dialog's forced flag is the negation of update.g(). Confirming first passes the
 * dialog to c_2.b when g() is false, then installs unless a non-null h rejects the update and file
 * through h.b, and finally calls b(); cancelling calls e() and then passes the dialog to c_2.b.
 */
package app.update.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.R;

import c.a.a.a.g.j;

import java.io.File;

public class InstallDialogCreator extends j {
    private static final int REQUEST_INSTALL_CODE = 65793;

    /**
     * 安装apk
     */
    private void installApk(Context ct, String filename) {
        Intent i = new Intent();
        // The context may come from outside an Activity, and starting an activity from a
        // non-Activity context requires this flag.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);

        File apkFile = new File(filename);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //android 7.0以上
            uri = FileProvider.getUriForFile(ct, ct.getPackageName()+".fileprovider" , apkFile);
            // The installer needs this grant to read the content URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        if (ct instanceof Activity) {
            Activity a = (Activity) ct;
            a.startActivityForResult(i, REQUEST_INSTALL_CODE);
        }
        ct.startActivity(i);
    }
    @Override
    public Dialog a(final org.lzh.framework.updatepluginlib.model.c_2 update, final String filename, Activity activity) {
        int titleResId = R.string.install_title;

        String title = activity.getString(titleResId);
        String message = activity.getString(titleResId) + ": " + update.f() + "\n" + update.b();
        String nowText = activity.getString(R.string.install_now);

        final ConfirmDialog2 dialog = new ConfirmDialog2(activity, title, message, nowText, !update.g());
        dialog.setListener(new ConfirmDialog2.Listener() {
            @Override
            public void onConfirm(ConfirmDialog2 d) {
                // 如果不是强制升级，则关闭对话框
                if (!update.g()) {
                    org.lzh.framework.updatepluginlib.util.c_2.b(d);
                }
                // 判断是否需要安装
                if (InstallDialogCreator.this.h == null || InstallDialogCreator.this.h.b(update, filename)) {
                    Context ct=c.a.a.a.d_2.k().l();
                    installApk(ct,filename);
                }
                // 通知安装
                b();
            }

            @Override
            public void onCancel(ConfirmDialog2 d) {
                // 通知取消，关闭对话框
                e();
                org.lzh.framework.updatepluginlib.util.c_2.b(d);
            }
        });

        return dialog;
    }

}
