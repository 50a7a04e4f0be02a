// Stand-in for the Baidu Location SDK (not served here, native): one position fix.
package com.baidu.location;

public class BDLocation {
    /** Same code as the real SDK's TypeNetWorkLocation (a successful network fix). */
    private static final int TYPE_NETWORK_LOCATION = 161;

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String address;
    private final String adCode;

    BDLocation(double latitude, double longitude, String province, String city, String address, String adCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.address = address;
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return TYPE_NETWORK_LOCATION;
    }

    public float getRadius() {
        return 30f;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return address;
    }

    public String getAdCode() {
        return adCode;
    }
}
