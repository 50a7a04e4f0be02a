/*
 * Parses the balance page into two summary amounts and a list of balance records. Amounts and
 * times are kept as the server's text, and list is null rather than empty when the key is absent.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** Balance page (BALANCE): total = balance, jl = reward this month. */
public class BalanceResponse extends BaseResponse {
    private String total;
    private String jl;
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public String getJl() {
        return jl;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** czfs "2" = withdrawal (reject holds the reason when refused). */
    public static class ListBean {
        private String create_time;
        private String fee;
        private String czfs;
        private String display;
        /**
         * Read this only together with czfs. Nothing here clears or checks it for records that are
         * not withdrawals.
         */
        private String reject;

        public String getCreate_time() {
            return create_time;
        }

        public String getFee() {
            return fee;
        }

        public String getCzfs() {
            return czfs;
        }

        public String getDisplay() {
            return display;
        }

        public String getReject() {
            return reject;
        }
    }
}
