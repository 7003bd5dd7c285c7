/*
 * Contract for an update check: a pending flag, the check itself, and readiness.
 */
package app.update.check;

import org.lzh.framework.updatepluginlib.model.c_2;

public interface UpdateChecker {

    boolean isPending();

    boolean checkUpdate(c_2 checkEntity);

    boolean isReady();
}
