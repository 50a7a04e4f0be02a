/*
 * Carries one page of orders as flat OrderItem rows plus the page's row count. Every OrderItem
 * value is a string, ids, states, money and coordinates alike, so callers compare and parse text
 * themselves. When the reply leaves the list out, data is null and count reads 0.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** One page of orders (NEWMYORDERLIST); count = orders in this page. */
public class OrderListResponse extends BaseResponse {
    /**
     * Rows in the server's order; null rather than empty when the key is missing.
     */
    private List<OrderItem> data;
    /**
     * An int, so an absent key reads as 0, the same as an empty page.
     */
    private int count;

    public List<OrderItem> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    /** status "-1" = deletable, "1" = new (can be accepted); latitude/longitude and taxi_money are numbers as text. */
    public static class OrderItem {
        private String id;
        /**
         * Compare with "-1".equals(status) or "1".equals(status); == on strings tests identity,
         * not content.
         */
        private String status;
        private String phone;
        private String latitude;
        private String longitude;
        private String shop_name;
        /**
         * Kept apart from status; nothing in this class relates the two.
         */
        private String order_status;
        private String r_name;
        private String go_time;
        private String user_address;
        private String name;
        private String total_count;
        private String display;
        private String total_cny;
        private String create_time;
        private String cutcent;
        /**
         * total_cny, cutcent and coupon_fee are text too and need parsing before any sum.
         */
        private String coupon_fee;
        /**
         * Double.parseDouble("12.5") gives 12.5, while a null value throws, so guard before
         * parsing.
         */
        private String taxi_money;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getPhone() {
            return phone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getR_name() {
            return r_name;
        }

        public String getGo_time() {
            return go_time;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getName() {
            return name;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getDisplay() {
            return display;
        }

        public String getTotal_cny() {
            return total_cny;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCutcent() {
            return cutcent;
        }

        public String getCoupon_fee() {
            return coupon_fee;
        }

        public String getTaxi_money() {
            return taxi_money;
        }
    }
}
