package com.milarix.meishuango2oshop.event;

/**
 * EventBus payload: same as CityEvent, but only for ModificationShopActivity. Deliberately not a subclass of CityEvent: EventBus would deliver it to CityEvent subscribers too.
 * pro/name/area = province, city, district; info = street address; where = POI name;
 * lat/lon in the map's (bd09ll) coordinates.
 */
public class CityEvent2 {
    private final String pro, name, area, info, where;
    private final double lat, lon;

    public CityEvent2(String pro, String name, String area, String info, String where, double lat, double lon) {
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
