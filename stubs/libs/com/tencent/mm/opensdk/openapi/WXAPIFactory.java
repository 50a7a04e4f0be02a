// Stand-in for WXAPIFactory of the WeChat OpenSDK (the build leaves the real one out: it talks to the WeChat app): sign-in asks for consent in a dialog; payments answer unpaid.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.utils.ILog;

import java.util.UUID;

public class WXAPIFactory {
    /** The errCode of every payment answer: -2, the user cancelled (unpaid). Only tests may set it to 0 (paid). */
    public static volatile int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** The resumed activity, which the consent dialog is shown on. */
    private static Activity current;
    private static Application tracking;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext();
        if (app != tracking && app instanceof Application) {
            tracking = (Application) app;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { current = a; }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { if (current == a) current = null; }
            });
        }
        return new Api(app);
    }

    /** Answers arrive like WeChat's: the app's wxapi.WXEntryActivity / WXPayEntryActivity is started with the response as extras. */
    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        public boolean registerApp(String appId) {
            return true;
        }

        public boolean registerApp(String appId, long flags) {
            return true;
        }

        public void unregisterApp() {
        }

        public boolean isWXAppInstalled() {
            return true;
        }

        public int getWXAppSupportAPI() {
            return Build.SDK_INT;
        }

        public boolean openWXApp() {
            return false;
        }

        public boolean sendReq(BaseReq req) {
            if (req instanceof PayReq) {
                PayResp resp = new PayResp();
                resp.errCode = payErrCode;
                resp.prepayId = ((PayReq) req).prepayId;
                resp.extData = ((PayReq) req).extData;
                resp.transaction = req.transaction;
                return deliver("WXPayEntryActivity", resp);
            }
            if (!(req instanceof SendAuth.Req) || current == null) return false;
            final SendAuth.Req auth = (SendAuth.Req) req;
            new AlertDialog.Builder(current)
                    .setTitle("微信授权登录")
                    .setMessage(context.getApplicationInfo().loadLabel(context.getPackageManager()) + " 申请获得你的公开信息（昵称、头像等）")
                    .setCancelable(false)
                    .setPositiveButton("同意", (d, w) -> answer(auth, true))
                    .setNegativeButton("拒绝", (d, w) -> answer(auth, false))
                    .show();
            return true;
        }

        private void answer(SendAuth.Req req, boolean agreed) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = agreed ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED;
            // The code names the WeChat account signed in on this device (setting wechat.user): "wxcode-<account>-<32 hex>".
            resp.code = agreed ? "wxcode-" + System.getProperty("wechat.user", "wx_li") + "-" + UUID.randomUUID().toString().replace("-", "") : null;
            resp.state = req.state;
            resp.transaction = req.transaction;
            deliver("WXEntryActivity", resp);
        }

        private boolean deliver(String activity, BaseResp resp) {
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            context.startActivity(new Intent()
                    .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + activity)
                    .putExtras(extras)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        /** Rebuilds the response from the extras: command type 1 is a sign-in answer, 5 a payment answer. */
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) return false;
            switch (extras.getInt("_wxapi_command_type", 0)) {
                case 1:
                    handler.onResp(new SendAuth.Resp(extras));
                    return true;
                case 5:
                    handler.onResp(new PayResp(extras));
                    return true;
                default:
                    return false;
            }
        }

        public boolean sendResp(BaseResp resp) {
            return false;
        }

        public void detach() {
        }

        public void setLogImpl(ILog log) {
        }
    }
}
