// Stand-in for UpdatePlugin: DownloadWorker (downloads the apk on a worker thread, reporting progress).
package org.lzh.framework.updatepluginlib.business;

import org.lzh.framework.updatepluginlib.util.e;

import java.io.File;

public abstract class c_2 {
    private c.a.a.a.f.d_2 listener;

    /** download */
    protected abstract void d(String url, File saveFile) throws Exception;

    /** Runs the download on the calling thread; progress goes to the listener on the main thread. */
    public final void download(String url, File saveFile, c.a.a.a.f.d_2 listener) throws Exception {
        this.listener = listener;
        d(url, saveFile);
    }

    /** sendUpdateProgress */
    protected final void g(final long current, final long total) {
        e.c().post(new Runnable() {
            @Override
            public void run() {
                listener.c(current, total);
            }
        });
    }
}
