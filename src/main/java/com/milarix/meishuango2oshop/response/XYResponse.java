package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** URLs of the agreements (SHOPAGREEMENT). */
public class XYResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** user = user agreement, pwd = privacy policy, fee = withdrawal agreement, abide_rule = lawful-trading rules. */
    public static class DataBean {
        private String user;
        private String pwd;
        private String fee;
        private String abide_rule;

        public String getUser() {
            return user;
        }

        public String getPwd() {
            return pwd;
        }

        public String getFee() {
            return fee;
        }

        public String getAbide_rule() {
            return abide_rule;
        }
    }
}
