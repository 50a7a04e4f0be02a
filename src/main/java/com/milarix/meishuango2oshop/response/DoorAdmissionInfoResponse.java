/*
 * Carries a shop's stored admission form so it can be shown again. It holds review and payment
 * status, name and realname, and the region both as separate fields and as p_c_a. It also holds
 * the chosen services, both as id text and as an id/title list, and the uploaded images. Values
 * arrive as text or nested objects exactly as sent, and any absent key leaves null.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** Saved admission details (ADDSHOP op=1). sex "1" = man; distinguish = service ids, comma separated; cover/reverse/positive/side/business are image URLs. */
public class DoorAdmissionInfoResponse extends BaseResponse {
    /**
     * This is a list even though each entry is a single set of review times and a price. Read it
     * by index, and expect null when the key is absent.
     */
    private List<AuditStatementBean> auditStatement;
    private String examine_status;
    private String pay_status;
    private String name;
    private String realname;
    private String sex;
    private String ids;
    private String province;
    private String city;
    private String area;
    private String p_c_a;
    /**
     * Split on "," to get the ids, so "3,7,12" gives 3, 7 and 12. service below is a separate
     * id/title list, and nothing here ties the two together.
     */
    private String distinguish;
    private String distinguish_new;
    private String address;
    private List<ServiceBean> service;
    /**
     * cover is a JSON object with a path, unlike the four plain-string image fields. A bare string
     * sent for cover cannot fill this object, so parsing the reply would fail.
     */
    private CoverBean cover;
    private String reverse;
    private String positive;
    private String side;
    private String business;

    public List<AuditStatementBean> getAuditStatement() {
        return auditStatement;
    }

    public String getExamine_status() {
        return examine_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getName() {
        return name;
    }

    public String getRealname() {
        return realname;
    }

    public String getSex() {
        return sex;
    }

    public String getIds() {
        return ids;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getP_c_a() {
        return p_c_a;
    }

    public String getDistinguish() {
        return distinguish;
    }

    public String getDistinguish_new() {
        return distinguish_new;
    }

    public String getAddress() {
        return address;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    public CoverBean getCover() {
        return cover;
    }

    public String getReverse() {
        return reverse;
    }

    public String getPositive() {
        return positive;
    }

    public String getSide() {
        return side;
    }

    public String getBusiness() {
        return business;
    }

    /** ordinary/fast = review times; amount = price of the fast review. */
    public static class AuditStatementBean {
        private String ordinary;
        private String fast;
        private String amount;

        public String getOrdinary() {
            return ordinary;
        }

        public String getFast() {
            return fast;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class ServiceBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class CoverBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
