// Stand-in for the Baidu Search SDK (not served here, native): the address at a position, from the location setting, with the setting's places nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import standin.LocationSetting;

/**
 * Unlike the real result, this one has no getAddress or getLocation, so the address reaches
 * callers only through getAddressDetail.
 */
public class ReverseGeoCodeResult extends SearchResult {

    /**
     * The real component also holds street, street number and country; only these four fields
     * exist here.
     */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public int adcode;
    }

    private AddressComponent addressDetail;
    private List<PoiInfo> poiList;

    /** With no position nothing is found. */
    ReverseGeoCodeResult(final LatLng at) {
        if (at == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        addressDetail = new AddressComponent();
        addressDetail.province = LocationSetting.province();
        addressDetail.city = LocationSetting.city();
        addressDetail.district = LocationSetting.district();
        addressDetail.adcode = Integer.parseInt(LocationSetting.adcode());
        poiList = new ArrayList<>();
        for (String[] place : LocationSetting.places()) {
            PoiInfo poi = new PoiInfo();
            poi.name = place[0];
            poi.address = place[1];
            poi.location = new LatLng(Double.parseDouble(place[2]), Double.parseDouble(place[3]));
            poiList.add(poi);
        }
        Collections.sort(poiList, Comparator.comparingDouble(poi -> DistanceUtil.getDistance(at, poi.location)));
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
