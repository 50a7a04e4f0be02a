/*
 * Describes the recharge screen: the amount, a fee, maintenance text and a list of tiers.
 * HouseholdBean is the only type here with a setter, on status, so a list can move its selection
 * by rewriting status on the tiers.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** Recharge tiers (GETRECHARGE). */
public class RechargeResponse extends BaseResponse {
    private String recharge_money;
    private String fee;
    private List<HouseholdBean> household;
    private String maintain_info;

    public String getRecharge_money() {
        return recharge_money;
    }

    public String getFee() {
        return fee;
    }

    public List<HouseholdBean> getHousehold() {
        return household;
    }

    public String getMaintain_info() {
        return maintain_info;
    }

    /** status "1" = the tier chosen in the list, "0" otherwise. */
    public static class HouseholdBean {
        /**
         * setStatus changes only this tier; to keep a single selection, set "1" on the picked tier
         * and "0" on all others.
         */
        private String status;
        private String title;
        /**
         * fee and commission are text and need parsing before arithmetic.
         */
        private String fee;
        private String commission;
        private String company;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public String getFee() {
            return fee;
        }

        public String getCommission() {
            return commission;
        }

        public String getCompany() {
            return company;
        }
    }
}
