package com.milarix.meishuango2oshop.base;

/** Gson target of a successful "bind mobile" reply (LinkPhoneAct): msg plus the logged-in user. */
public class LinkBean2 {
    private String msg;
    private ResultBean result;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String uid;
        private String nick;
        private String head;
        /** 0 = the shop has not been set up yet (opens ShopManagementAty), otherwise MainActivity. */
        private int type;
        private String api_token;

        public String getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getHead() {
            return head;
        }

        public int getType() {
            return type;
        }

        public String getApi_token() {
            return api_token;
        }
    }
}
