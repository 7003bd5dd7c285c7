// Stand-in for UpdatePlugin: UpdateBuilder, the check -> update dialog -> download -> install flow over UpdateConfig.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import org.lzh.framework.updatepluginlib.business.OkHttpCheckWorker;
import org.lzh.framework.updatepluginlib.business.OkHttpDownloadWorker;
import org.lzh.framework.updatepluginlib.model.a_2;
import org.lzh.framework.updatepluginlib.model.b_2;
import org.lzh.framework.updatepluginlib.model.c_2;
import org.lzh.framework.updatepluginlib.util.e;

import java.io.File;

import update.plugin.lib.config.UpdateConfig;
import update.plugin.lib.config.callback.CheckCallback;
import update.plugin.lib.config.callback.DownloadCallback;

public class UpdateBuilder {
    private final UpdateConfig config;

    private UpdateBuilder(UpdateConfig config) {
        this.config = config;
    }

    public static UpdateBuilder create() {
        return new UpdateBuilder(UpdateConfig.getInstance());
    }

    /** Checks on a worker thread; every callback and dialog runs on the main thread. */
    public void check() {
        final CheckCallback callback = config.getCheckCallback();
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String answer = new OkHttpCheckWorker().check(new a_2(config.getUrl()));
                    final c_2 update = config.getUpdateParser().a(answer);
                    if (update == null) {
                        throw new IllegalStateException("no update information in the answer");
                    }
                    final boolean newer = new b_2().a(update);
                    main(new Runnable() {
                        @Override
                        public void run() {
                            onChecked(update, newer);
                        }
                    });
                } catch (final Exception ex) {
                    main(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail(ex);
                            }
                        }
                    });
                }
            }
        }, "update-check").start();
    }

    /**
     * This stub never looks at the update's ignore flag and never calls onIgnore; the library
     * skips a version the user chose to ignore before it offers the update.
     */
    private void onChecked(c_2 update, boolean newer) {
        CheckCallback callback = config.getCheckCallback();
        if (!newer) {
            if (callback != null) {
                callback.onNoUpdate();
            }
            return;
        }
        if (callback != null) {
            callback.onCheckStart(update);
        }
        Activity activity = c.a.a.a.d_2.k().topActivity();
        if (showUpdateDialog(update) && config.getUpdateDialogCreator() != null && activity != null) {
            org.lzh.framework.updatepluginlib.util.c_2.c(config.getUpdateDialogCreator().create(this, update, activity));
        } else {
            download(update);
        }
    }

    /** Downloads the apk of the update into the cache dir; called by the update dialog's "update now". */
    public void download(final c_2 update) {
        Context context = c.a.a.a.d_2.k().l();
        final File apk = new File(new File(context.getCacheDir(), "update"), "ver_" + update.f() + ".apk");
        final DownloadCallback downloadCallback = config.getDownloadCallback();
        Activity activity = c.a.a.a.d_2.k().topActivity();
        final c.a.a.a.f.d_2 ui = showDownloadDialog() && config.getDownloadDialogCreator() != null && activity != null
                ? config.getDownloadDialogCreator().a(update, activity) : null;
        final c.a.a.a.f.d_2 progress = new c.a.a.a.f.d_2() {
            @Override
            public void e() {
                if (ui != null) ui.e();
                if (downloadCallback != null) downloadCallback.onDownloadStart();
            }

            @Override
            public void c(long current, long total) {
                if (ui != null) ui.c(current, total);
                if (downloadCallback != null) downloadCallback.onDownloadProgress(current, total);
            }

            @Override
            public void a(File file) {
                if (ui != null) ui.a(file);
                if (downloadCallback != null) downloadCallback.onDownloadComplete(file);
                install(update, file);
            }

            @Override
            public void d(Throwable error) {
                if (ui != null) ui.d(error);
                if (downloadCallback != null) downloadCallback.onDownloadFail(error);
            }
        };
        progress.e();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new OkHttpDownloadWorker().download(update.getUrl(), apk, progress);
                    main(new Runnable() {
                        @Override
                        public void run() {
                            progress.a(apk);
                        }
                    });
                } catch (final Exception ex) {
                    main(new Runnable() {
                        @Override
                        public void run() {
                            progress.d(ex);
                        }
                    });
                }
            }
        }, "update-download").start();
    }

    private void install(c_2 update, File apk) {
        Activity activity = c.a.a.a.d_2.k().topActivity();
        c.a.a.a.h.a_2 strategy = config.getUpdateChecker();
        if ((strategy == null || !strategy.a()) && config.getInstallDialogCreator() != null && activity != null) {
            Dialog dialog = config.getInstallDialogCreator().create(this, update, apk.getAbsolutePath(), activity);
            org.lzh.framework.updatepluginlib.util.c_2.c(dialog);
            return;
        }
        Context context = c.a.a.a.d_2.k().l();
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** The user declined the update or the install. */
    public void cancel() {
        if (config.getCheckCallback() != null) {
            config.getCheckCallback().onCancel();
        }
    }

    private boolean showUpdateDialog(c_2 update) {
        return config.getUpdateChecker() == null || config.getUpdateChecker().b(update);
    }

    private boolean showDownloadDialog() {
        return config.getUpdateChecker() == null || config.getUpdateChecker().c();
    }

    private static void main(Runnable runnable) {
        e.c().post(runnable);
    }
}
