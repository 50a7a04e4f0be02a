// Stand-in for the Baidu Search SDK (not served here, native): suggests the places of the location setting whose name or address holds the keyword, answered on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import standin.LocationSetting;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** With citylimit, only a city matching the setting's city (with or without 市) has places. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        String city = LocationSetting.city();
        boolean inCity = !option.cityLimit || TextUtils.isEmpty(option.city)
                || city.replaceAll("市$", "").equals(option.city.trim().replaceAll("市$", ""));
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (String[] place : LocationSetting.places()) {
            if (!inCity || TextUtils.isEmpty(option.keyword) || !(place[0].contains(option.keyword) || place[1].contains(option.keyword))) continue;
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place[0];
            info.address = place[1];
            info.city = city;
            info.district = LocationSetting.district();
            info.pt = new LatLng(Double.parseDouble(place[2]), Double.parseDouble(place[3]));
            found.add(info);
        }
        final SuggestionResult result = new SuggestionResult(found);
        main.post(() -> {
            if (listener != null) listener.onGetSuggestionResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
