package backend;

/** Orders and messages. State: data/orders.json. */
public class OrderApi {

    public static void register(BackendServer s) {
    }
}
