/*
 * Models one order's details as read-only parts under data: its status, the order itself, the
 * customer's comment, a complaint and the goods. Each part is its own bean and any of them may be
 * null when the reply leaves it out, so callers check before reading. Money, counts, times and
 * coordinates stay text in OrderBean and must be parsed before use. Only StatusBean.type, the two
 * countdowns and CommentBean.is_reply are numeric, and they read 0 when absent.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** Details of one order (ORDERDETAILS). */
public class OrderInfoResponse extends BaseResponse {
    /**
     * Null if the reply has no data object; every getter below depends on it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Container for the five parts; an absent part stays null rather than becoming an empty bean.
     */
    public static class DataBean {
        private StatusBean status;
        private OrderBean order;
        private CommentBean comment;
        private ComplaintBean complaint;
        private GoodsBean goods;

        public StatusBean getStatus() {
            return status;
        }

        public OrderBean getOrder() {
            return order;
        }

        public CommentBean getComment() {
            return comment;
        }

        public ComplaintBean getComplaint() {
            return complaint;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        /** type: -1 cancelled, 1 to accept, 2 to pay, 3 to serve/to rate, 4 rated, 5 complained; urge_pay_endtime and timeout are seconds left; prompt may hold "{time}". */
        public static class StatusBean {
            /**
             * Reads 0 when absent, which matches none of the listed states, so a switch on it
             * falls to its default branch.
             */
            private int type;
            private String refund_status;
            private String reason;
            private String refuse_time;
            /**
             * A remaining count, not a point in time: a value of 90 read 30 seconds ago means 60
             * seconds are left.
             */
            private long urge_pay_endtime;
            private String cate;
            /**
             * Also seconds left, held as a long like the payment countdown.
             */
            private long timeout;
            private String title;
            /**
             * The "{time}" placeholder arrives as literal text; nothing in this class substitutes
             * it.
             */
            private String prompt;

            public int getType() {
                return type;
            }

            public String getRefund_status() {
                return refund_status;
            }

            public String getReason() {
                return reason;
            }

            public String getRefuse_time() {
                return refuse_time;
            }

            public long getUrge_pay_endtime() {
                return urge_pay_endtime;
            }

            public String getCate() {
                return cate;
            }

            public long getTimeout() {
                return timeout;
            }

            public String getTitle() {
                return title;
            }

            public String getPrompt() {
                return prompt;
            }
        }

        /**
         * Every value is a string, prices and coordinates included, so arithmetic needs parsing
         * first and a null or non-numeric value makes that parse fail.
         */
        public static class OrderBean {
            private String urge_pay_shop;
            private String insurance;
            private String last_price;
            private String cutfee;
            private String coupon_fee;
            private String total_count;
            private String pay_time;
            private String order_number;
            private String create_time;
            private String go_time;
            private String user_name;
            private String taxi_money;
            private String user_phone;
            private String user_remark;
            private String user_address;
            /**
             * Text, like longitude; parse both before handing them to a map or distance call.
             */
            private String latitude;
            private String longitude;
            private String serve_price;
            private String scoreFee;

            public String getUrge_pay_shop() {
                return urge_pay_shop;
            }

            public String getInsurance() {
                return insurance;
            }

            public String getLast_price() {
                return last_price;
            }

            public String getCutfee() {
                return cutfee;
            }

            public String getCoupon_fee() {
                return coupon_fee;
            }

            public String getTotal_count() {
                return total_count;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getOrder_number() {
                return order_number;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getGo_time() {
                return go_time;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getTaxi_money() {
                return taxi_money;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public String getUser_remark() {
                return user_remark;
            }

            public String getUser_address() {
                return user_address;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getServe_price() {
                return serve_price;
            }

            public String getScoreFee() {
                return scoreFee;
            }
        }

        /** star is a number as text; is_reply 1 = the shop has replied (reply_comment). */
        public static class CommentBean {
            private String content;
            private String nickname;
            /**
             * Numeric text; parse before comparing, and expect null when the comment itself is
             * present but the key is not.
             */
            private String star;
            private String create_time;
            private String user_cover;
            /**
             * 0 when absent, read as no reply; reply_comment only matters when this is 1.
             */
            private int is_reply;
            private String reply_comment;

            public String getContent() {
                return content;
            }

            public String getNickname() {
                return nickname;
            }

            public String getStar() {
                return star;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUser_cover() {
                return user_cover;
            }

            public int getIs_reply() {
                return is_reply;
            }

            public String getReply_comment() {
                return reply_comment;
            }
        }

        /** complaint "1" = the shop has appealed (appeal). */
        public static class ComplaintBean {
            private String create_time;
            private String type;
            private String content;
            /**
             * A string, so test with "1".equals(complaint); == compares identity, not content.
             */
            private String complaint;
            private String appeal;
            private String user_head;
            private String user_name;
            /**
             * May be null or empty; each entry wraps one image value.
             */
            private List<CoverGroupBean> cover_group;

            public String getCreate_time() {
                return create_time;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getComplaint() {
                return complaint;
            }

            public String getAppeal() {
                return appeal;
            }

            public String getUser_head() {
                return user_head;
            }

            public String getUser_name() {
                return user_name;
            }

            public List<CoverGroupBean> getCover_group() {
                return cover_group;
            }

            public static class CoverGroupBean {
                private String img_src;

                public String getImg_src() {
                    return img_src;
                }
            }
        }

        /**
         * price is text here too, as in OrderBean.
         */
        public static class GoodsBean {
            private String name;
            private String price;
            private String cover;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
