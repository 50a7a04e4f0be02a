package backend;

/** Calls of the screens outside the main navigation (old admission, certification, accounts, balance, profile). State: data/legacy.json. */
public class LegacyApi {

    public static void register(BackendServer s) {
    }
}
