// Stand-in for UpdatePlugin: InstallCreator base (the app builds the "install now" dialog and installs the apk itself).
package c.a.a.a.g;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.c_2;

public abstract class j {
    /** The file check run before installing. */
    protected ApkFileChecker h = new ApkFileChecker();
    UpdateBuilder builder;

    /** create */
    public abstract Dialog a(c_2 update, String filename, Activity activity);

    /** sendToInstall: the creator has started the installer; nothing is left for the library to do. */
    public final void b() {
    }

    /** sendUserCancel */
    public final void e() {
        builder.cancel();
    }

    public final Dialog create(UpdateBuilder builder, c_2 update, String filename, Activity activity) {
        this.builder = builder;
        return a(update, filename, activity);
    }
}
