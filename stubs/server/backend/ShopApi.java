package backend;

/** Shops: list, create, settings, changes, violations, listing fee. State: data/shops.json. */
public class ShopApi {

    public static void register(BackendServer s) {
    }
}
