package com.milarix.meishuango2oshop.bean;

/** A city of the "hot cities" grid; its section is the header "热门城市". */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }

    @Override
    public String getSection() {
        return getPinyin();
    }
}
