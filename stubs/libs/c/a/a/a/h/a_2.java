// Stand-in for UpdatePlugin: UpdateStrategy.
package c.a.a.a.h;

import org.lzh.framework.updatepluginlib.model.c_2;

public interface a_2 {
    /** isAutoInstall: install at once after the download instead of showing the install dialog. */
    boolean a();

    /** isShowUpdateDialog */
    boolean b(c_2 update);

    /** isShowDownloadDialog */
    boolean c();
}
