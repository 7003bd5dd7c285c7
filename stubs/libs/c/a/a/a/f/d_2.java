// Stand-in for UpdatePlugin: UpdateDownloadCB (download start, progress, completion, error; called on the main thread).
package c.a.a.a.f;

import java.io.File;

public interface d_2 {
    /** onUpdateStart */
    void e();

    /** onUpdateProgress */
    void c(long current, long total);

    /** onUpdateComplete */
    void a(File file);

    /** onUpdateError */
    void d(Throwable error);
}
