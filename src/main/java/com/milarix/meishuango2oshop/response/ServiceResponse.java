/*
 * Holds one page of services as GoodsBean rows; the tab counts come from the inherited fields.
 * Every row value is text, so review and shelf states are compared as strings and prices parsed
 * before use.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** One page of the shop's services (GOODLIST); sale/no_sale (inherited) are the tab counts. */
public class ServiceResponse extends BaseResponse {
    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /** examine "-2".."3" = review state; shelf "0"/"1". */
    public static class GoodsBean {
        private String id;
        /**
         * Compare with equals, e.g. "-2".equals(examine); a value outside "-2".."3" matches none
         * of the states.
         */
        private String examine;
        /**
         * Null when absent, which equals neither "0" nor "1".
         */
        private String shelf;
        private String path;
        private String label;
        private String price;
        private String unit;

        public String getId() {
            return id;
        }

        public String getExamine() {
            return examine;
        }

        public String getShelf() {
            return shelf;
        }

        public String getPath() {
            return path;
        }

        public String getLabel() {
            return label;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }
    }
}
