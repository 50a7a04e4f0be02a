// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finance: wallet, bank cards, settling orders, withdrawals, income records. State: data/finance.json.
 * The settlement side of the merchant's paid orders lives here ("orders": amounts, pay time, finished); an order is
 * settled while a withdrawal that is not refused (state_code "2") lists it. The balance is what the finished,
 * unsettled orders bring in (net = money - discount - 到家保 - service fee + taxi) plus the old unsettled fee.
 */
public class FinanceApi {
    static final String[] STATES = {"提现中", "已提现", "未通过"};
    static final double MIN_WITHDRAW = 100;

    public static void register(BackendServer s) {
        s.on("Home/Shop/my_center", FinanceApi::myCenter);
        s.on("Home/Shop/accounts_list", FinanceApi::accountsList);
        s.on("Home/Shop/save_accounts", FinanceApi::saveAccounts);
        s.on("Home/Shop/get_account_info", FinanceApi::accountInfo);
        s.on("Home/Shop/delete_accounts", FinanceApi::deleteAccounts);
        s.on("Api/Shop/clearing_order", FinanceApi::clearingOrder);
        s.on("Api/Shop/clearing_total", FinanceApi::clearingTotal);
        s.on("Api/Shop/withdrawals", FinanceApi::withdraw);
        s.on("Api/Shop/order_detailed", FinanceApi::orderDetailed);
        s.on("Api/Shop/order_particulars", FinanceApi::orderParticulars);
        s.on("Home/Shop/get_shop_proceed", FinanceApi::shopProceed);
        s.on("Home/Shop/get_shop_withdraw", FinanceApi::shopWithdraw);
        s.on("Home/Shop/get_shop_withdraw_detail", FinanceApi::withdrawDetail);
    }

    // ---- wallet

    /** uid → MyInfoResponse: fee (balance), total_cny (income), withdrawals (paid out), is_bind_bank, stop_flag, text, and the shop's own fields (type, name, head...). */
    static Object myCenter(Req r) {
        String uid = uid(r.merchant());
        JsonObject w = wallet(r, uid);
        double income = w.get("old_income").getAsDouble(), paid = 0;
        for (JsonObject o : mine(r, "orders", uid)) income += net(o);
        for (JsonObject d : mine(r, "withdrawals", uid)) {
            if (d.get("state_code").getAsString().equals("1")) paid += d.get("fee").getAsDouble();
        }
        JsonObject o = Req.old(1, "");
        o.addProperty("fee", money(balance(r, uid)));
        o.addProperty("total_cny", money(income));
        o.addProperty("withdrawals", money(paid));
        o.addProperty("is_bind_bank", mine(r, "cards", uid).isEmpty() ? 0 : 1);
        o.addProperty("stop_flag", w.get("stop_flag").getAsInt());
        o.addProperty("text", w.get("stop_text").getAsString());
        LegacyApi.shopInfo(r, r.merchant(), o);
        return o;
    }

    // ---- bank cards

    /** uid, n, per → AccountResponse {accounts}. */
    static Object accountsList(Req r) {
        JsonArray all = new JsonArray();
        for (JsonObject c : mine(r, "cards", uid(r.merchant()))) all.add(card(c, true));
        JsonObject o = Req.old(1, "");
        o.add("accounts", r.page(all, 20));
        return o;
    }

    /**
     * id ("" adds), uid, account_bank, account_branck, bank_type, make_accounts, accounts_uname, is_default ("1" makes
     * the card the default; "0" leaves the default as it is). On edit the holder's name as the edit form shows it
     * (masked) keeps the stored name.
     */
    static Object saveAccounts(Req r) {
        String uid = uid(r.merchant()), id = r.get("id").trim();
        JsonObject c = id.isEmpty() ? new JsonObject() : myCard(r, uid, id);
        String bank = r.need("account_bank"), branch = r.need("account_branck"), name = r.need("accounts_uname");
        String number = r.need("make_accounts").replace(" ", "");
        if (!number.matches("\\d{16,19}")) throw r.fail("银行卡号格式不正确");
        if (id.isEmpty()) {
            JsonObject seq = r.area("finance").getAsJsonObject("seq");
            seq.addProperty("card", seq.get("card").getAsInt() + 1);
            c.addProperty("id", seq.get("card").getAsInt());
            c.addProperty("uid", Long.parseLong(uid));
            c.addProperty("is_default", "0");
            list(r, "cards").add(c);
        }
        c.addProperty("bank_type", r.get("bank_type").trim());
        if (id.isEmpty() || !name.equals(mask(c.get("accounts_uname").getAsString()))) c.addProperty("accounts_uname", name);
        c.addProperty("account_bank", bank);
        c.addProperty("account_branck", branch);
        c.addProperty("make_accounts", number);
        if (r.get("is_default").equals("1")) {
            for (JsonObject other : mine(r, "cards", uid)) other.addProperty("is_default", other == c ? "1" : "0");
        }
        return Req.old(1, "保存成功");
    }

    /** id, uid → AccountInfoResponse. */
    static Object accountInfo(Req r) {
        JsonObject o = card(myCard(r, uid(r.merchant()), r.need("id")), false);
        o.addProperty("result", 1);
        o.addProperty("error", "");
        return o;
    }

    /** id, uid: removes the card. */
    static Object deleteAccounts(Req r) {
        list(r, "cards").remove(myCard(r, uid(r.merchant()), r.need("id")));
        return Req.old(1, "删除成功");
    }

    // ---- settling and withdrawing

    /** uid → the settle-able orders grouped by pay day, oldest first; oldfee = the old unsettled amount. */
    static Object clearingOrder(Req r) {
        String uid = uid(r.merchant());
        JsonObject o = Req.ok(groups(settleable(r, uid)));
        o.addProperty("oldfee", wallet(r, uid).get("old_fee").getAsDouble());
        return o;
    }

    /** ids (comma list of settle-able orders, may be empty), api_token → OrderTotal; old_total_cny is the old fee. */
    static Object clearingTotal(Req r) {
        String uid = uid(r.merchantByToken());
        double total = 0, djb = 0, service = 0, taxi = 0, net = 0;
        for (JsonObject o : chosen(r, uid, r.get("ids"))) {
            total += num(o, "money") - num(o, "discount_money");
            djb += num(o, "djb_money");
            service += num(o, "service_money");
            taxi += num(o, "taxi_money");
            net += net(o);
        }
        double old = wallet(r, uid).get("old_fee").getAsDouble();
        JsonObject t = new JsonObject();
        t.addProperty("daojiabao", round(djb));
        t.addProperty("old_total_cny", round(old));
        t.addProperty("service_money", round(service));
        t.addProperty("taxi_money", round(taxi));
        t.addProperty("total_cny", round(total));
        t.addProperty("act_cny", round(net + old));
        return Req.ok(t);
    }

    /**
     * orderid (comma list), uid, fee, aid (card), has_old_cny ("1" takes the old fee too): fee must be what they bring
     * in and at least 100. Records a pending withdrawal; its orders leave the settle list and the balance.
     */
    static Object withdraw(Req r) {
        String uid = uid(r.merchant());
        JsonObject w = wallet(r, uid);
        if (w.get("stop_flag").getAsInt() == 1) throw r.fail(w.get("stop_text").getAsString());
        JsonObject card = Req.find(list(r, "cards"), "id", r.get("aid"));
        if (card == null || !card.get("uid").getAsString().equals(uid)) throw r.fail("请选择到账银行卡");
        List<JsonObject> orders = chosen(r, uid, r.get("orderid"));
        double old = r.get("has_old_cny").equals("1") ? w.get("old_fee").getAsDouble() : 0, sum = old;
        for (JsonObject o : orders) sum += net(o);
        if (orders.isEmpty() && old <= 0) throw r.fail("请选择结算订单");
        double fee;
        try {
            fee = Double.parseDouble(r.need("fee"));
        } catch (NumberFormatException e) {
            throw r.fail("提现金额有误");
        }
        if (Math.abs(fee - sum) > 0.005) throw r.fail("提现金额有误，请刷新后重试");
        if (sum < MIN_WITHDRAW) throw r.fail("提现金额不能小于100元");

        JsonObject seq = r.area("finance").getAsJsonObject("seq");
        int id = seq.get("withdrawal").getAsInt() + 1;
        seq.addProperty("withdrawal", id);
        LocalDateTime now = LocalDateTime.now();
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("uid", Long.parseLong(uid));
        d.addProperty("no", "TX" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.ROOT, "%06d", id));
        d.addProperty("fee", round(sum));
        d.addProperty("old_fee", round(old));
        JsonArray ids = new JsonArray();
        for (JsonObject o : orders) ids.add(o.get("id"));
        d.add("orders", ids);
        d.addProperty("create_time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        d.addProperty("state_code", "0");
        d.addProperty("apply_time", "");
        d.addProperty("reject", "");
        for (String k : new String[]{"account_bank", "make_accounts", "accounts_uname"}) d.add(k, card.get(k));
        list(r, "withdrawals").add(d);
        w.addProperty("old_fee", round(w.get("old_fee").getAsDouble() - old));
        d.addProperty("balance", round(balance(r, uid)));
        return Req.ok(null);
    }

    /** id (order) → OrderDetailed. */
    static Object orderDetailed(Req r) {
        JsonObject o = Req.find(list(r, "orders"), "id", r.need("id"));
        if (o == null) throw r.fail("订单不存在");
        JsonObject d = new JsonObject();
        d.addProperty("cover_id", o.get("id").getAsInt());
        d.addProperty("path", r.fileUrl(o.get("shop_logo").getAsString()));
        d.add("sname", o.get("shop_name"));
        d.add("display", o.get("label"));
        d.addProperty("total_count", o.get("count").getAsString());
        for (String k : new String[]{"create_time", "go_time", "order_number", "pay_time", "phone", "r_name", "r_pos",
                "remark", "response", "single_price"}) {
            d.add(k, o.get(k));
        }
        JsonObject p = new JsonObject();
        for (String k : new String[]{"money", "discount_money", "djb_money", "act_money", "service_money", "taxi_money"}) {
            p.addProperty(k, num(o, k));
        }
        p.addProperty("total_money", round(num(o, "money") - num(o, "discount_money") + num(o, "taxi_money")));
        d.add("price", p);
        return Req.ok(d);
    }

    /** id (withdrawal) → its orders grouped by pay day. */
    static Object orderParticulars(Req r) {
        JsonObject d = withdrawal(r);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement id : d.getAsJsonArray("orders")) orders.add(Req.find(list(r, "orders"), "id", id.getAsString()));
        return Req.ok(groups(orders));
    }

    // ---- records

    /** shop_uid, year, month → ShopProceed: the month's paid orders by day, newest first. */
    static Object shopProceed(Req r) {
        String uid = uid(r.merchant()), month = r.need("year") + "-" + r.need("month");
        Map<String, JsonObject> days = new LinkedHashMap<>();
        List<JsonObject> orders = mine(r, "orders", uid);
        orders.sort(Comparator.comparing((JsonObject o) -> o.get("pay_time").getAsString()).reversed());
        for (JsonObject o : orders) {
            String pay = o.get("pay_time").getAsString();
            if (!pay.startsWith(month + "-")) continue;
            JsonObject day = days.computeIfAbsent(pay.substring(0, 10), k -> {
                JsonObject g = new JsonObject();
                g.addProperty("date", k);
                g.addProperty("order_count", 0);
                g.addProperty("total_price", 0.0);
                g.add("server", new JsonArray());
                return g;
            });
            day.addProperty("order_count", day.get("order_count").getAsInt() + 1);
            day.addProperty("total_price", round(day.get("total_price").getAsDouble() + net(o)));
            JsonObject b = new JsonObject();
            b.addProperty("type", 1);
            for (String k : new String[]{"money", "service_money", "taxi_money", "djb_money", "discount_money", "act_money"}) {
                b.addProperty(k, num(o, k));
            }
            String head = o.get("headimg").getAsString();
            if (!head.isEmpty()) b.addProperty("headimg", r.fileUrl(head));
            b.add("nickname", o.get("nickname"));
            b.add("order_number", o.get("order_number"));
            b.addProperty("total_cny", money(net(o)));
            b.addProperty("pay_date", pay);
            b.add("insurance_count", o.get("insurance_count"));
            b.add("display", o.get("label"));
            day.getAsJsonArray("server").add(b);
        }
        JsonObject out = Req.old(1, "");
        out.addProperty("msg", "");
        JsonArray data = new JsonArray();
        days.values().forEach(data::add);
        out.add("data", data);
        return out;
    }

    /** shop_uid, year, month, state (3 all, 0 pending, 1 paid, 2 refused) → WithDrawalRecordBean, newest first. */
    static Object shopWithdraw(Req r) {
        String uid = uid(r.merchant()), month = r.need("year") + "-" + r.need("month"), state = r.get("state");
        List<JsonObject> found = mine(r, "withdrawals", uid);
        found.sort(Comparator.comparing((JsonObject d) -> d.get("create_time").getAsString()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject d : found) {
            String code = d.get("state_code").getAsString();
            if (!d.get("create_time").getAsString().startsWith(month + "-")) continue;
            if (!state.equals("3") && !state.isEmpty() && !state.equals(code)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", d.get("id").getAsString());
            o.addProperty("fee", money(d.get("fee").getAsDouble()));
            o.add("create_time", d.get("create_time"));
            o.addProperty("state", STATES[Integer.parseInt(code)]);
            o.addProperty("state_code", code);
            o.addProperty("balance", money(d.get("balance").getAsDouble()));
            data.add(o);
        }
        JsonObject out = Req.old(1, "");
        out.add("data", data);
        return out;
    }

    /** id → WithdrawalInfoBean {data}. */
    static Object withdrawDetail(Req r) {
        JsonObject d = withdrawal(r), o = new JsonObject();
        o.addProperty("fee", money(d.get("fee").getAsDouble()));
        for (String k : new String[]{"no", "create_time", "account_bank", "make_accounts", "accounts_uname", "apply_time", "reject"}) {
            o.add(k, d.get(k));
        }
        o.addProperty("state", STATES[d.get("state_code").getAsInt()]);
        JsonObject out = Req.old(1, "");
        out.add("data", o);
        return out;
    }

    // ---- helpers

    static String uid(JsonObject merchant) {
        return merchant.get("uid").getAsString();
    }

    static JsonArray list(Req r, String name) {
        JsonObject f = r.area("finance");
        if (!f.has(name)) f.add(name, new JsonArray());
        return f.getAsJsonArray(name);
    }

    /** The entries of the list that belong to the merchant. */
    static List<JsonObject> mine(Req r, String name, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(r, name)) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject wallet(Req r, String uid) {
        JsonObject w = Req.find(list(r, "wallets"), "uid", uid);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("uid", Long.parseLong(uid));
            w.addProperty("old_fee", 0);
            w.addProperty("old_income", 0);
            w.addProperty("stop_flag", 0);
            w.addProperty("stop_text", "");
            list(r, "wallets").add(w);
        }
        return w;
    }

    static JsonObject myCard(Req r, String uid, String id) {
        JsonObject c = Req.find(list(r, "cards"), "id", id);
        if (c == null || !c.get("uid").getAsString().equals(uid)) throw r.fail("银行卡不存在");
        return c;
    }

    /** A card as AccountResponse.AccountsBean (list) or AccountInfoResponse (detail) reads it. */
    static JsonObject card(JsonObject c, boolean inList) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsString());
        for (String k : new String[]{"account_bank", "account_branck", "make_accounts", "accounts_uname", "bank_type"}) o.add(k, c.get(k));
        if (inList) {
            o.add("is_default", c.get("is_default"));
        }
        return o;
    }

    /** As the app's NameUtils.handle: the first character, then one "*" for each other one. */
    static String mask(String name) {
        if (name.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(name.substring(0, name.offsetByCodePoints(0, 1)));
        for (int i = 1; i < name.codePointCount(0, name.length()); i++) sb.append('*');
        return sb.toString();
    }

    static boolean settled(Req r, JsonObject order) {
        for (JsonElement e : list(r, "withdrawals")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.get("state_code").getAsString().equals("2") && d.getAsJsonArray("orders").contains(order.get("id"))) return true;
        }
        return false;
    }

    static List<JsonObject> settleable(Req r, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : mine(r, "orders", uid)) {
            if (o.get("finished").getAsBoolean() && !settled(r, o)) out.add(o);
        }
        return out;
    }

    /** The settle-able orders named by a comma list; refuses an id that is not one of them. */
    static List<JsonObject> chosen(Req r, String uid, String ids) {
        List<JsonObject> can = settleable(r, uid), out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject o = null;
            for (JsonObject c : can) if (c.get("id").getAsString().equals(id.trim())) o = c;
            if (o == null) throw r.fail("订单 " + id.trim() + " 不可结算");
            if (!out.contains(o)) out.add(o);
        }
        return out;
    }

    static double balance(Req r, String uid) {
        double b = wallet(r, uid).get("old_fee").getAsDouble();
        for (JsonObject o : settleable(r, uid)) b += net(o);
        return round(b);
    }

    /** What the order brings the merchant. */
    static double net(JsonObject o) {
        return round(num(o, "money") - num(o, "discount_money") - num(o, "djb_money") - num(o, "service_money")
                + num(o, "taxi_money"));
    }

    /** Orders as ClearingBeanItem groups: key = pay day (oldest first), sum, datas. */
    static JsonArray groups(List<JsonObject> orders) {
        orders.sort(Comparator.comparing((JsonObject o) -> o.get("pay_time").getAsString()));
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            JsonObject g = days.computeIfAbsent(o.get("pay_time").getAsString().substring(0, 10), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("key", k);
                n.addProperty("sum", 0.0);
                n.add("datas", new JsonArray());
                return n;
            });
            g.addProperty("sum", round(g.get("sum").getAsDouble() + net(o)));
            JsonObject d = new JsonObject();
            for (String k : Arrays.asList("create_time", "id", "label", "order_number", "pay_time", "shop_name")) d.add(k, o.get(k));
            d.addProperty("total_cny", net(o));
            g.getAsJsonArray("datas").add(d);
        }
        JsonArray out = new JsonArray();
        days.values().forEach(out::add);
        return out;
    }

    static JsonObject withdrawal(Req r) {
        JsonObject d = Req.find(list(r, "withdrawals"), "id", r.need("id"));
        if (d == null) throw r.fail("提现记录不存在");
        return d;
    }

    static double num(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
