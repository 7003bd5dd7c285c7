/*
 * Binds ActivityHtml's webView field to the webview id and nulls it again in unbind. When only the
 * activity is given, the view is looked up in its decor view, so the layout must already be set.
 */
package cn.lm.com.scentsystem.ui.main;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

public class ActivityHtml_ViewBinding implements Unbinder {
    private ActivityHtml target;

    @UiThread
    public ActivityHtml_ViewBinding(ActivityHtml target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityHtml_ViewBinding(ActivityHtml target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityHtml target = this.target;
        // Throws on a second unbind, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
