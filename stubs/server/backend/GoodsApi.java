// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Req.str;

/**
 * Services (goods): list, publish, shelf, delete, categories, 户户通 recharge. State: data/goods.json.
 * A service's shelf "0" is on sale (tab 已上架), "1" off sale; examine "0" waits for review, "1" passed, "2" rejected
 * (with reason), "-1" taken down by the merchant, "3" taken down by the platform (with reason).
 */
public class GoodsApi {
    private static final Pattern UNIT = Pattern.compile("/(\\d+)分钟");

    public static void register(BackendServer s) {
        s.on("Home/Shop/goods_list", GoodsApi::list);
        s.on("Home/Shop/get_goods_info", GoodsApi::info);
        s.on("Home/Shop/save_goods", GoodsApi::save);
        s.on("Home/Shop/goods_shelf", GoodsApi::shelf);
        s.on("Home/Shop/delete_goods", GoodsApi::delete);
        s.on("Home/Shop/get_service_class", GoodsApi::classes);
        s.on("Home/Shop/get_recharge", GoodsApi::recharge);
        s.on("Home/Shop/get_recharge_order", GoodsApi::rechargeOrder);
        s.on("Home/Shop/pay_alipay", GoodsApi::payAlipay);
        s.on("Home/Shop/pay_wechat", GoodsApi::payWechat);
        s.on("Home/Shop/send_shop_examine", GoodsApi::sendShopExamine);
    }

    private static JsonObject goods(Req r) {
        return r.area("goods");
    }

    /** The merchant's service named by id; refuses when it is not theirs. */
    private static JsonObject service(Req r, String uid) {
        JsonObject g = Req.find(goods(r).getAsJsonArray("goods"), "id", r.get("id"));
        if (g == null || !g.get("uid").getAsString().equals(uid)) throw r.fail("服务不存在");
        return g;
    }

    /** uid, n, per, label (search text), shelf → ServiceResponse {sale, no_sale, goods[]}, newest first. */
    static Object list(Req r) {
        String uid = r.merchant().get("uid").getAsString(), label = r.get("label").trim(), shelf = r.get("shelf");
        JsonArray all = goods(r).getAsJsonArray("goods"), shown = new JsonArray();
        int sale = 0, noSale = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject g = all.get(i).getAsJsonObject();
            if (!str(g, "uid").equals(uid)) continue;
            if (str(g, "shelf").equals("0")) sale++; else noSale++;
            if (!str(g, "shelf").equals(shelf) || !str(g, "label").contains(label)) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "examine", "shelf", "label", "price", "unit"}) o.add(f, g.get(f));
            o.addProperty("path", r.fileUrl(str(g, "cover")));
            shown.add(o);
        }
        JsonObject o = Req.old(1, "");
        o.addProperty("sale", String.valueOf(sale));
        o.addProperty("no_sale", String.valueOf(noSale));
        o.add("goods", r.page(shown, 20));
        return o;
    }

    /** id, uid → ServiceDetailResponse (distinguish = "first/second" category titles, path = cover URL). */
    static Object info(Req r) {
        JsonObject m = r.merchant(), g = service(r, m.get("uid").getAsString());
        JsonObject o = Req.old(1, "");
        for (String f : new String[]{"label", "parentid", "up_price", "price", "unit", "is_first", "info", "reason"}) {
            o.add(f, g.get(f));
        }
        JsonObject[] cls = category(r, str(g, "parentid"));
        o.addProperty("distinguish", cls == null ? "" : str(cls[0], "title") + "/" + str(cls[1], "title"));
        o.addProperty("path", r.fileUrl(str(g, "cover")));
        o.add("good_examine_status", g.get("examine"));
        o.addProperty("good_pay_status", paidRecharge(r, m.get("uid").getAsString()) ? "1" : "0");
        return o;
    }

    /** {first level, second level} of a second-level category id, or null. */
    private static JsonObject[] category(Req r, String id) {
        for (JsonElement c : goods(r).getAsJsonArray("classes")) {
            JsonObject sub = Req.find(c.getAsJsonObject().getAsJsonArray("subclass"), "id", id);
            if (sub != null) return new JsonObject[]{c.getAsJsonObject(), sub};
        }
        return null;
    }

    private static double amount(Req r, String name, String refusal) {
        try {
            double v = Double.parseDouble(r.get(name).trim());
            if (v > 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw r.fail(refusal);
    }

    /**
     * id ("" = new), uid, label, parentid, up_price, price, unit "/N分钟", info, cover_src (URL kept) or cover
     * (base64 image) → FastAdmissionResponse. A new or changed service goes (back) to review, off the shelf.
     */
    static Object save(Req r) throws Exception {
        JsonObject m = r.merchant();
        String uid = m.get("uid").getAsString();
        JsonObject g = r.get("id").isEmpty() ? null : service(r, uid);
        if (r.get("label").trim().isEmpty()) throw r.fail("请输入服务名称");
        if (category(r, r.get("parentid")) == null) throw r.fail("请选择服务分类");
        double upPrice = amount(r, "up_price", "请输入正确的原价"), price = amount(r, "price", "请输入正确的现价");
        if (upPrice < price) throw r.fail("原价不能低于现价");
        Matcher unit = UNIT.matcher(r.get("unit"));
        if (!unit.matches() || Integer.parseInt(unit.group(1)) <= 0) throw r.fail("请输入正确的服务时长");
        if (r.get("info").trim().isEmpty()) throw r.fail("请输入服务详情描述");
        String cover;
        if (!r.get("cover_src").isEmpty()) {
            cover = r.get("cover_src");
        } else {
            cover = r.saveImage(r.get("cover"));
            if (cover == null) throw r.fail("请上传服务封面");
        }
        if (g == null) {
            JsonObject state = goods(r);
            int id = state.get("next_goods_id").getAsInt();
            state.addProperty("next_goods_id", id + 1);
            g = new JsonObject();
            g.addProperty("id", String.valueOf(id));
            g.addProperty("uid", m.get("uid").getAsInt());
            g.addProperty("created", System.currentTimeMillis() / 1000);
            state.getAsJsonArray("goods").add(g);
        }
        g.addProperty("label", r.get("label").trim());
        g.addProperty("parentid", r.get("parentid"));
        g.addProperty("up_price", r.get("up_price").trim());
        g.addProperty("price", r.get("price").trim());
        g.addProperty("unit", r.get("unit"));
        g.addProperty("info", r.get("info").trim());
        g.addProperty("cover", cover);
        g.addProperty("shelf", "1");
        g.addProperty("examine", "0");
        g.addProperty("reason", "");
        g.addProperty("is_first", r.get("is_first").isEmpty() ? "0" : r.get("is_first"));
        JsonObject o = Req.old(1, "提交成功，等待平台审核");
        o.addProperty("order_number", "");
        return o;
    }

    /** id, uid, shelf: "1" takes the service off sale; "0" puts it back, only once it passed review. */
    static Object shelf(Req r) {
        JsonObject g = service(r, r.merchant().get("uid").getAsString());
        String shelf = r.get("shelf"), examine = str(g, "examine");
        if (shelf.equals("1")) {
            g.addProperty("examine", "-1");
        } else if (shelf.equals("0")) {
            if (!examine.equals("1") && !examine.equals("-1")) throw r.fail("服务审核通过后才能上架");
            g.addProperty("examine", "1");
        } else {
            throw r.fail("上下架状态错误");
        }
        g.addProperty("shelf", shelf);
        return Req.old(1, shelf.equals("0") ? "已上架" : "已下架");
    }

    /** id, uid: removes an off-sale service. */
    static Object delete(Req r) {
        JsonObject g = service(r, r.merchant().get("uid").getAsString());
        if (str(g, "shelf").equals("0")) throw r.fail("请先下架该服务再删除");
        goods(r).getAsJsonArray("goods").remove(g);
        return Req.old(1, "删除成功");
    }

    /** shop_uid, s_type → ServiceItemBean {service[].{id, title, subclass[].{id, title}}}. */
    static Object classes(Req r) {
        r.merchant();
        JsonObject o = Req.old(1, "");
        o.add("service", goods(r).getAsJsonArray("classes"));
        return o;
    }

    // ---- 户户通 recharge

    /** uid → RechargeResponse {recharge_money, fee, maintain_info, household[] (status "0": none chosen yet)}. */
    static Object recharge(Req r) {
        r.merchant();
        JsonObject rc = goods(r).getAsJsonObject("recharge"), o = Req.old(1, "");
        for (String f : new String[]{"recharge_money", "fee", "maintain_info"}) o.add(f, rc.get(f));
        JsonArray tiers = new JsonArray();
        for (JsonElement t : rc.getAsJsonArray("household")) {
            JsonObject tier = t.getAsJsonObject().deepCopy();
            tier.addProperty("status", "0");
            tiers.add(tier);
        }
        o.add("household", tiers);
        return o;
    }

    /** uid, fee, title, day_fee, commission, company → FastAdmissionResponse {order_number} of a new unpaid order. */
    static Object rechargeOrder(Req r) {
        String uid = r.merchant().get("uid").getAsString();
        JsonObject state = goods(r), rc = state.getAsJsonObject("recharge");
        JsonObject tier = Req.find(rc.getAsJsonArray("household"), "title", r.get("title"));
        if (tier == null || !str(tier, "fee").equals(r.get("day_fee")) || !str(tier, "commission").equals(r.get("commission"))
                || !str(tier, "company").equals(r.get("company"))) {
            throw r.fail("充值档位不存在");
        }
        if (!str(rc, "recharge_money").equals(r.get("fee"))) throw r.fail("充值金额有误");
        int seq = state.get("next_order_seq").getAsInt();
        state.addProperty("next_order_seq", seq + 1);
        JsonObject order = new JsonObject();
        order.addProperty("order_number", "HHT" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format("%04d", seq));
        order.addProperty("uid", Integer.parseInt(uid));
        for (String f : new String[]{"fee", "title", "day_fee", "commission", "company"}) order.addProperty(f, r.get(f));
        order.addProperty("status", "unpaid");
        order.addProperty("pay_type", "");
        order.addProperty("created", System.currentTimeMillis() / 1000);
        state.getAsJsonArray("recharge_orders").add(order);
        JsonObject o = Req.old(1, "");
        o.addProperty("order_number", str(order, "order_number"));
        return o;
    }

    /** The unpaid order named by order_number, marked as being paid by payType. */
    private static JsonObject payable(Req r, String payType) {
        JsonObject order = Req.find(goods(r).getAsJsonArray("recharge_orders"), "order_number", r.get("order_number"));
        if (order == null) throw r.fail("订单不存在");
        if (str(order, "status").equals("paid")) throw r.fail("订单已支付");
        order.addProperty("pay_type", payType);
        return order;
    }

    private static boolean paidRecharge(Req r, String uid) {
        for (JsonElement e : goods(r).getAsJsonArray("recharge_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "uid").equals(uid) && str(o, "status").equals("paid")) return true;
        }
        return false;
    }

    /** order_number → ZFBResponse {orderStr}: the app-pay order string the Alipay SDK takes. */
    static Object payAlipay(Req r) {
        JsonObject order = payable(r, "alipay"), pay = goods(r).getAsJsonObject("pay");
        String biz = "{\"out_trade_no\":\"" + str(order, "order_number") + "\",\"total_amount\":\"" + str(order, "fee")
                + "\",\"subject\":\"" + str(order, "title") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String content = "app_id=" + str(pay, "alipay_app_id") + "&biz_content=" + biz + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()) + "&version=1.0";
        JsonObject o = Req.old(1, "");
        // The order string says sign_type=RSA2, but this stub signs it with an MD5 hex digest of
        // the content followed by Req.APP_KEY, and leaves the values unencoded. Alipay instead
        // expects an RSA2 (SHA256withRSA) signature made with the merchant's private key, with
        // each value URL-encoded.
        o.addProperty("orderStr", content + "&sign=" + Req.md5(content + Req.APP_KEY));
        return o;
    }

    /** order_number → WxPayResponse: the fields of the WeChat PayReq. */
    static Object payWechat(Req r) {
        JsonObject order = payable(r, "wechat"), pay = goods(r).getAsJsonObject("pay");
        JsonObject o = Req.old(1, "");
        o.add("app_id", pay.get("wx_app_id"));
        o.add("mch_id", pay.get("wx_mch_id"));
        // This prepay_id is made up from an MD5 of the order number. In WeChat Pay, a prepay_id
        // comes only from its unified-order call, so WeChat never issued this one.
        o.addProperty("prepay_id", "wx" + Req.md5(str(order, "order_number")).substring(0, 28));
        o.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("package_str", "Sign=WXPay");
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", Req.md5("appid=" + str(o, "app_id") + "&noncestr=" + str(o, "nonce_str") + "&package=Sign=WXPay"
                + "&partnerid=" + str(o, "mch_id") + "&prepayid=" + str(o, "prepay_id") + "&timestamp=" + str(o, "timestamp")
                + "&key=" + Req.APP_KEY).toUpperCase(Locale.ROOT));
        return o;
    }

    /** uid: the shop asks for its examination again (after leaving the payment screen); kept as pending. */
    static Object sendShopExamine(Req r) {
        String uid = r.merchant().get("uid").getAsString();
        JsonObject e = new JsonObject();
        e.addProperty("status", "0");
        e.addProperty("time", System.currentTimeMillis() / 1000);
        goods(r).getAsJsonObject("shop_examine").add(uid, e);
        return Req.old(1, "已提交审核");
    }
}
