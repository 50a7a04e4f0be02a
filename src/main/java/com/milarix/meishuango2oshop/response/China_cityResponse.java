/*
 * Loads the bundled region table in two shapes. one is a tree of provinces, cities and districts
 * that carries ids. two and three hold only the names, as nested lists indexed the same way as a
 * three-column picker. A picker choice is a triple of indexes (p, c, d): the names come from two
 * and three, and the ids come from the tree at the same indexes.
 */
package com.milarix.meishuango2oshop.response;

import java.util.ArrayList;

import java.util.List;

/** assets/china_city.json: one = provinces with their cities and districts (names and ids); two/three = the same names as picker columns (cities per province, districts per city per province). */
public class China_cityResponse {
    private List<OneBean> one;
    /**
     * Worked lookup for picker indexes (2, 0, 3): the city name is two.get(2).get(0) and the
     * district name is three.get(2).get(0).get(3). The matching ids are
     * one.get(2).getCity().get(0).getCityid() and
     * one.get(2).getCity().get(0).getArea().get(3).getAreaid(). This only holds while both shapes
     * list their entries in the same order.
     */
    private List<ArrayList<String>> two;
    private List<ArrayList<ArrayList<String>>> three;

    public List<OneBean> getOne() {
        return one;
    }

    public List<ArrayList<String>> getTwo() {
        return two;
    }

    public List<ArrayList<ArrayList<String>>> getThree() {
        return three;
    }

    public static class OneBean {
        private String province;
        private String provinceid;
        private List<CityBean> city;

        public String getProvince() {
            return province;
        }

        public String getProvinceid() {
            return provinceid;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public static class CityBean {
            private String city;
            private String cityid;
            private List<AreaBean> area;

            public String getCity() {
                return city;
            }

            public String getCityid() {
                return cityid;
            }

            public List<AreaBean> getArea() {
                return area;
            }

            public static class AreaBean {
                private String area;
                private String areaid;

                public String getArea() {
                    return area;
                }

                public String getAreaid() {
                    return areaid;
                }
            }
        }
    }
}
