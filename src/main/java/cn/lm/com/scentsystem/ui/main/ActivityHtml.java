/*
 * Shows the help center by requesting the help page's HTML from app/get_app_info with type 3 and
 * rendering it in a WebView. initView sets the title, keeps link navigation inside the WebView and
 * starts loadHelpContent. onDestroy empties, detaches and destroys the WebView.
 */
package cn.lm.com.scentsystem.ui.main;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.LanguageUtils;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.HtmlBean;

import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.net.beanbase.DataBean;

public class ActivityHtml extends BaseBarActivity {
    @BindView(R.id.webview) WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.scent_activity_html;
    }

    @Override
    public void initView() {
        String lang = LanguageUtils.getLanguage();
        String head = "";
        // The (Help) suffix is added only when the language is zh and the app is a debug build.
        if (TextUtils.equals(lang, "zh") && BaseApplication.isDebug()){
            head = "(Help)";
        }
        tvTitle.setText(getString(R.string.help_center) + head);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        loadHelpContent();
    }

    public void loadHelpContent(){
        ApiClient.getInstance().url("app/get_app_info")
                .tag(this)
                .addParam("type", 3)
                .build().execute(new ApiCallback<DataBean<HtmlBean>>(){
            @Override
            public void onResponse(DataBean<HtmlBean> response, int id) {
                super.onResponse(response, id);
                // Only code 1 with non-empty content is rendered; otherwise the WebView stays
                // blank.
                if (response != null && response.getCode() == 1){
                    String content = response.getData().getContent();
                    if (!TextUtils.isEmpty(content)) {
                        // Inserts a width='100%' attribute into every <img tag so images fit the
                        // view width. loadDataWithBaseURL with a null base then renders the string
                        // directly as UTF-8 HTML.
                        content = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the page and detaches the WebView from its parent before destroying it, then
        // nulls the field so the null check skips a second teardown.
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
}
