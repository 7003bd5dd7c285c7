// Stand-in for UpdatePlugin: UpdateDialogCreator base (the app builds the "new version" dialog; it answers through c()/d()).
package c.a.a.a.g;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.c_2;

public abstract class g {
    UpdateBuilder builder;

    /** create */
    public abstract Dialog a(c_2 update, Activity activity);

    /** sendDownloadRequest */
    public final void c(c_2 update) {
        builder.download(update);
    }

    /** sendUserCancel */
    public final void d() {
        builder.cancel();
    }

    public final Dialog create(UpdateBuilder builder, c_2 update, Activity activity) {
        this.builder = builder;
        return a(update, activity);
    }
}
