/*
 * Builds the update prompt on ConfirmDialog2, showing the version label with update.f(), three
 * line breaks, then update.b(), with the forced flag set to !update.g(). Confirm calls c(update)
 * and cancel calls d(); each then passes the dialog to c_2.b. The notification comes first, and
 * the dialog never closes itself.
 */
package app.update.plugin;

import android.app.Activity;
import android.app.Dialog;

import app.R;

public class UpdateDialogCreator extends c.a.a.a.g.g {
    @Override
    public Dialog a(final org.lzh.framework.updatepluginlib.model.c_2 update, final Activity activity) {
        String title = activity.getString(R.string.update_title);

        String message = activity.getText(R.string.version_name) + ": " + update.f() + "\n\n\n" + update.b();
        String nowText = activity.getString(R.string.update_now);

        final ConfirmDialog2 dialog = new ConfirmDialog2(activity, title, message, nowText, !update.g());
        dialog.setListener(new ConfirmDialog2.Listener() {
            @Override
            public void onConfirm(ConfirmDialog2 d) {

                // 通知更新
                c(update);

                // 关闭对话框
                org.lzh.framework.updatepluginlib.util.c_2.b(d);
            }

            @Override
            public void onCancel(ConfirmDialog2 d) {
                // 通知取消
                d();

                //关闭对话框
                org.lzh.framework.updatepluginlib.util.c_2.b(d);
            }
        });

        return dialog;
    }

}
