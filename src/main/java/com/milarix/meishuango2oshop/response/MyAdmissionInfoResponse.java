/*
 * Holds a shop's saved certification as read-only values: business hours as one string, a list of
 * service areas, a list of photos and an introduction. Nothing here splits business_hours or
 * checks the lists, so a caller splits on "~" itself and treats any absent field as null.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** Saved certification (GETCERTIFICATION); business_hours is "start~end". */
public class MyAdmissionInfoResponse extends BaseResponse {
    /**
     * Split on "~" for the two ends; null when the reply leaves it out.
     */
    private String business_hours;
    /**
     * Null rather than empty when absent; each entry is one area.
     */
    private List<AddressBean> address;
    private List<PhotosBean> photos;
    private String introduce;

    public String getBusiness_hours() {
        return business_hours;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Each area carries display names and ids side by side; the ids share their names with the
     * three fields of SSQBean.
     */
    public static class AddressBean {
        private String province;
        private String city;
        private String area;
        private String provinceid;
        private String cityid;
        private String areaid;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getProvinceid() {
            return provinceid;
        }

        public String getCityid() {
            return cityid;
        }

        public String getAreaid() {
            return areaid;
        }
    }

    /** path = image URL; img_src = the stored value sent back when the photo is kept. */
    public static class PhotosBean {
        private String path;
        private String img_src;

        public String getPath() {
            return path;
        }

        public String getImg_src() {
            return img_src;
        }
    }
}
