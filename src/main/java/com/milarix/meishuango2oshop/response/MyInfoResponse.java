/*
 * Gathers a user's profile, totals, flags and a list of notices into one response object. Every
 * accessor reads or writes one field directly. toString builds a single-line text from most of the
 * fields. A NoticeBean can only be created with all five of its values at once.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

public class MyInfoResponse extends BaseResponse {

    private String head;
    private String type;
    private String browsing_volume;
    private String name;

    private String fee;
    /**
     * Primitive int, so it reads 0 when never set, while the neighbouring String fields read null.
     */
    private int autophone_status;
    private String autophone_expire_date;

    private String total_cny;
    private String total_click;
    /**
     * Stored as an int, while is_agreement and is_success_service below are Strings, so these
     * flags are tested in two different ways.
     */
    private int is_bind_bank;
    private String is_agreement;
    private String is_success_service;
    /**
     * Null until setNotice is called; the list reference is stored as given, not copied.
     */
    private List<NoticeBean> notice;
    private String withdrawals;
    /**
     * Primitive int reached through getStop_flag and setStop_flag; it defaults to 0.
     */
    private int stop_flag;
    /**
     * Exposed under different names, getShop_text and setShop_text, although the field itself is
     * called text.
     */
    private String text;

    /**
     * Concatenates the fields in a fixed order and wraps each String in single quotes, so a null
     * field prints as head='null'. The notice list is appended through List.toString. NoticeBean
     * does not override toString, so each entry prints with Object's default form, and a null list
     * prints as notice=null. stop_flag and text are not included.
     */
    @Override
    public String toString() {
        return "MyInfoResponse{" +
                "head='" + head + '\'' +
                ", type='" + type + '\'' +
                ", browsing_volume='" + browsing_volume + '\'' +
                ", name='" + name + '\'' +
                ", fee='" + fee + '\'' +
                ", total_click='" + total_click + '\'' +
                ", total_cny='" + total_cny + '\'' +
                ", withdrawals='" + withdrawals + '\'' +
                ", autophone_status=" + autophone_status +
                ", autophone_expire_date='" + autophone_expire_date + '\'' +
                ", is_bind_bank=" + is_bind_bank +
                ", is_agreement='" + is_agreement + '\'' +
                ", is_success_service='" + is_success_service + '\'' +
                ", notice=" + notice +
                '}';
    }

    public int getStop_flag() {
        return stop_flag;
    }

    public void setStop_flag(int stop_flag) {
        this.stop_flag = stop_flag;
    }

    public String getShop_text() {
        return text;
    }

    public void setShop_text(String text) {
        this.text = text;
    }


    public String getIs_success_service() {
        return is_success_service;
    }

    public void setIs_success_service(String is_success_service) {
        this.is_success_service = is_success_service;
    }

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public void setNotice(List<NoticeBean> notice) {
        this.notice = notice;
    }

    public String getIs_agreement() {
        return is_agreement;
    }

    public void setIs_agreement(String is_agreement) {
        this.is_agreement = is_agreement;
    }

    public String getWithdrawals() {
        return withdrawals;
    }

    public void setWithdrawals(String withdrawals) {
        this.withdrawals = withdrawals;
    }

    public int getIs_bind_bank() {
        return is_bind_bank;
    }

    public void setIs_bind_bank(int is_bind_bank) {
        this.is_bind_bank = is_bind_bank;
    }

    public String getTotal_cny() {
        return total_cny;
    }

    public void setTotal_cny(String total_cny) {
        this.total_cny = total_cny;
    }

    public String getTotal_click() {
        return total_click;
    }

    public void setTotal_click(String total_click) {
        this.total_click = total_click;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrowsing_volume() {
        return browsing_volume;
    }

    public void setBrowsing_volume(String browsing_volume) {
        this.browsing_volume = browsing_volume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getAutophone_status() {
        return autophone_status;
    }

    public void setAutophone_status(int autophone_status) {
        this.autophone_status = autophone_status;
    }

    public String getAutophone_expire_date() {
        return autophone_expire_date;
    }

    public void setAutophone_expire_date(String autophone_expire_date) {
        this.autophone_expire_date = autophone_expire_date;
    }


    /**
     * One notice entry whose five values are Strings, stored exactly as passed.
     */
    public static class NoticeBean {

        private String id;
        private String title;
        private String newsText;
        private String is_look;
        private String ctime;


        /**
         * Declaring this constructor removes the implicit no-argument one. Every NoticeBean must
         * therefore be built with all five values, and any of them may be null.
         */
        public NoticeBean(String id, String title, String newsText, String is_look, String ctime) {
            this.id = id;
            this.title = title;
            this.newsText = newsText;
            this.is_look = is_look;
            this.ctime = ctime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNewsText() {
            return newsText;
        }

        public void setNewsText(String newsText) {
            this.newsText = newsText;
        }

        public String getIs_look() {
            return is_look;
        }

        public void setIs_look(String is_look) {
            this.is_look = is_look;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
