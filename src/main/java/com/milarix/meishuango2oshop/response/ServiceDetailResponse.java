/*
 * Holds one service's details as twelve read-only strings at the top level of the reply, not under
 * a data object. Review and payment states, prices and flags are all text, so checks compare
 * strings and prices need parsing; an absent key leaves its getter returning null.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** One service (GETGOODSINFO); unit is like "/60分钟". */
public class ServiceDetailResponse extends BaseResponse {
    private String good_examine_status;
    private String good_pay_status;
    private String label;
    private String parentid;
    private String distinguish;
    private String up_price;
    private String price;
    /**
     * Already includes the leading "/", so it can follow price directly, e.g. "88" + "/60分钟".
     */
    private String unit;
    private String is_first;
    private String path;
    private String info;
    private String reason;

    public String getGood_examine_status() {
        return good_examine_status;
    }

    public String getGood_pay_status() {
        return good_pay_status;
    }

    public String getLabel() {
        return label;
    }

    public String getParentid() {
        return parentid;
    }

    public String getDistinguish() {
        return distinguish;
    }

    public String getUp_price() {
        return up_price;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getIs_first() {
        return is_first;
    }

    public String getPath() {
        return path;
    }

    public String getInfo() {
        return info;
    }

    public String getReason() {
        return reason;
    }
}
