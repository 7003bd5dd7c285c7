/*
 * Shows the privacy policy in a WebView and lets the user accept it. initView configures the
 * WebView, reveals the accept button once a page reaches full progress, and fetches the policy
 * HTML from app/get_app_info with type 2. OnAccept returns RESULT_OK, which the register screen
 * turns into a ticked privacy box.
 */
package cn.lm.com.scentsystem.ui.main;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.HtmlBean;

import com.cytetor.base.BaseBarActivity;
import com.cytetor.net.beanbase.DataBean;

/**
 * @Description:隐私政策
 */
public class PrivacyPolicyActivity extends BaseBarActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.accept_btn)
    TextView acceptBtn;

    public void loadPolicy() {

        // Only a non-null response with code 1 and non-empty content is shown. Each img tag gets
        // full-width attributes so images fit the screen, and the HTML is loaded with no base URL.
        ApiClient.post().url("app/get_app_info").tag(this).addParam("type", 2).build().execute(new ApiCallback<DataBean<HtmlBean>>() {
            @Override
            public void onResponse(DataBean<HtmlBean> response, int id) {
                super.onResponse(response, id);
                if (response == null || response.getCode() != 1) {
                    return;
                }
                HtmlBean htmlBean = response.getData();
                String content = htmlBean.getContent();
                if (!TextUtils.isEmpty(content)) {
                    String newContent = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
                    webView.loadDataWithBaseURL(null, newContent, "text/html", "UTF-8", null);
                }
            }
        });
    }

    /**
     * Finishes with RESULT_OK and an empty intent; the register screen checks only the result
     * code.
     */
    public void OnAccept(View view) {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the page, detaches the view from its parent, then stops, clears and destroys it.
        // Nulling the field makes this null check skip any later teardown.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_activity_privacy_policy;
    }

    @Override
    public void initView() {
        super.initView();
        titleTv.setText(getString(R.string.privacy_policy));
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The accept button appears only once loading finishes, at progress 100.
                if (newProgress == 100) {
                    acceptBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        loadPolicy();
    }
}
