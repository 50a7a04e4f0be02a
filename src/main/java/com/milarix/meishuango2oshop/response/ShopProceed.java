/*
 * Models shop proceeds as a message plus a list of ShopProceedList days. Each day has a date, an
 * order count, a total price and a list of ShopProceedBean orders. Each ShopProceedBean carries
 * the order's type, several money parts as doubles, buyer details and payment fields. Only the
 * innermost class implements Serializable, so a single order entry can be written through Java
 * serialization on its own.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ShopProceed extends BaseResponse {

    private String msg;
    /**
     * Null until setData is called; the list is kept by reference as passed.
     */
    private List<ShopProceedList> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ShopProceedList> getData() {
        return data;
    }

    public void setData(List<ShopProceedList> data) {
        this.data = data;
    }

    public static class ShopProceedList {


        private String date;
        /**
         * The per-day count and total are primitives, reading 0 and 0.0 when unset. Nothing here
         * checks that total_price matches the money values of the day's orders.
         */
        private int order_count;
        private double total_price;
        /**
         * Holds the day's orders and is null until setServer is called, so check it for null
         * before iterating.
         */
        private List<ShopProceedBean> server;

        public int getOrder_count() {
            return order_count;
        }

        public void setOrder_count(int order_count) {
            this.order_count = order_count;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<ShopProceedBean> getServer() {
            return server;
        }

        public void setServer(List<ShopProceedBean> server) {
            this.server = server;
        }

        /**
         * Every field is a primitive or a String, so default serialization covers the whole
         * object. With no explicit serialVersionUID, the runtime derives one from the class
         * structure. Adding or removing members changes that id, and earlier serialized forms then
         * no longer match.
         */
        public static class ShopProceedBean implements Serializable {
            private int type;
            /**
             * The money parts are separate doubles, each 0.0 until set. No method adds them up, so
             * any total has to be worked out by the caller.
             */
            private double money;
            private double service_money;
            private double taxi_money;
            private double djb_money;
            private double discount_money;
            private double act_money;
            private String headimg;
            private String nickname;
            private String order_number;


            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public double getMoney() {
                return money;

            }

            public void setMoney(double money) {
                this.money = money;
            }

            public double getDiscount_money() {
                return discount_money;
            }

            public void setDiscount_money(double discount_money) {
                this.discount_money = discount_money;
            }

            public double getDjb_money() {
                return djb_money;
            }

            public void setDjb_money(double djb_money) {
                this.djb_money = djb_money;
            }

            public double getService_money() {
                return service_money;
            }

            public void setService_money(double service_money) {
                this.service_money = service_money;
            }

            public double getTaxi_money() {
                return taxi_money;
            }

            public void setTaxi_money(double taxi_money) {
                this.taxi_money = taxi_money;
            }

            public double getAct_money() {
                return act_money;
            }

            public void setAct_money(double act_money) {
                this.act_money = act_money;
            }

            /**
             * Declared after the accessors above but part of the same object. total_cny is a
             * String, while the other amounts in this class are doubles.
             */
            private String total_cny;
            private String pay_date;
            /**
             * Stored as a primitive int and reached through an overloaded pair of setters and a
             * getter that boxes it to Integer.
             */
            private int insurance_count;
            private String display;

            /**
             * Chosen when the argument is a primitive int, as in setInsurance_count(2).
             */
            public void setInsurance_count(int insurance_count) {
                this.insurance_count = insurance_count;
            }

            /**
             * Autoboxes the int, so the result is never null and an unset count returns 0.
             */
            public Integer getInsurance_count() {
                return insurance_count;
            }

            /**
             * Chosen for an Integer argument. Unboxing means that passing null throws
             * NullPointerException and nothing is stored.
             */
            public void setInsurance_count(Integer insuranceCount) {
                insurance_count = insuranceCount;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getOrder_number() {
                return order_number;
            }

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

            public String getTotal_cny() {
                return total_cny;
            }

            public void setTotal_cny(String total_cny) {
                this.total_cny = total_cny;
            }


            public String getPay_date() {
                return pay_date;
            }

            public void setPay_date(String pay_date) {
                this.pay_date = pay_date;
            }

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }
        }
    }
}
