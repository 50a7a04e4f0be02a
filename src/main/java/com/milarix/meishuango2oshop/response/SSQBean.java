package com.milarix.meishuango2oshop.response;

/** One business area (province, city, district ids) of MyAdmissionActivity, sent as JSON in address_str; "" = not chosen yet. */
public class SSQBean {
    private String provinceid;
    private String cityid;
    private String areaid;

    public SSQBean(String provinceid, String cityid, String areaid) {
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.areaid = areaid;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }
}
