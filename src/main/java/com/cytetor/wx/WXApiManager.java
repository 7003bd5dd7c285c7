/*
 * Wraps the WeChat open SDK as a lazily built singleton that sends login, payment and share
 * requests and relays the asynchronous answers back to the waiting caller. login and pay store the
 * caller's listener and send a request. WXResultActivity later receives the SDK's response and
 * calls onLoginSuccess, onLoginFailure or onPayResult, which fire the stored listener once and
 * then clear it. Each login request carries a random state string that the response must echo back
 * before success is reported. Only one login and one payment can be pending at a time, because a
 * new request replaces the stored listener.
 */
package com.cytetor.wx;

import app.log.ToastUtil;

import android.graphics.Bitmap;

import com.cytetor.base.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

import help.config.R;

public class WXApiManager {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Volatile, so another thread that sees a non-null instance also sees it fully built, with api
     * already set.
     */
    private static volatile WXApiManager instance = null;
    /**
     * Static and assigned only inside getInstance, before instance is published, so it is non-null
     * whenever an instance exists.
     */
    private static IWXAPI api = null;
    private PayListener payListener;
    private WXLoginListener loginListener;
    /**
     * State string of the login in flight; it is cleared when a response arrives, so it can match
     * at most once.
     */
    private String loginState;

    private WXApiManager() {
    }

    /**
     * Builds a fresh login state from 16 random bytes written as two hex digits each after the
     * prefix, giving 5 + 32 = 37 characters.
     */
    private static String newLoginState() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder("Login");
        for (byte b : bytes) {
            // %02x prints a negative byte as its unsigned value, so -1 becomes ff and every byte
            // adds exactly two characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static WXApiManager getInstance() {
        if (instance == null) {
            synchronized (WXApiManager.class) {
                if (instance == null) {
                    api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), APP_ID, true);
                    api.registerApp(APP_ID);
                    instance = new WXApiManager();
                }
            }
        }

        return instance;
    }

    /**
     * Being public, this overload skips the state check. It hands the code to the pending listener
     * and then drops the listener, so a later duplicate response reaches nobody; it does nothing
     * when no login is pending.
     */
    public void onLoginSuccess(String code) {
        if (loginListener != null) {
            loginListener.onSuccess(code);
            loginListener = null;
        }
    }

    /**
     * Clears the stored state before comparing, so each state is accepted once; a missing, stale
     * or mismatched state becomes an "unknown" failure instead of a success.
     */
    void onLoginSuccess(String code, String state) {
        String expected = loginState;
        loginState = null;
        if (expected != null && expected.equals(state)) {
            onLoginSuccess(code);
        } else {
            onLoginFailure("unknown");
        }
    }

    public void onLoginFailure(String msg) {
        if (loginListener != null) {
            loginListener.onFailure(msg);
            loginListener = null;
        }
    }

    /**
     * Delivers the result once to the pending payment listener, then clears it.
     */
    public void onPayResult(boolean succ) {
        if (payListener != null) {
            payListener.onResult(succ);
            payListener = null;
        }
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * The listener must be non-null: if WeChat is not installed, it is called directly with "No
     * install" and is never stored.
     */
    public void login(WXLoginListener loginListener) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(R.string.wx_not_find);
            loginListener.onFailure("No install");
            return;
        }

        // Replaces any pending login listener and state, so the earlier caller is no longer called
        // back by the manager.
        this.loginListener = loginListener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        loginState = newLoginState();
        req.state = loginState;
        api.sendReq(req);
    }

    /**
     * If WeChat is not installed, the listener gets false at once and is not stored; otherwise it
     * waits for onPayResult. bean must be non-null.
     */
    public void pay(PayParams bean, PayListener payListener) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(R.string.wx_not_find);
            payListener.onResult(false);
            return;
        }

        this.payListener = payListener;
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        req.extData = "app data";
        api.sendReq(req);
    }

    public void registerApp() {
        api.registerApp(APP_ID);
    }

    public void shareImage(int shareTo, Bitmap bmp) {
        int to = getWxScene(shareTo);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // This 120x120 scaled copy is the bitmap that bitmapToPngBytes recycles after encoding it
        // as the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
        msg.thumbData = WXUtils.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the kind name followed by the current milliseconds, which tells
        // requests apart.
        req.transaction = WXUtils.appendTimestamp("img");
        req.message = msg;
        req.scene = to;
        api.sendReq(req);
    }

    public void shareWebpage(int shareTo, String url, Bitmap thumbBmp) {
        int to = getWxScene(shareTo);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "来自示例应用的邀请";
        msg.description = "下载示例应用APP注册享邀请大礼";
        // Reassigns the parameter to the scaled copy, so the bitmap encoded and recycled below is
        // the scaled one.
        thumbBmp = Bitmap.createScaledBitmap(thumbBmp, 120, 120, true);
        msg.thumbData = WXUtils.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtils.appendTimestamp("webpage");
        req.message = msg;
        req.scene = to;
        api.sendReq(req);
    }

    /**
     * Maps the caller's target code to an SDK scene: 2 gives timeline and 3 gives favorites, while
     * any other value, 1 included, falls back to a chat session.
     */
    private int getWxScene(int shareTo) {
        int scene = SendMessageToWX.Req.WXSceneSession;//0
        switch (shareTo) {
            case 2:
                scene = SendMessageToWX.Req.WXSceneTimeline;//1
                break;
            case 3:
                scene = SendMessageToWX.Req.WXSceneFavorite;//2
                break;
        }
        return scene;
    }
}
