package com.milarix.meishuango2oshop.response;

/** FAQ entries (FAQ, type_id=1), delivered as LzyResponse<List<FAQBean.DataBean>>. */
public class FAQBean {

    /**
     * expand = the answer is shown; not sent by the server, starts false. Both getExpand() and
     * isExpand() exist because Kotlin callers read it as item.expand and write it as isExpand.
     */
    public static class DataBean {
        private String title;
        private String content;
        private boolean expand;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean getExpand() {
            return expand;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}
