// Part of the stand-ins (not a library): the position and nearby places that the Baidu Location and Search stand-ins report (no device position here), read from system properties.
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * location.lat, location.lng, location.province, location.city, location.district, location.address,
 * location.adcode, and location.pois ("name|address|lat|lng" entries separated by ';'). Read on each use.
 */
public final class LocationSetting {
    private LocationSetting() {
    }

    public static double lat() {
        return Double.parseDouble(System.getProperty("location.lat", "28.2282"));
    }

    public static double lng() {
        return Double.parseDouble(System.getProperty("location.lng", "112.9388"));
    }

    public static String province() {
        return System.getProperty("location.province", "湖南省");
    }

    public static String city() {
        return System.getProperty("location.city", "长沙市");
    }

    public static String district() {
        return System.getProperty("location.district", "岳麓区");
    }

    public static String address() {
        return System.getProperty("location.address", "湖南省长沙市岳麓区金星中路");
    }

    public static String adcode() {
        return System.getProperty("location.adcode", "430104");
    }

    /** Each place as {name, address, lat, lng}. */
    public static List<String[]> places() {
        List<String[]> places = new ArrayList<>();
        for (String entry : System.getProperty("location.pois",
                "岳麓山风景名胜区|湖南省长沙市岳麓区登高路58号|28.1905|112.9437;"
                        + "湖南大学|湖南省长沙市岳麓区麓山南路2号|28.1850|112.9495;"
                        + "橘子洲景区|湖南省长沙市岳麓区橘子洲头2号|28.1795|112.9649;"
                        + "梅溪湖国际文化艺术中心|湖南省长沙市岳麓区梅溪湖路|28.2016|112.8805").split(";")) {
            String[] p = entry.trim().split("\\|");
            if (p.length == 4) places.add(p);
        }
        return places;
    }
}
