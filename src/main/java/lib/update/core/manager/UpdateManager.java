package lib.update.core.manager;

import org.lzh.framework.updatepluginlib.UpdateBuilder;

/**
 * Starts the app update flow set up in AppBootstrap (UpdateConfig): check, update dialog,
 * download, install dialog.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkUpdate() {
        UpdateBuilder.create().check();
    }
}
