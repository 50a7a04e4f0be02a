// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static backend.Req.str;

/**
 * Orders and messages. State: data/orders.json. An order's status: 1 new (to accept), 2 accepted and waiting for
 * payment, 3 paid (served false: to serve, true: to review), 4 reviewed, 5 complained about, -1 cancelled.
 * A new order not accepted in time and an accepted one not paid in time are cancelled when next read.
 */
public class OrderApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));
    private static final String[] ITEM = {"shop_name", "r_name", "phone", "user_address", "latitude", "longitude", "name",
            "total_count", "display", "total_cny", "cutcent", "coupon_fee", "taxi_money"};

    public static void register(BackendServer s) {
        s.on("Home/Shop/order_list", OrderApi::list);
        s.on("Home/Shop/get_shop_order_count", OrderApi::count);
        s.on("Home/Shop/operation_order", OrderApi::operate);
        s.on("Home/Shop/order_details", OrderApi::details);
        s.on("Home/Shop/delete_order", OrderApi::delete);
        s.on("Home/Shop/appeal", OrderApi::appeal);
        s.on("Home/Shop/suggestion_pay", OrderApi::urge);
        s.on("Api/Shop/refund_apply", OrderApi::refundApply);
        s.on("Api/Shop/refund_result", OrderApi::refundResult);
        s.on("Home/Shop/system_msg", OrderApi::summary);
        s.on("Home/Shop/msg_list", OrderApi::messages);
        s.on("Home/Shop/system_info_details", OrderApi::messageDetail);
    }

    // ---- orders

    /** uid, type (order_all|order_new|order_pay|order_success|order_complaint), page_no, page_num → {data, count}. */
    static Object list(Req r) {
        JsonArray all = new JsonArray();
        for (JsonObject o : mine(r, r.merchant().get("uid").getAsString())) {
            if (inTab(o, r.get("type"))) all.add(item(r, o));
        }
        JsonArray page = r.page(all, 10);
        JsonObject out = Req.old(1, "");
        out.add("data", page);
        out.addProperty("count", page.size());
        return out;
    }

    /** uid → data {order_all, order_new, order_pay, order_success, order_complaint} (numbers as text). */
    static Object count(Req r) {
        JsonObject d = new JsonObject();
        List<JsonObject> mine = mine(r, r.merchant().get("uid").getAsString());
        for (String tab : new String[]{"order_all", "order_new", "order_pay", "order_success", "order_complaint"}) {
            int n = 0;
            for (JsonObject o : mine) if (inTab(o, tab)) n++;
            d.addProperty(tab, String.valueOf(n));
        }
        JsonObject out = Req.old(1, "");
        out.add("data", d);
        return out;
    }

    /** op 1 (uid, id): accept a new order; op 0 (uid, id, reason): refuse a new or cancel an unpaid one. */
    static Object operate(Req r) {
        JsonObject o = order(r, r.need("id"), r.merchant().get("uid").getAsString());
        int s = status(o);
        if (r.get("op").equals("1")) {
            if (s != 1) throw r.fail("订单已不能接单");
            o.addProperty("status", 2);
            o.addProperty("accepted", now());
            o.addProperty("urge_pay_shop", "0");
            return Req.old(1, "接单成功");
        }
        if (!r.get("op").equals("0")) throw r.fail("操作类型错误");
        if (s != 1 && s != 2) throw r.fail("订单已不能取消");
        cancel(o, r.need("reason"));
        return Req.old(1, "订单已取消");
    }

    /** order_id → data {status, order, comment, complaint, goods} (OrderInfoResponse). */
    static Object details(Req r) {
        JsonObject o = order(r, r.need("order_id"), null);
        int s = status(o);
        String cate = cate(o);
        JsonObject text = r.area("orders").getAsJsonObject("texts").getAsJsonObject(cate);
        JsonObject st = new JsonObject();
        st.addProperty("type", s);
        st.addProperty("cate", cate);
        st.add("title", text.get("title"));
        st.addProperty("prompt", s == 5 && appealed(o) ? "申诉已提交，等待平台处理" : text.get("prompt").getAsString());
        st.addProperty("timeout", timeLeft(r, o));
        st.addProperty("urge_pay_endtime", s == 2 ? Math.max(0, at(r, o, "accepted") + setting(r, "urge_wait_seconds") - now()) : 0);
        st.addProperty("refund_status", o.has("refund") ? "1" : "0");
        st.addProperty("reason", str(o, "reason"));
        st.addProperty("refuse_time", time(r, o, "refused"));

        JsonObject od = new JsonObject();
        od.addProperty("order_number", str(o, "order_number"));
        od.addProperty("urge_pay_shop", o.has("urge_pay_shop") ? str(o, "urge_pay_shop") : "0");
        od.addProperty("create_time", time(r, o, "created"));
        od.addProperty("go_time", time(r, o, "go"));
        od.addProperty("pay_time", time(r, o, "paid"));
        od.addProperty("user_name", str(o, "r_name"));
        od.addProperty("user_phone", str(o, "phone"));
        od.addProperty("cutfee", str(o, "cutcent"));
        od.addProperty("last_price", str(o, "total_cny"));
        od.addProperty("scoreFee", str(o, "score_fee"));
        for (String k : new String[]{"insurance", "coupon_fee", "total_count", "taxi_money", "user_remark", "user_address",
                "latitude", "longitude", "serve_price"}) od.add(k, o.get(k));

        JsonObject goods = new JsonObject();
        goods.add("name", o.get("name"));
        goods.add("price", o.get("price"));
        goods.addProperty("cover", r.fileUrl(str(o, "cover")));

        JsonObject c = o.has("complaint") ? o.getAsJsonObject("complaint") : new JsonObject(), cd = new JsonObject();
        cd.addProperty("complaint", appealed(o) ? "1" : "0");
        cd.addProperty("type", str(c, "type"));
        cd.addProperty("content", str(c, "content"));
        cd.addProperty("create_time", time(r, c, "created"));
        cd.add("appeal", c.has("appeal") ? c.get("appeal") : JsonNull.INSTANCE);
        cd.addProperty("user_name", str(o, "r_name"));
        cd.addProperty("user_head", r.fileUrl(str(o, "user_head")));
        JsonArray photos = new JsonArray();
        if (c.has("photos")) for (JsonElement p : c.getAsJsonArray("photos")) {
            JsonObject img = new JsonObject();
            img.addProperty("img_src", r.fileUrl(p.getAsString()));
            photos.add(img);
        }
        cd.add("cover_group", photos);

        JsonObject data = new JsonObject();
        data.add("status", st);
        data.add("order", od);
        data.add("goods", goods);
        data.add("complaint", cd);
        if (o.has("comment")) {
            JsonObject m = o.getAsJsonObject("comment"), cm = new JsonObject();
            cm.add("content", m.get("content"));
            cm.add("star", m.get("star"));
            cm.addProperty("create_time", time(r, m, "created"));
            cm.addProperty("nickname", str(o, "r_name"));
            cm.addProperty("user_cover", r.fileUrl(str(o, "user_head")));
            cm.addProperty("is_reply", str(m, "reply").isEmpty() ? 0 : 1);
            cm.addProperty("reply_comment", str(m, "reply"));
            data.add("comment", cm);
        }
        JsonObject out = Req.old(1, "");
        out.add("data", data);
        return out;
    }

    /** uid, id → {success}; only a cancelled order can be deleted. */
    static Object delete(Req r) {
        JsonObject o = order(r, r.need("id"), r.merchant().get("uid").getAsString());
        if (status(o) != -1) throw r.fail("只能删除已取消的订单");
        for (Iterator<JsonElement> i = orders(r).iterator(); i.hasNext(); ) if (i.next() == o) i.remove();
        JsonObject out = Req.old(1, "");
        out.addProperty("success", "删除成功");
        return out;
    }

    /** uid, order_sn (the order id), type 1: reply to the review / 0: appeal the complaint, appeal_content. */
    static Object appeal(Req r) {
        JsonObject o = order(r, r.need("order_sn"), r.merchant().get("uid").getAsString());
        String content = r.need("appeal_content");
        if (r.get("type").equals("1")) {
            JsonObject m = o.getAsJsonObject("comment");
            if (m == null || !str(m, "reply").isEmpty()) throw r.fail("没有可回复的评价");
            m.addProperty("reply", content);
        } else {
            if (status(o) != 5 || appealed(o)) throw r.fail("没有可申诉的投诉");
            o.getAsJsonObject("complaint").addProperty("appeal", content);
        }
        return Req.old(1, "提交成功");
    }

    /** order_id: asks the customer to pay an accepted order, once, after the wait since accepting. */
    static Object urge(Req r) {
        JsonObject o = order(r, r.need("order_id"), null);
        if (status(o) != 2) throw r.fail("订单不是待付款状态");
        if (str(o, "urge_pay_shop").equals("1")) throw r.fail("您已催过单");
        if (now() < at(r, o, "accepted") + setting(r, "urge_wait_seconds")) throw r.fail("请于三分钟后方可催单");
        o.addProperty("urge_pay_shop", "1");
        o.addProperty("urged", now());
        return Req.old(1, "催单成功");
    }

    /** api_token, id, refund_reason, refund_proof (an uploaded picture's URL): the proof of a paid order's refund. */
    static Object refundApply(Req r) {
        JsonObject o = order(r, r.need("id"), r.merchantByToken().get("uid").getAsString());
        if (status(o) < 3) throw r.fail("订单未付款，无需退款");
        if (o.has("refund")) throw r.fail("已上传过退款凭证");
        JsonObject refund = new JsonObject();
        refund.addProperty("reason", r.need("refund_reason"));
        refund.addProperty("proof", r.need("refund_proof"));
        refund.addProperty("time", now());
        o.add("refund", refund);
        return Req.ok(null);
    }

    /** api_token, id → RefundResultBean. */
    static Object refundResult(Req r) {
        JsonObject o = order(r, r.need("id"), r.merchantByToken().get("uid").getAsString());
        JsonObject refund = o.getAsJsonObject("refund");
        if (refund == null) throw r.fail("该订单没有退款凭证");
        JsonObject d = new JsonObject();
        d.add("id", o.get("id"));
        d.addProperty("order_number", str(o, "order_number"));
        d.addProperty("r_name", str(o, "r_name"));
        d.addProperty("sname", str(o, "shop_name"));
        d.addProperty("user_address", str(o, "user_address"));
        d.add("reason_list", r.area("orders").get("refund_reasons"));
        d.addProperty("refund_reason", str(refund, "reason"));
        d.addProperty("refund_proof", r.fileUrl(str(refund, "proof")));
        return Req.ok(d);
    }

    static JsonArray orders(Req r) {
        return r.area("orders").getAsJsonArray("orders");
    }

    /** The merchant's orders, newest first, after their deadlines are applied. */
    static List<JsonObject> mine(Req r, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : orders(r)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "uid").equals(uid)) out.add(expire(r, o));
        }
        return out;
    }

    /** The order with this id (of this merchant unless uid is null); refuses when unknown. */
    static JsonObject order(Req r, String id, String uid) {
        JsonObject o = Req.find(orders(r), "id", id);
        if (o == null || uid != null && !str(o, "uid").equals(uid)) throw r.fail("订单不存在");
        return expire(r, o);
    }

    static JsonObject expire(Req r, JsonObject o) {
        int s = status(o);
        if ((s == 1 || s == 2) && timeLeft(r, o) == 0) {
            cancel(o, s == 1 ? "商家超时未接单，订单已自动取消" : "用户超时未付款，订单已自动取消");
        }
        return o;
    }

    static void cancel(JsonObject o, String reason) {
        o.addProperty("status", -1);
        o.addProperty("reason", reason);
        o.addProperty("refused", now());
    }

    /** Seconds left to accept a new order or to pay an accepted one; 0 otherwise. */
    static long timeLeft(Req r, JsonObject o) {
        int s = status(o);
        if (s == 1) return Math.max(0, at(r, o, "created") + setting(r, "accept_seconds") - now());
        if (s == 2) return Math.max(0, at(r, o, "accepted") + setting(r, "pay_seconds") - now());
        return 0;
    }

    static boolean inTab(JsonObject o, String type) {
        int s = status(o);
        switch (type) {
            case "order_new": return s == 1;
            case "order_pay": return s == 3;
            case "order_success": return s == 4 || s == -1;
            case "order_complaint": return s == 5;
            default: return true; // order_all, or none
        }
    }

    static String cate(JsonObject o) {
        switch (status(o)) {
            case -1: return "已取消";
            case 1: return "待接单";
            case 2: return "待付款";
            case 3: return o.get("served").getAsBoolean() ? "待评价" : "待服务";
            case 4: return "已评价";
            default: return "被投诉";
        }
    }

    static JsonObject item(Req r, JsonObject o) {
        JsonObject i = new JsonObject();
        i.addProperty("id", str(o, "id"));
        i.addProperty("status", str(o, "status"));
        i.addProperty("order_status", cate(o));
        i.addProperty("create_time", time(r, o, "created"));
        i.addProperty("go_time", time(r, o, "go"));
        for (String k : ITEM) i.add(k, o.get(k));
        return i;
    }

    static boolean appealed(JsonObject o) {
        return o.has("complaint") && !str(o.getAsJsonObject("complaint"), "appeal").isEmpty();
    }

    static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    static long setting(Req r, String key) {
        return r.area("orders").get(key).getAsLong();
    }

    // ---- messages (op "1" system, "2" order)

    /** uid → counts of unread messages, and the newest title and time, of both kinds. */
    static Object summary(Req r) {
        String uid = r.merchant().get("uid").getAsString();
        JsonObject out = Req.old(1, "");
        for (String op : new String[]{"1", "2"}) {
            String kind = op.equals("1") ? "system" : "order";
            int unread = 0;
            JsonObject newest = null;
            for (JsonObject m : messages(r, uid, op)) {
                if (newest == null) newest = m;
                if (!m.get("read").getAsBoolean()) unread++;
            }
            out.addProperty(kind + "Count", String.valueOf(unread));
            out.addProperty(kind + "Title", newest == null ? "" : str(newest, "title"));
            out.addProperty(kind + "Time", newest == null ? "" : time(r, newest, "created"));
        }
        return out;
    }

    /** uid, op, n, per → {list}; the page shown is read. */
    static Object messages(Req r) {
        JsonArray all = new JsonArray();
        for (JsonObject m : messages(r, r.merchant().get("uid").getAsString(), r.need("op"))) all.add(m);
        JsonArray list = new JsonArray();
        for (JsonElement e : r.page(all, 20)) {
            JsonObject m = e.getAsJsonObject(), i = new JsonObject();
            m.addProperty("read", true);
            for (String k : new String[]{"id", "title", "content", "text", "examine"}) i.addProperty(k, str(m, k));
            i.addProperty("isdetails", m.has("detail") ? "1" : "0");
            i.addProperty("create_time", time(r, m, "created"));
            list.add(i);
        }
        JsonObject out = Req.old(1, "");
        out.add("list", list);
        return out;
    }

    /** id → {title, content (HTML)}; the message is read. */
    static Object messageDetail(Req r) {
        JsonObject m = Req.find(r.area("orders").getAsJsonArray("messages"), "id", r.need("id"));
        if (m == null || !m.has("detail")) throw r.fail("消息不存在");
        m.addProperty("read", true);
        JsonObject out = Req.old(1, "");
        out.addProperty("title", str(m, "title"));
        out.addProperty("content", str(m, "detail"));
        return out;
    }

    static List<JsonObject> messages(Req r, String uid, String op) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.area("orders").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "uid").equals(uid) && str(m, "op").equals(op)) out.add(m);
        }
        return out;
    }

    // ---- values

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time field in epoch seconds: values under 10^9 count from when the state was loaded (see data/orders.json). */
    static long at(Req r, JsonObject o, String key) {
        JsonObject a = r.area("orders");
        if (!a.has("loaded_at")) a.addProperty("loaded_at", now());
        long v = o.get(key).getAsLong();
        return v < 1_000_000_000L ? a.get("loaded_at").getAsLong() + v : v;
    }

    /** The time field as shown ("" when absent). */
    static String time(Req r, JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? TIME.format(Instant.ofEpochSecond(at(r, o, key))) : "";
    }
}
