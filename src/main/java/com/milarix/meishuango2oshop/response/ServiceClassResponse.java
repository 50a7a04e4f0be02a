package com.milarix.meishuango2oshop.response;

/** Service categories as ServiceClassAdapter shows them. */
public class ServiceClassResponse {

    /** is_ck = selected. */
    public static class ServiceBean {
        private String title;
        private boolean is_ck;

        public String getTitle() {
            return title;
        }

        public boolean is_ck() {
            return is_ck;
        }
    }
}
