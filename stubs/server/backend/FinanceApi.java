package backend;

/** Finance: wallet, bank cards, settling orders, withdrawals, income records. State: data/finance.json. */
public class FinanceApi {

    public static void register(BackendServer s) {
    }
}
