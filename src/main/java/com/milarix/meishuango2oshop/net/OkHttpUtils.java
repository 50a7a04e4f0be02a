/*
 * Configures the shared OkGo client and runs the app's HTTP calls through it. create sets up OkGo
 * for the given Application with timeouts, DNS, debug logging and a token common parameter, and
 * requests sent before it runs do not get these settings. postRequest and getRequest can show a
 * blocking loading dialog, read the whole response as a string and pass it to
 * JsonCallBack.success, or call error with no details. Both share one static dialog field, so each
 * new dialog replaces the one before it. newPostRequest and newGetRequest show no dialog and hand
 * a tagged request straight to a JsonCallBack2.
 */
package com.milarix.meishuango2oshop.net;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.utils.LogUtils;
import com.milarix.meishuango2oshop.utils.TokenUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpUtils {
    /**
     * The single loading dialog shared by all requests. It is replaced by each request that asks
     * for progress, and it is dismissed when any request finishes, including requests that asked
     * for no dialog.
     */
    private static KProgressHUD hud;

    public static void create(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间
        builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.connectTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        //优选IP
        builder.dns(new DnsIpV6());
        //日志拦截器
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                try {
                    // Each log line is URL-decoded so that encoded query values print readably. A
                    // malformed percent sequence makes decode throw IllegalArgumentException,
                    // which is caught below, and then only the exception message is logged in
                    // place of the line.
                    LogUtils.v(URLDecoder.decode(s, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtils.v(s);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    LogUtils.v(e.getMessage());
                }
            }
        });
        //是否开启测试日志抓取
        if (ConfigServerInterface.getIntances().isDebug) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
            //chuck抓包
            builder.addInterceptor(new ChuckInterceptor(UIUtils.getContext()));
        }
        HttpParams params = new HttpParams();
        //添加公共参数
        params.put("token", new TokenUtils().getToken(), new boolean[0]);

        //配置网络
        OkGo.getInstance().init(application)
                .setOkHttpClient(builder.build())               //设置OkHttpClient，如果不想单独配置OkHttpClient，可以不用setOkHttpClient()
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(-1)      //全局统一缓存时间，默认永不过期，可以不传
                .setRetryCount(3)
                //全局可以设置公共参数
                .addCommonParams(params);
    }


    public static void postRequest(boolean progress, final Context context, String url, HttpParams params, final JsonCallBack callback) {
        // Any dialog still on screen is dismissed first, because the field holds only one; the old
        // dialog would otherwise stay visible with nothing left referencing it to close it.
        if (progress) {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDetailsLabel("正在加载")
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setCancellable(false)
                    .setWindowColor(context.getResources().getColor(R.color.transparent_progress))
                    .show();
        }
        // The params are sent as form fields, together with the common token parameter added in
        // create.
        OkGo.<String>post(url)
                .params(params)
                .execute(new Callback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        // Reads the whole body into one string, which then arrives as
                        // response.body() in onSuccess.
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.success(response.body());
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("失败", response.message() + "");
                        // The callback receives no status or message; this log line is the only
                        // record of the reason for the failure.
                        callback.error();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either success or error and dismisses whatever dialog the
                        // shared field currently holds, which may belong to a later request.
                        if (hud != null && hud.isShowing()) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {

                    }
                });
    }


    public static void getRequest(boolean progress, final Context context, String url, final JsonCallBack callBack) {
        if (progress) {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDetailsLabel("正在加载")
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setCancellable(false)
                    .setWindowColor(context.getResources().getColor(R.color.transparent_progress))
                    .show();
        }
        // Any query parameters must already be in url, since nothing beyond OkGo's common
        // parameters is attached here.
        OkGo.<String>get(url)
                .execute(new Callback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.success(response.body());
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike postRequest, nothing is logged before error is called.
                        callBack.error();
                    }

                    @Override
                    public void onFinish() {
                        if (hud != null && hud.isShowing()) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {

                    }
                });
    }


    public static <T> void newPostRequest(String url, Object tag, Map<String, String> params, JsonCallBack2<T> back) {
        // The tag lets callers cancel these requests through OkGo by tag. No loading dialog is
        // shown, and JsonCallBack2, passed directly to execute, handles both conversion and
        // results.
        OkGo.<T>post(url)
                .tag(tag)
                .params(params)
                .execute(back);
    }


    public static <T> void newGetRequest(String url, Object tag, JsonCallBack2<T> back) {
        // Has the same tag and callback handling as newPostRequest, but sends no extra params
        // beyond those already in url.
        OkGo.<T>get(url)
                .tag(tag)
                .execute(back);
    }
}
