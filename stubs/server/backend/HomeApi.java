package backend;

/** Home dashboard, "mine" tab, notices, merchant verification, agreements and the 电话宝 subscription. State: data/home.json. */
public class HomeApi {

    public static void register(BackendServer s) {
    }
}
