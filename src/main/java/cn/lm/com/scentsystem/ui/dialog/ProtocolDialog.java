/*
 * Shows a protocol page in a non-cancelable dialog that only its confirm or cancel button can
 * close. On the first onCreateView it inflates the layout, wires the buttons and creates a WebView
 * in code, then fills it with an HTML string fetched from the server. A button click runs an
 * overridable hook, then the matching listener, then dismiss. dismiss cancels the tagged request
 * and tears down the WebView. Because the view is cached in rootView, a later onCreateView reuses
 * it without creating a new WebView or sending a new request.
 */
package cn.lm.com.scentsystem.ui.dialog;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import app.log.ViewUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.HtmlBean;

import com.cytetor.net.beanbase.DataBean;

public class ProtocolDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    protected Unbinder unbinder;
    protected TextView confirmButton;
    protected TextView cancelButton;
    protected TextView titleView;

    private FrameLayout frameLayout;
    private WebView webView;

    private ProtocolConfirmListener confirmListener;
    private ProtocolCancelListener cancelListener;

    @Override
    public void dismiss() {
        super.dismiss();

        // Cancels the request that loadProtocolContent tagged with this dialog, before the WebView
        // that request would write into is destroyed.
        ApiClient.getInstance().cancel(this);

        // Blanks the content and detaches the view before destroying it. Clearing the field makes
        // a second dismiss skip this block.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            final ViewGroup parentGroup = ((ViewGroup) (webView.getParent()));
            parentGroup.removeView(webView);

            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();

            webView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The order is hook, then listener, then dismiss, and the listener receives this dialog as
        // its argument.
        if (v.getId() == R.id.confirm) {
            onConfirmClicked();
            if (confirmListener != null) {
                confirmListener.onConfirmed(this);
            }
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            onCancelClicked();
            if (cancelListener != null) {
                cancelListener.onCancelled(this);
            }
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout and starts the content request; later calls
        // reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_dialog_protocol, container, false);
            confirmButton = rootView.findViewById(R.id.confirm);
            cancelButton = rootView.findViewById(R.id.cancel);
            frameLayout = rootView.findViewById(R.id.frameLayout);

            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            titleView = rootView.findViewById(R.id.title);

            // Back and outside touches do not dismiss, which leaves the two buttons as the only
            // way to close the dialog.
            setCancelable(false);
            setupWebView();
        }

        // Binding runs on every call and is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Window window = getDialog().getWindow();
        if (window != null) {
            final int[] size = ViewUtil.getScreenSize(requireActivity());
            // Sizes the window to 90% of the screen width and 80% of its height; for example, 1080
            // by 1920 gives 972 by 1536.
            window.setLayout((int) (size[0] * 0.9f), (int) (size[1] * 0.8f));
        }
    }

    protected void setupWebView() {
        // Needs an attached activity, because requireActivity throws otherwise. The request starts
        // before the view is added to frameLayout.
        webView = new WebView(requireActivity());
        webView.getSettings().setLoadsImagesAutomatically(true);

        loadProtocolContent();

        if (frameLayout != null) {
            frameLayout.setPadding(10, 10, 10, 10);
            frameLayout.addView(webView);
        }
    }

    public void loadProtocolContent() {
        // The request carries type 2 and is tagged with this dialog, the same tag dismiss cancels.
        ApiClient.builder()
                .url("app/get_app_info")
                .tag(this)
                .addParam("type", 2)
                .build()
                .execute(new ApiCallback<DataBean<HtmlBean>>() {
                    @Override
                    public void onResponse(DataBean<HtmlBean> response, int id) {
                        super.onResponse(response, id);
                        // Code 1 counts as success. A non-empty content string is loaded;
                        // otherwise the page stays blank.
                        if (response != null && response.getCode() == 1) {
                            String content = response.getData().getContent();
                            if (!TextUtils.isEmpty(content)) {
                                // Inserts a width of 100% and extra style text into each img tag
                                // so images scale to the WebView width.
                                String htmlFilter = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
                                webView.loadDataWithBaseURL(null, htmlFilter, "text/html", "UTF-8", null);
                            }
                        }
                    }
                });
    }


    public void setCancelListener(ProtocolCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmListener(ProtocolConfirmListener listener) {
        this.confirmListener = listener;
    }


    /**
     * These are empty hooks that subclasses can override, and they run before the listeners.
     */
    protected void onConfirmClicked() {

    }

    protected void onCancelClicked() {

    }

    public interface ProtocolCancelListener {
        void onCancelled(ProtocolDialog protocolDialog);
    }

    public interface ProtocolConfirmListener {
        void onConfirmed(ProtocolDialog protocolDialog);
    }

}
