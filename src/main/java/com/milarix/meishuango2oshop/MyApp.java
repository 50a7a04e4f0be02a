/*
 * Holds the app-wide state behind static accessors. onCreate publishes the instance and copies the
 * server base address. initOther creates the network client and the WeChat API object, and
 * initialises Fresco, the map SDK and GalleryFinal. mWxApi stays null until initOther has run.
 * activities is a plain running list that callers keep current through addActivity and
 * removeActivity; adding the same activity twice stores it twice, and each remove takes out one
 * copy.
 */
package com.milarix.meishuango2oshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.net.OkHttpUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

public class MyApp extends Application {
    //微信开放平台 AppID
    public static final String WX_APP_ID = "wx5d3c2f1a9b8e7d60";
    public static IWXAPI mWxApi;
    public static String BASE_COM_URL2;

    private static MyApp instance;
    private final List<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance and getContext return null. Content providers are
        // created before Application.onCreate, so their own onCreate must not rely on either
        // getter.
        instance = this;
        // This read creates the ConfigServerInterface singleton here at the latest, so the
        // server.url property has to be set before the app starts to have any effect.
        BASE_COM_URL2 = ConfigServerInterface.getIntances().BASE_COM_URL;
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 同意隐私政策后才初始化第三方 SDK；每次启动都会调用，网络请求之前必须先执行。
     */
    public void initOther() {
        OkHttpUtils.create(this);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        Fresco.initialize(this);
        SDKInitializer.initialize(this);
        GalleryFinal.init(new CoreConfig.Builder(this, ThemeConfig.DEFAULT).build());
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
