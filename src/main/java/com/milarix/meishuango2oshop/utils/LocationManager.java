/*
 * Holds a single shared location client. Each initLocation call stops the previous client and
 * builds a new one with fixed options and the caller's listener. It then starts the new client, so
 * only the latest listener's client keeps running.
 */
package com.milarix.meishuango2oshop.utils;

import android.app.Activity;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：initLocation 用应用的定位参数（高精度、bd09ll、需要地址）启动定位，结果交给传入的监听。
 * 再次调用时先停掉上一次的定位。
 */
public class LocationManager {
    private static LocationManager mInstance;
    private LocationClient mLocationClient;

    public static LocationManager getmInstance() {
        if (mInstance == null) {
            mInstance = new LocationManager();
        }
        return mInstance;
    }

    public void initLocation(Activity activity, BDLocationListener listener) {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // 用 Application 的 Context，定位客户端不持有 Activity
        mLocationClient = new LocationClient(activity.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms asks for a new fix about every second, so the listener keeps
        // being called until the client is stopped.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }
}
