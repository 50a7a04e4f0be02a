package com.milarix.meishuango2oshop.bean;

/**
 * A city of the city picker. pinyin decides the index section (its first letter, upper case;
 * "#" when it does not start with a letter); code is the server's city id.
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }

    /** Index letter of this city: "A".."Z", or "#" (HotCity and LocatedCity return their own header text). */
    public String getSection() {
        if (pinyin == null || pinyin.isEmpty()) return "#";
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
