// Stand-in for the Baidu Location SDK (not served here, native): start() reports one fix at the position of the location setting (see LocationSetting), on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.LocationSetting;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is neither kept nor used here, while the real client uses it to reach its
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener::onReceiveLocation);
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(() -> {
            boolean address = option.isNeedAddress;
            BDLocation fix = new BDLocation(LocationSetting.lat(), LocationSetting.lng(),
                    address ? LocationSetting.province() : null, address ? LocationSetting.city() : null,
                    address ? LocationSetting.address() : null, address ? LocationSetting.adcode() : null);
            started = false;
            for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(fix);
        });
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }
}
