/*
 * Receives the intents that WeChat sends back to the app and turns each SDK response into toasts
 * and manager callbacks. Every intent, whether it arrives at creation or when the activity is
 * reused, goes to the SDK's handleIntent with this activity as the handler, which then calls onReq
 * or onResp. onResp picks a branch by response type and error code, reports login and payment
 * outcomes to the WXApiManager singleton, and then closes the activity.
 */
package com.cytetor.wx;

import app.log.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import help.config.R;

public abstract class WXResultActivity extends Activity implements IWXAPIEventHandler {

    private void handleIntent2(Intent intent) {
        // getInstance also builds and registers the SDK object when this activity starts before
        // anything else has used the manager.
        WXApiManager.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handleIntent2(this.getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it rather than the intent the activity
        // was created with.
        this.setIntent(intent);
        this.handleIntent2(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that start from WeChat are not processed; the activity just closes.
        this.finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response returns before finish, so the activity is not closed.
        if (baseResp == null) {
            return;
        }

        switch (baseResp.getType()) {
            case 1: // login
                switch (baseResp.errCode) {
                    case -4:
                        ToastUtil.show(R.string.wx_login_reject);
                        WXApiManager.getInstance().onLoginFailure("reject");
                        break;
                    case -2:
                        ToastUtil.show(R.string.wx_login_cancel);
                        WXApiManager.getInstance().onLoginFailure("cancel");
                        break;
                    case 0:
                        // Type 1 responses are cast to SendAuth.Resp, and the echoed state is
                        // passed along so the manager can check it against the one it sent.
                        WXApiManager.getInstance().onLoginSuccess(((SendAuth.Resp) baseResp).code,
                                ((SendAuth.Resp) baseResp).state);
                        break;
                    default:
                        WXApiManager.getInstance().onLoginFailure("unknown");
                }
                break;

            case 2: // share
                // Share outcomes only show a toast and reach no listener; codes other than these
                // three show nothing.
                switch (baseResp.errCode) {
                    case -4:
                        ToastUtil.show(R.string.wx_share_fail);
                        break;
                    case -2:
                        ToastUtil.show(R.string.wx_share_cancel);
                        break;
                    case 0:
                        ToastUtil.show(R.string.wx_share_success);
                        break;
                }

                break;
            case 5: // pay
                // Any code other than -2 or 0 counts as a failed payment.
                switch (baseResp.errCode) {
                    case -2:
                        ToastUtil.show(R.string.wx_pay_cancel);
                        WXApiManager.getInstance().onPayResult(false);
                        break;
                    case 0:
                        ToastUtil.show(R.string.wx_pay_success);
                        WXApiManager.getInstance().onPayResult(true);
                        break;
                    default:
                        ToastUtil.show(R.string.wx_pay_fail);
                        WXApiManager.getInstance().onPayResult(false);
                }
        }

        // Reached for every non-null response, including types that match no case above.
        this.finish();
    }
}
