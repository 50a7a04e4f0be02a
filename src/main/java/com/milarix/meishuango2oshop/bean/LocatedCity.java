package com.milarix.meishuango2oshop.bean;

/** The city found by location; its section is the header "定位城市". */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }

    @Override
    public String getSection() {
        return getPinyin();
    }
}
