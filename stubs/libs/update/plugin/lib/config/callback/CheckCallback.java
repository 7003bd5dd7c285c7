// Stand-in for UpdatePlugin: CheckCallback (called on the main thread).
package update.plugin.lib.config.callback;

import org.lzh.framework.updatepluginlib.model.c_2;

public interface CheckCallback {
    /** The check request starts. */
    void onStart();

    /** A newer version was found. */
    void onCheckStart(c_2 update);

    void onNoUpdate();

    void onFail(Throwable t);

    /** The user declined the update or the install. */
    void onCancel();

    /** The user chose to ignore this version earlier. */
    void onIgnore(c_2 update);
}
