package com.milarix.meishuango2oshop.event;

/**
 * EventBus payload: the place picked on the map (SelectAddressMapAty), for the shop/admission forms.
 * pro/name/area = province, city, district; info = street address; where = POI name;
 * lat/lon in the map's (bd09ll) coordinates.
 */
public class CityEvent {
    private final String pro, name, area, info, where;
    private final double lat, lon;

    public CityEvent(String pro, String name, String area, String info, String where, double lat, double lon) {
        this.pro = pro;
        this.name = name;
        this.area = area;
        this.info = info;
        this.where = where;
        this.lat = lat;
        this.lon = lon;
    }

    public String getPro() {
        return pro;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getInfo() {
        return info;
    }

    public String getWhere() {
        return where;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
