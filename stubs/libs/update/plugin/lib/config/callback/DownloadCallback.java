// Stand-in for UpdatePlugin: DownloadCallback (called on the main thread).
package update.plugin.lib.config.callback;

import java.io.File;

public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadComplete(File file);

    void onDownloadProgress(long current, long total);

    void onDownloadFail(Throwable e);
}
