// Stand-in for UpdatePlugin: UpdateWorker (fetches the check answer; runs on a worker thread).
package org.lzh.framework.updatepluginlib.business;

import org.lzh.framework.updatepluginlib.model.a_2;

public abstract class g {
    protected abstract String d(a_2 checkEntity) throws Exception;

    public final String check(a_2 checkEntity) throws Exception {
        return d(checkEntity);
    }
}
