// Stand-in for UpdatePlugin: DefaultChecker (an update is wanted when its version code is above the installed one).
package org.lzh.framework.updatepluginlib.model;

import android.content.Context;

public class b_2 implements d_2 {
    @Override
    public boolean a(c_2 update) throws Exception {
        Context context = c.a.a.a.d_2.k().l();
        int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        return update.getVersionCode() > installed;
    }
}
