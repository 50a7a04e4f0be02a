/*
 * Splits the open-city reply into a hot group and the full list. Both carry a name, an id and the
 * full pinyin, but only the full list has a server-side index letter. data, hot or list is null
 * when its key is missing.
 */
package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

import java.util.List;

/** Cities the service is open in (CITY_LIST). */
public class CityResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HotBean> hot;
        private List<ListBean> list;

        public List<HotBean> getHot() {
            return hot;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class HotBean {
            private String fullpy;
            private String city;
            private String cityid;

            public String getFullpy() {
                return fullpy;
            }

            public String getCity() {
                return city;
            }

            public String getCityid() {
                return cityid;
            }
        }

        /** fullpy = full pinyin; first_letter = index letter. */
        public static class ListBean {
            private String fullpy;
            private String city;
            private String cityid;
            /**
             * City.getSection does not read this field; it derives its own letter from the pinyin
             * it is given, so "shanghai" gives "S". If a City is built from fullpy, it can land in
             * a different section from the one first_letter names whenever the two disagree.
             */
            private String first_letter;

            public String getFullpy() {
                return fullpy;
            }

            public String getCity() {
                return city;
            }

            public String getCityid() {
                return cityid;
            }

            public String getFirst_letter() {
                return first_letter;
            }
        }
    }
}
