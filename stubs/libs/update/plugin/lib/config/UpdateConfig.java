// Stand-in for UpdatePlugin: UpdateConfig (the one global update setup; UpdateBuilder runs it).
package update.plugin.lib.config;

import org.lzh.framework.updatepluginlib.model.e;

import update.plugin.lib.config.callback.CheckCallback;
import update.plugin.lib.config.callback.DownloadCallback;

public class UpdateConfig {
    private static final UpdateConfig INSTANCE = new UpdateConfig();

    private String url;
    private e updateParser;
    private CheckCallback checkCallback;
    private DownloadCallback downloadCallback;
    private c.a.a.a.h.a_2 updateChecker;
    private c.a.a.a.g.g updateDialogCreator;
    private c.a.a.a.g.h downloadDialogCreator;
    private c.a.a.a.g.j installDialogCreator;

    public static UpdateConfig getInstance() {
        return INSTANCE;
    }

    public UpdateConfig setUrl(String url) { this.url = url; return this; }
    public UpdateConfig setUpdateParser(e updateParser) { this.updateParser = updateParser; return this; }
    public UpdateConfig setCheckCallback(CheckCallback checkCallback) { this.checkCallback = checkCallback; return this; }
    public UpdateConfig setDownloadCallback(DownloadCallback downloadCallback) { this.downloadCallback = downloadCallback; return this; }
    public UpdateConfig setUpdateChecker(c.a.a.a.h.a_2 updateChecker) { this.updateChecker = updateChecker; return this; }
    public UpdateConfig setUpdateDialogCreator(c.a.a.a.g.g creator) { this.updateDialogCreator = creator; return this; }
    public UpdateConfig setDownloadDialogCreator(c.a.a.a.g.h creator) { this.downloadDialogCreator = creator; return this; }
    public UpdateConfig setInstallDialogCreator(c.a.a.a.g.j creator) { this.installDialogCreator = creator; return this; }

    public String getUrl() { return url; }
    public e getUpdateParser() { return updateParser; }
    public CheckCallback getCheckCallback() { return checkCallback; }
    public DownloadCallback getDownloadCallback() { return downloadCallback; }
    public c.a.a.a.h.a_2 getUpdateChecker() { return updateChecker; }
    public c.a.a.a.g.g getUpdateDialogCreator() { return updateDialogCreator; }
    public c.a.a.a.g.h getDownloadDialogCreator() { return downloadDialogCreator; }
    public c.a.a.a.g.j getInstallDialogCreator() { return installDialogCreator; }
}
