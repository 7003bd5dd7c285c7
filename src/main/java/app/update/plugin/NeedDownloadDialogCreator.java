/*
 * Shows a horizontal, non-cancelable progress dialog scaled 0 to 100 and returns a callback that
 * logs each download event under the tag. Progress calls update the bar, while completion and
 * error both pass the dialog to c_2.b.
 */
package app.update.plugin;

import app.log.LogUtil;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.File;

public class NeedDownloadDialogCreator implements c.a.a.a.g.h{
    private String tag ="CustomNeedDownloadCreator";
    @Override
    public c.a.a.a.f.d_2 a(org.lzh.framework.updatepluginlib.model.c_2 update, Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        org.lzh.framework.updatepluginlib.util.c_2.c(progressDialog);
        return new c.a.a.a.f.d_2() {
            @Override
            public void a(File apk) {
                LogUtil.log(tag,"onUpdateComplete:"+apk.getAbsolutePath());
                org.lzh.framework.updatepluginlib.util.c_2.b(progressDialog);
            }

            @Override
            public void c(long current, long total) {
                // The ratio is computed in float before scaling: 512 of 2048 gives 0.25 * 100 =
                // 25. A total of zero gives Infinity for positive current, cast to
                // Integer.MAX_VALUE, or NaN for zero current, cast to 0.
                int p = (int) (current * 1.0f / total * 100);
                LogUtil.log(tag,"onUpdateProgress:"+p);
                progressDialog.setProgress(p);
            }

            @Override
            public void d(Throwable error) {
                LogUtil.log(tag,"onUpdateError:"+error.getMessage());
                org.lzh.framework.updatepluginlib.util.c_2.b(progressDialog);
            }

            @Override
            public void e() {
                LogUtil.log(tag,"onUpdateStart");
            }
        };
    }

}
