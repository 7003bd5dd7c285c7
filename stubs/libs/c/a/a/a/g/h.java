// Stand-in for UpdatePlugin: DownloadCreator (the app's download progress UI).
package c.a.a.a.g;

import android.app.Activity;

import org.lzh.framework.updatepluginlib.model.c_2;

public interface h {
    c.a.a.a.f.d_2 a(c_2 update, Activity activity);
}
