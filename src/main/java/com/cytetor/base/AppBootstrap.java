/*
 * Performs one-time app startup work and installs app-wide defaults. Loading the class registers
 * default header and footer builders for SmartRefreshLayout through its static block. init then
 * starts crash reporting, sets up the reflection helper, requests object-storage settings from the
 * server and configures the shared update settings. The storage settings go into the static fields
 * of OssConfig and are also saved in preferences under four short keys. A later start can then
 * fall back on that saved copy when the request fails or the server answers with a code other than
 * 1.
 */
package com.cytetor.base;

import app.common.R;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.update.plugin.DefaultUpdateChecker;
import app.update.plugin.InstallDialogCreator;
import app.update.plugin.NeedDownloadDialogCreator;
import app.update.plugin.UpdateDialogCreator;
import app.log.PrefUtil;
import app.log.ToastUtil;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cytetor.bean.OssBean;
import com.cytetor.net.beanbase.DataBean;
import com.cytetor.oss.OssConfig;
import com.cytetor.reflex.ReflexHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import okhttp3.Call;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.model.c_2;

import update.plugin.lib.config.UpdateConfig;
import update.plugin.lib.config.callback.CheckCallback;
import update.plugin.lib.config.callback.DownloadCallback;

/**
 * 初始化APP，
 */
public class AppBootstrap {
    /**
     * Created eagerly when the class is initialised, just before the static block below runs, so
     * the first access to the class also installs the refresh defaults.
     */
    public volatile static AppBootstrap instance = new AppBootstrap();

    static {
        //设置全局的Header构建器

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Runs each time the library asks for a default header and also sets the
                // requesting layout's primary colours, so those layouts share the theme colours
                // set in this one place.
                layout.setPrimaryColorsId(R.color.bgColor, R.color.txtColor_txt);//全局设置主题颜色
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                // The header's progress image is replaced with the app's own drawable.
                classicsHeader.setProgressResource(R.drawable.ic_progress_puzzle);
                //指定为经典Header
                return classicsHeader;
            }
        });
//设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    public static AppBootstrap getInstance() {
        return instance;
    }

    private void checkAppUpdate() {
        // The request for app/appupdate is only built, never sent; its absolute URL as resolved by
        // ApiClient is read so the update library calls the same address the API client would.
        HttpUrl httpUrl = ApiClient.get().url("app/appupdate").build().buildCall(null).request().url();
        String urlStrs = httpUrl.toString();
        // This method only fills the shared UpdateConfig with a parser, callbacks, a checker and
        // dialog creators; it does not start a check itself.
        UpdateConfig config = UpdateConfig
                .getInstance().setUrl(urlStrs).setUpdateParser(new org.lzh.framework.updatepluginlib.model.e() {
                    @Override
                    public c_2 a(String httpResponse) {
                        // Any response whose status is not 1 yields null, including one with no
                        // status field, since that defaults to 0. Malformed JSON also yields null,
                        // because the JSONException is swallowed and execution falls through to
                        // the final return.
                        try {
                            JSONObject jo = new JSONObject(httpResponse);
                            int err = jo.optInt("status", 0);
                            if (err != 1) {
                                return null;
                            }

                            JSONObject data = jo.optJSONObject("data");
                            c_2 update = new c_2(httpResponse);
                            // The current time in milliseconds is stored on the result.
                            update.l(System.currentTimeMillis());

                            update.m(data.optString("appurl"));//地址
                            // The same version field is read twice, as a number and as a string;
                            // for "version": 12 the two values are 12 and "12".
                            update.n(data.optInt("version"));//版本号
                            update.o(data.optString("version"));//版本

                            update.k(data.optString("content"));//内容
                            // Only cmd equal to 1 gives true; a missing cmd or any other value
                            // gives false.
                            update.i(data.optInt("cmd") == 1);//是否强制
                            update.j(false);
                            return update;
                        } catch (JSONException e) {
                        }
                        return null;
                    }
                });
        config.setCheckCallback(new CheckCallback() {
            @Override
            public void onFail(Throwable t) {
                // The toast joins the localized failure text with the exception message; a null
                // message appends the text "null".
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_fail) + t.getMessage());
            }

            @Override
            public void onCancel() {
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_cancel));
            }

            @Override
            public void onStart() {
                // Unlike the other callbacks, the start toast is wrapped in a Runnable and posted
                // rather than shown directly.
                org.lzh.framework.updatepluginlib.util.e.c().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_start));
                    }
                });
            }

            @Override
            public void onCheckStart(c_2 update) {
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_check));
            }

            @Override
            public void onNoUpdate() {
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_no));
            }

            @Override
            public void onIgnore(c_2 update) {
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_ignore));
            }
        }).setDownloadCallback(new DownloadCallback() {
            @Override
            public void onDownloadComplete(File file) {
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_download_complete));
            }

            @Override
            public void onDownloadProgress(long current, long total) {
                // Download progress goes only to standard output, not to the screen.
                System.out.println("current = [" + current + "], total = [" + total + "]");
            }

            @Override
            public void onDownloadFail(Throwable e) {
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_download_fail) + e.getMessage());
            }

            @Override
            public void onDownloadStart() {
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.update_download_start));
            }
        }).setUpdateChecker(new DefaultUpdateChecker())
                .setUpdateDialogCreator(new UpdateDialogCreator())
                .setDownloadDialogCreator(new NeedDownloadDialogCreator()).setInstallDialogCreator(new InstallDialogCreator());
    }

    /**
     * The storage request is asynchronous, so OssConfig may still hold its earlier values while
     * checkAppUpdate runs and after init returns.
     */
    public void init() {
        //Bugly 初始化
        CrashReport.initCrashReport(BaseApplication.getInstance(), "YOUR_BUGLY_APP_ID", false);
        //反射相关初始化
        ReflexHelper.getInstance().init(BaseApplication.getInstance());
        requestOssConfig();
        //app更新检查
        checkAppUpdate();
    }

    public void requestOssConfig() {
        // Posts to /app/getoss. A transport error or an answer with a code other than 1 both end
        // in loadOssConfigFromCache, so the saved copy from an earlier success is the fallback.
        ApiClient.post().url("/app/getoss").tag(this).build().execute(new ApiCallback<DataBean<OssBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                loadOssConfigFromCache();
            }

            @Override
            public void onResponse(DataBean<OssBean> response, int id) {
                super.onResponse(response, id);
                // Only code 1 counts as success; a null response also takes the cache path.
                if (response != null && response.getCode() == 1) {
                    OssBean ossBean = response.getData();
                    String occess_Url = ossBean.getOccess_Url();
                    String occess_Key = ossBean.getOccess_Key();
                    String access_Key_Secret = ossBean.getAccess_Key_Secret();
                    String bucke = ossBean.getBucke();

                    // The live values are set first. They are then saved under ep, ak, aks and bk,
                    // the same keys loadOssConfigFromCache reads back, so the names must stay in
                    // step.
                    OssConfig.endpoint = occess_Url;
                    OssConfig.accessKeyId = occess_Key;
                    OssConfig.accessKeySecret = access_Key_Secret;
                    OssConfig.bucketName = bucke;
                    PrefUtil.putString("ep", occess_Url);
                    PrefUtil.putString("ak", occess_Key);
                    PrefUtil.putString("aks", access_Key_Secret);
                    PrefUtil.putString("bk", bucke);
                } else {// 加载缓存中的Oss配置信息
                    loadOssConfigFromCache();
                }
            }
        });
    }

    /**
     * 加载缓存中的Oss配置信息
     */
    private void loadOssConfigFromCache() {
        // Each value defaults to null when nothing has been saved yet.
        String occess_Url = PrefUtil.getString("ep", null);
        String occess_Key = PrefUtil.getString("ak", null);
        String access_Key_Secret = PrefUtil.getString("aks", null);
        String bucke = PrefUtil.getString("bk", null);
        // All four values must be non-empty or none is applied. In that case OssConfig keeps
        // whatever it already held, so a partial saved copy is never mixed with other values.
        if (!TextUtils.isEmpty(occess_Url) && !TextUtils.isEmpty(occess_Key)
                && !TextUtils.isEmpty(access_Key_Secret) && !TextUtils.isEmpty(bucke)) {
            OssConfig.endpoint = occess_Url;
            OssConfig.accessKeyId = occess_Key;
            OssConfig.accessKeySecret = access_Key_Secret;
            OssConfig.bucketName = bucke;
        }
    }
}
