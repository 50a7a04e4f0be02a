/*
 * Turns WeChat's answer to a login request into a merchant session. The SDK's handleIntent calls
 * onResp, and an accepted authorization sends its code to the backend through OkHttp. The OkHttp
 * callback parses the reply with Gson and passes it to showResult on the UI thread. showResult
 * then stores the session and opens MainActivity, opens LinkPhoneAct for an unbound WeChat user,
 * or toasts a failure, and it finishes the activity in each case. WXLogResultEvent is posted on
 * success and on failure, but not when binding is needed.
 */
package com.milarix.meishuango2oshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.MyApp;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.ui.activity.LinkPhoneAct;
import com.milarix.meishuango2oshop.ui.bean.LoginRes;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录的回调页：微信带着 SendAuth.Resp 启动本页。用其中的 code 向后台（Home/User/wx_login）换取微信用户：
 * 已绑定商家账号的直接登录（与 LoginActivity 保存同样的登录信息）并打开 MainActivity；未绑定的转到 LinkPhoneAct 绑定手机。
 * 结果以 WXLogResultEvent 通知登录页。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the newest answer when this instance is reused.
        setIntent(intent);
        MyApp.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A refused or cancelled consent, or an answer of another type, posts a failed event and
        // closes without any request.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) resp).code);
        } else {
            //拒绝授权或取消
            EventBus.getDefault().post(new WXLogResultEvent(false, null));
            finish();
        }
    }

    //用 code 换取微信用户（无公共 token，同 LinkPhoneAct 的绑定接口）
    private void wxLogin(String code) {
        FormBody formBody = new FormBody.Builder().add("code", code).build();
        Request request = new Request.Builder()
                .url(MyApp.BASE_COM_URL2 + "index.php?s=/Home/User/wx_login.html")
                .post(formBody)
                .build();
        // Callbacks arrive on an OkHttp worker thread, hence the hop through showResult before
        // touching the UI.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                WxLoginRes res;
                try {
                    // Invalid JSON becomes null, which is handled like a network failure; an empty
                    // body also gives null from Gson.
                    res = new Gson().fromJson(response.body().string(), WxLoginRes.class);
                } catch (JsonParseException e) {
                    res = null;
                }
                showResult(res);
            }
        });
    }

    private void showResult(final WxLoginRes res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success means result equals the configured success code; otherwise the server's
                // msg is toasted.
                if (res == null || res.result != ConfigServerInterface.getIntances().RESULT_SUCCES) {
                    ToastUtils.showToast(WXEntryActivity.this, res == null ? "网络请求失败" : res.msg);
                    EventBus.getDefault().post(new WXLogResultEvent(false, null));
                } else if (res.login != null) {
                    //已绑定：保存登录信息
                    PreferenceHelper.putString("uid", res.login.getUid());
                    PreferenceHelper.putString("username", res.login.getNick());
                    PreferenceHelper.putString("userrealname", res.login.getRealname());
                    PreferenceHelper.putString("usernick", res.login.getNick());
                    PreferenceHelper.putString("userAvatar", res.login.getHead());
                    PreferenceHelper.putString("api_token", res.login.getApi_token());
                    PreferenceHelper.putString("userPhone", res.mobile);
                    // The event carries the WeChat profile and is posted before MainActivity
                    // starts.
                    EventBus.getDefault().post(new WXLogResultEvent(true, res.user));
                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                } else {
                    //未绑定：先绑定手机号
                    startActivity(new Intent(WXEntryActivity.this, LinkPhoneAct.class)
                            .putExtra("unionid", res.user.getUnionid())
                            .putExtra("headimgurl", res.user.getHeadimgurl())
                            .putExtra("nickname", res.user.getNickname()));
                }
                // Reached on all three branches, so this screen does not stay behind the next one.
                finish();
            }
        });
    }

    /** wx_login 的返回：result 1 时有微信用户 user；该微信已绑定商家账号时另有 login（同 userLogin 的 data）和 mobile。 */
    static class WxLoginRes {
        /**
         * Gson fills these fields by name; a key missing from the reply leaves null, or 0 for
         * result.
         */
        int result;
        String msg;
        WxLogBean2 user;
        LoginRes login;
        String mobile;
    }
}
