package backend;

/** Services (goods): list, publish, shelf, delete, categories, 户户通 recharge. State: data/goods.json. */
public class GoodsApi {

    public static void register(BackendServer s) {
    }
}
