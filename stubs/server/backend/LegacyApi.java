// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.Req.now;
import static backend.Req.str;

/** Calls of the screens outside the main navigation (old admission, certification, accounts, balance, profile). State: data/legacy.json. */
public class LegacyApi {

    public static void register(BackendServer s) {
        s.on("Home/Shop/add_shop", LegacyApi::addShop);
        s.on("Home/Shop/get_shop_examine", LegacyApi::shopExamine);
        s.on("Home/Shop/set_shop_state", LegacyApi::setShopState);
        s.on("Home/Shop/upload_user_icon", LegacyApi::uploadUserIcon);
        s.on("Home/Shop/get_shop_user", LegacyApi::shopUser);
        s.on("Home/Shop/upload_shop_user", LegacyApi::uploadShopUser);
        s.on("Home/Shop/set_shop_agreement", LegacyApi::setShopAgreement);
        s.on("Home/Shop/all_accounts", LegacyApi::allAccounts);
        s.on("Home/Shop/withdrawals", LegacyApi::withdrawals);
        s.on("Home/Shop/balance", LegacyApi::balance);
        s.on("Home/Shop/get_certification", LegacyApi::getCertification);
        s.on("Home/Shop/my_certification", LegacyApi::myCertification);
    }

    static JsonObject area(Req r) {
        return r.area("legacy");
    }

    /** The entry of the merchant in the legacy list `name`, or null. */
    static JsonObject of(Req r, String name, JsonObject merchant) {
        return Req.find(area(r).getAsJsonArray(name), "uid", merchant.get("uid").getAsString());
    }

    /**
     * The merchant's certification state as the old "my" info reports it (MyInfoResponse.type): "0" none submitted,
     * "1"/"3" door/shop admission under review, "2"/"4" door/shop certified, "5" refused. For the MYCENTER handler.
     */
    public static String shopType(Req r, JsonObject merchant) {
        JsonObject a = of(r, "admissions", merchant);
        if (a == null) return "0";
        boolean door = str(a, "s_type").equals("0");
        switch (str(a, "examine")) {
            case "0": return door ? "1" : "3";
            case "1": return door ? "2" : "4";
            default: return "5";
        }
    }

    /**
     * The shop's own fields of the old "my" info (MYCENTER, MyInfoResponse), for its handler to add: type (shopType),
     * is_success_service ("1" open), name and head (the profile of get_shop_user).
     */
    public static void shopInfo(Req r, JsonObject merchant, JsonObject out) {
        JsonObject a = of(r, "admissions", merchant);
        out.addProperty("type", shopType(r, merchant));
        out.addProperty("is_success_service", a == null ? "0" : str(a, "is_open"));
        out.addProperty("name", str(merchant, "nickname"));
        out.addProperty("head", r.fileUrl(str(merchant, "avatar")));
    }

    /** A picture param: a URL of ours (kept as its file name), a data URI (stored) or empty (null). */
    static String image(Req r, String key) throws Exception {
        String v = r.get(key).trim();
        if (v.startsWith("http")) return v.contains("/files/") ? v.substring(v.lastIndexOf("/files/") + 7) : v;
        return r.saveImage(v);
    }

    // ---- admission (ADDSHOP): op 1 loads the saved application, op 2 submits it

    static Object addShop(Req r) throws Exception {
        JsonObject m = r.merchant(), data = area(r);
        String op = r.need("op");
        if (op.equals("1")) return admissionInfo(r, m);
        if (!op.equals("2")) throw r.fail("操作类型错误");
        JsonObject old = of(r, "admissions", m);
        if (old != null && str(old, "examine").equals("0")) throw r.fail("您的入驻申请正在审核中，请勿重复提交");
        String sType = r.get("s_type"), fast = r.get("examine_status");
        if (!sType.matches("[01]") || !fast.matches("[01]")) throw r.fail("参数错误");
        if (!r.get("ids").trim().matches("\\d{17}[\\dXx]")) throw r.fail("身份证号码格式不正确");
        String[] region = {r.get("province"), r.get("city"), r.get("area"), r.get("p_c_a")};
        if (region[0].isEmpty() && old != null) { // the old form sends the region only when it was picked again
            region = new String[]{str(old, "province"), str(old, "city"), str(old, "area"), str(old, "p_c_a")};
        }
        if (region[0].isEmpty()) throw r.fail("请选择入驻地区");
        if (region[3].isEmpty()) {
            JsonObject names = data.getAsJsonObject("regions");
            for (int i = 0; i < 3; i++) region[3] += names.has(region[i]) ? names.get(region[i]).getAsString() : region[i];
        }
        if (r.get("address").trim().isEmpty()) throw r.fail("请填写详细地址");
        for (String id : r.get("distinguish").split(",")) {
            if (Req.find(services(r), "id", id.trim()) == null) throw r.fail("请选择服务项目");
        }
        JsonObject a = new JsonObject();
        a.add("uid", m.get("uid"));
        for (String k : new String[]{"s_type", "name", "realname", "sex", "phone", "ids", "address", "lng", "lat", "distinguish"}) {
            a.addProperty(k, r.get(k).trim());
        }
        String[] regionKeys = {"province", "city", "area", "p_c_a"};
        for (int i = 0; i < 4; i++) a.addProperty(regionKeys[i], region[i]);
        String[][] pictures = {{"cover", "封面主图"}, {"reverse", "身份证正面"}, {"positive", "身份证反面"}, {"side", "手持身份证照"}, {"business", "营业执照"}};
        for (String[] p : pictures) {
            String file = image(r, p[0]);
            if (file == null && (!p[0].equals("business") || sType.equals("1"))) throw r.fail("请上传" + p[1]);
            a.addProperty(p[0], file);
        }
        boolean paid = old != null && str(old, "examine_status").equals("1") && payStatus(r, old).equals("1");
        a.addProperty("examine", "0");
        a.addProperty("examine_status", fast);
        a.addProperty("pay_status", fast.equals("1") && paid ? "1" : "0");
        a.addProperty("create_time", now());
        a.addProperty("reason", "");
        a.addProperty("is_open", "0");
        String order = "";
        if (fast.equals("1") && !paid) { // the fast review's fee is paid on the payment screen, as the goods area's orders are
            order = "RZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + m.get("uid").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("order_number", order);
            o.add("uid", m.get("uid"));
            o.addProperty("fee", data.getAsJsonArray("audit_statement").get(0).getAsJsonObject().get("amount").getAsString());
            o.addProperty("title", "入驻快速审核");
            o.addProperty("status", "unpaid");
            o.addProperty("pay_type", "");
            o.addProperty("created", System.currentTimeMillis() / 1000);
            r.area("goods").getAsJsonArray("recharge_orders").add(o);
        }
        a.addProperty("order_number", order);
        JsonArray list = data.getAsJsonArray("admissions");
        if (old != null) list.remove(old);
        list.add(a);
        JsonObject out = Req.old(1, "提交成功");
        out.addProperty("order_number", order);
        return out;
    }

    /** "1" when the fast review of the application is paid (its order in the goods area's payable orders). */
    static String payStatus(Req r, JsonObject a) {
        JsonObject o = Req.find(r.area("goods").getAsJsonArray("recharge_orders"), "order_number", str(a, "order_number"));
        return str(a, "pay_status").equals("1") || o != null && str(o, "status").equals("paid") ? "1" : "0";
    }

    /** The service categories one can be admitted for: the goods area's categories, as leaves titled "first/second". */
    static JsonArray services(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.area("goods").getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray subs = c.has("subclass") ? c.getAsJsonArray("subclass") : new JsonArray();
            if (subs.size() == 0) out.add(c);
            for (JsonElement sub : subs) {
                JsonObject leaf = new JsonObject();
                leaf.add("id", sub.getAsJsonObject().get("id"));
                leaf.addProperty("title", str(c, "title") + "/" + str(sub.getAsJsonObject(), "title"));
                out.add(leaf);
            }
        }
        return out;
    }

    static Object admissionInfo(Req r, JsonObject m) {
        JsonObject data = area(r), out = Req.old(1, "");
        out.add("auditStatement", data.get("audit_statement"));
        out.add("service", services(r));
        JsonObject a = of(r, "admissions", m);
        if (a == null) return out;
        out.addProperty("pay_status", payStatus(r, a));
        for (String k : new String[]{"examine_status", "name", "realname", "sex", "phone", "ids", "province", "city", "area", "p_c_a", "address", "distinguish"}) {
            out.addProperty(k, str(a, k));
        }
        StringBuilder titles = new StringBuilder();
        for (String id : str(a, "distinguish").split(",")) {
            JsonObject s = Req.find(services(r), "id", id);
            if (s != null) titles.append(titles.length() == 0 ? "" : "/").append(s.get("title").getAsString());
        }
        out.addProperty("distinguish_new", titles.toString());
        JsonObject cover = new JsonObject();
        cover.addProperty("path", r.fileUrl(str(a, "cover")));
        out.add("cover", cover);
        for (String k : new String[]{"reverse", "positive", "side", "business"}) {
            out.addProperty(k, a.has(k) && !a.get(k).isJsonNull() ? r.fileUrl(str(a, k)) : null);
        }
        return out;
    }

    /** shop_uid → data {examine ("0" reviewing, "1" passed, "2" refused), create_time, examine_status, reason}. */
    static Object shopExamine(Req r) {
        JsonObject a = of(r, "admissions", r.merchant());
        if (a == null) throw r.fail("您还没有提交入驻申请");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"examine", "create_time", "examine_status", "reason"}) d.addProperty(k, str(a, k));
        JsonObject out = Req.old(1, "");
        out.add("data", d);
        return out;
    }

    /** shop_uid, is_open (0 close, 1 open): only a certified shop opens. */
    static Object setShopState(Req r) {
        JsonObject a = of(r, "admissions", r.merchant());
        String open = r.need("is_open");
        if (!open.matches("[01]")) throw r.fail("参数错误");
        if (a == null || !str(a, "examine").equals("1")) throw r.fail("店铺未通过认证");
        a.addProperty("is_open", open);
        return Req.old(1, "修改成功");
    }

    // ---- profile: avatar and nickname

    /** file_data (data URI) → cover_id of the stored picture. */
    static Object uploadUserIcon(Req r) throws Exception {
        String file = image(r, "file_data");
        if (file == null) throw r.fail("图片为空");
        JsonArray icons = area(r).getAsJsonArray("icons");
        JsonObject icon = new JsonObject();
        icon.addProperty("id", String.valueOf(icons.size() + 1));
        icon.addProperty("path", file);
        icons.add(icon);
        JsonObject out = Req.old(1, "上传成功");
        out.addProperty("cover_id", icon.get("id").getAsString());
        return out;
    }

    /** shop_uid → data {cover (URL), cover_id, name}: the merchant's avatar and nickname. */
    static Object shopUser(Req r) {
        JsonObject m = r.merchant(), u = of(r, "users", m), d = new JsonObject();
        d.addProperty("cover", r.fileUrl(str(m, "avatar")));
        d.addProperty("cover_id", u == null ? "" : str(u, "cover_id"));
        d.addProperty("name", str(m, "nickname"));
        JsonObject out = Req.old(1, "");
        out.add("data", d);
        return out;
    }

    /** shop_uid, cover_id, name: sets the merchant's avatar (an uploaded picture) and nickname. */
    static Object uploadShopUser(Req r) {
        JsonObject m = r.merchant();
        String name = r.get("name").trim();
        if (name.isEmpty()) throw r.fail("昵称不能为空");
        if (name.length() > 16) throw r.fail("昵称不能超过16个字");
        JsonObject icon = Req.find(area(r).getAsJsonArray("icons"), "id", r.get("cover_id"));
        if (icon == null) throw r.fail("头像不存在，请重新上传");
        m.addProperty("nickname", name);
        m.addProperty("avatar", icon.get("path").getAsString());
        JsonObject u = of(r, "users", m);
        if (u == null) {
            u = new JsonObject();
            u.add("uid", m.get("uid"));
            area(r).getAsJsonArray("users").add(u);
        }
        u.addProperty("cover_id", icon.get("id").getAsString());
        return Req.old(1, "保存成功");
    }

    /** shop_uid, is_agreement (1 signed, 0 refused): the platform agreement of the version check. */
    static Object setShopAgreement(Req r) {
        JsonObject m = r.merchant();
        String v = r.need("is_agreement");
        if (!v.matches("[01]")) throw r.fail("参数错误");
        m.addProperty("platform_signed", v.equals("1"));
        return Req.old(1, "");
    }

    // ---- old withdrawal and balance

    /** The merchant's bank accounts, kept by the finance area (finance "cards", entries with uid). */
    static JsonArray accounts(Req r, JsonObject m) {
        JsonArray out = new JsonArray();
        JsonElement all = r.area("finance").get("cards");
        if (all == null || !all.isJsonArray()) return out;
        for (JsonElement e : all.getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "uid").equals(m.get("uid").getAsString())) out.add(e);
        }
        return out;
    }

    /** id (= uid) → {min_fee, list of the merchant's accounts}. */
    static Object allAccounts(Req r) {
        JsonObject m = Req.find(r.merchants(), "uid", r.get("id"));
        if (m == null) throw r.fail("用户不存在");
        JsonObject out = Req.old(1, "");
        out.add("min_fee", area(r).get("min_fee"));
        JsonArray list = new JsonArray();
        for (JsonElement e : accounts(r, m)) {
            JsonObject a = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", a.get("id").getAsInt());
            for (String k : new String[]{"account_bank", "account_branck", "make_accounts", "accounts_uname"}) o.addProperty(k, str(a, k));
            list.add(o);
        }
        out.add("list", list);
        return out;
    }

    /** uid, fee, aid: takes fee from the balance to the account aid and records it. */
    static Object withdrawals(Req r) {
        JsonObject m = r.merchant(), b = of(r, "balances", m);
        BigDecimal fee;
        try {
            fee = new BigDecimal(r.need("fee").trim());
        } catch (NumberFormatException e) {
            fee = BigDecimal.ZERO;
        }
        if (fee.signum() <= 0 || fee.scale() > 2) throw r.fail("请输入正确的提现金额");
        if (fee.compareTo(area(r).get("min_fee").getAsBigDecimal()) < 0) throw r.fail("最低提现金额为" + area(r).get("min_fee").getAsString() + "元");
        if (Req.find(accounts(r, m), "id", r.get("aid")) == null) throw r.fail("请选择提现账户");
        BigDecimal total = b == null ? BigDecimal.ZERO : new BigDecimal(str(b, "total"));
        if (fee.compareTo(total) > 0) throw r.fail("余额不足");
        b.addProperty("total", total.subtract(fee).setScale(2).toPlainString());
        JsonObject e = new JsonObject();
        e.addProperty("create_time", now());
        e.addProperty("fee", "-" + fee.setScale(2).toPlainString());
        e.addProperty("czfs", "2");
        e.addProperty("display", "提现申请中");
        e.addProperty("reject", "");
        e.addProperty("aid", r.get("aid"));
        JsonArray list = new JsonArray();
        list.add(e);
        list.addAll(b.getAsJsonArray("list"));
        b.add("list", list);
        return Req.old(1, "提现申请已提交");
    }

    /** uid, n, per → {total, jl, list (newest first, paged)}. */
    static Object balance(Req r) {
        JsonObject b = of(r, "balances", r.merchant()), out = Req.old(1, "");
        out.addProperty("total", b == null ? "0.00" : str(b, "total"));
        out.addProperty("jl", b == null ? "0.00" : str(b, "jl"));
        out.add("list", b == null ? new JsonArray() : r.page(b.getAsJsonArray("list"), 20));
        return out;
    }

    // ---- old shop profile (business hours, service cities, intro and photos)

    static Object getCertification(Req r) {
        JsonObject c = of(r, "certifications", r.merchant()), out = Req.old(1, "");
        JsonObject regions = area(r).getAsJsonObject("regions");
        JsonArray address = new JsonArray(), photos = new JsonArray();
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("address")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("province", regions.get(str(a, "provinceid")).getAsString());
                a.addProperty("city", regions.get(str(a, "cityid")).getAsString());
                a.addProperty("area", regions.get(str(a, "areaid")).getAsString());
                address.add(a);
            }
            for (JsonElement e : c.getAsJsonArray("photos")) {
                JsonObject p = new JsonObject();
                p.addProperty("path", r.fileUrl(e.getAsString()));
                p.addProperty("img_src", e.getAsString());
                photos.add(p);
            }
        }
        out.addProperty("business_hours", c == null ? "" : str(c, "business_hours"));
        out.add("address", address);
        out.add("photos", photos);
        out.addProperty("introduce", c == null ? "" : str(c, "introduce"));
        return out;
    }

    /** uid, business_hours, address_str (JSON [{provinceid, cityid, areaid}]), introduce, photos (new, "|"), img_str (kept, ","), is_tomorrow, start_time, end_time. */
    static Object myCertification(Req r) throws Exception {
        JsonObject m = r.merchant(), regions = area(r).getAsJsonObject("regions");
        if (!r.get("business_hours").contains("~")) throw r.fail("请设置营业时间");
        JsonArray address;
        try {
            address = JsonParser.parseString(r.get("address_str")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw r.fail("请添加城市");
        }
        if (address.size() == 0) throw r.fail("请添加城市");
        for (JsonElement e : address) {
            for (String k : new String[]{"provinceid", "cityid", "areaid"}) {
                if (!regions.has(str(e.getAsJsonObject(), k))) throw r.fail("请选择完整的省市区");
            }
        }
        if (r.get("introduce").trim().isEmpty()) throw r.fail("请输入介绍内容");
        JsonObject c = of(r, "certifications", m);
        JsonArray photos = new JsonArray();
        for (String kept : r.get("img_str").split(",")) {
            if (c != null && c.getAsJsonArray("photos").contains(new JsonPrimitive(kept))) photos.add(kept);
        }
        for (String p : r.get("photos").split("\\|")) {
            if (p.trim().isEmpty()) continue;
            String file = r.saveImage(p);
            if (file != null) photos.add(file);
        }
        if (photos.size() == 0) throw r.fail("请选择介绍图片");
        if (photos.size() > 4) throw r.fail("介绍图片最多4张");
        if (c == null) {
            c = new JsonObject();
            c.add("uid", m.get("uid"));
            area(r).getAsJsonArray("certifications").add(c);
        }
        c.addProperty("business_hours", r.get("business_hours"));
        c.addProperty("is_tomorrow", r.get("is_tomorrow"));
        c.addProperty("start_time", r.get("start_time").trim());
        c.addProperty("end_time", r.get("end_time").trim());
        c.add("address", address);
        c.addProperty("introduce", r.get("introduce").trim());
        c.add("photos", photos);
        return Req.old(1, "提交成功");
    }
}
