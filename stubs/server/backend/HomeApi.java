// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static backend.Req.now;

/** Home dashboard, "mine" tab, notices, merchant verification, agreements and the 电话宝 subscription. State: data/home.json. */
public class HomeApi {
    static final int NOTICE_PAGE = 10;

    public static void register(BackendServer s) {
        s.on("Api/Shop/home_page", HomeApi::homePage);
        s.on("Api/Shop/my_center", HomeApi::myCenter);
        s.on("Api/Shop/notice", HomeApi::notice);
        s.on("Home/Shop/get_notice_detail", HomeApi::noticeDetail);
        s.onOpen("Home/Public/notice_detail", HomeApi::noticePage);
        s.on("Api/Shop/agreement", HomeApi::agreement);
        s.on("Api/Shop/insurance", r -> Req.ok(text(r, "insurance")));
        s.on("Api/Shop/pay_agreement", r -> Req.ok(text(r, "pay")));
        s.on("Api/Shop/auth_show", HomeApi::authShow);
        s.on("Api/Shop/authentication", HomeApi::authentication);
        s.on("Api/Shop/unlock_apply", HomeApi::unlockApply);
        s.on("Api/Shop/unlock_show", HomeApi::unlockShow);
        s.on("Home/Shop/autophone_info", HomeApi::autophoneInfo);
        s.on("Home/Shop/autophone_pay_alipay", r -> autophonePay(r, "alipay"));
        s.on("Home/Shop/autophone_pay_wechat", r -> autophonePay(r, "wechat"));
    }

    /** The merchant's part of this area's state. */
    static JsonObject home(Req r, JsonObject merchant) {
        JsonObject h = r.area("home").getAsJsonObject("merchants").getAsJsonObject(merchant.get("uid").getAsString());
        if (h == null) throw r.fail("商户资料不存在");
        return h;
    }

    /** A new merchant's part (new_merchant: nothing accepted, verified or listed), under the next business id and its nickname. */
    static void open(Req r, JsonObject merchant) {
        JsonObject merchants = r.area("home").getAsJsonObject("merchants"), h = r.area("home").getAsJsonObject("new_merchant").deepCopy();
        int id = 0;
        for (String uid : merchants.keySet()) id = Math.max(id, merchants.getAsJsonObject(uid).getAsJsonObject("business").get("id").getAsInt());
        h.getAsJsonObject("business").addProperty("id", id + 1);
        h.getAsJsonObject("business").add("business_name", merchant.get("nickname"));
        merchants.add(merchant.get("uid").getAsString(), h);
    }

    static JsonObject text(Req r, String name) {
        return r.area("home").getAsJsonObject("texts").getAsJsonObject(name);
    }

    /** The merchant's entries of list {@code area} in that area's state when it has one, else the count kept here. */
    static int count(Req r, String area, JsonObject m, JsonObject h) {
        JsonElement list = r.area(area).get(area);
        if (list == null || !list.isJsonArray()) return h.getAsJsonObject("counts").get(area).getAsInt();
        int n = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement owner = o.has("uid") ? o.get("uid") : o.get("shop_uid");
            if (owner == null || owner.getAsString().equals(m.get("uid").getAsString())) n++;
        }
        return n;
    }

    /** Auth {personalAuth, companyAuth}: {id, is_pass, is_business} of each submitted verification, absent when none. */
    static JsonObject auth(JsonObject h) {
        JsonObject a = new JsonObject();
        for (JsonElement e : h.getAsJsonArray("auths")) {
            JsonObject o = e.getAsJsonObject(), s = new JsonObject();
            for (String k : new String[]{"id", "is_pass", "is_business"}) s.add(k, o.get(k));
            a.add(o.get("is_business").getAsInt() == 0 ? "personalAuth" : "companyAuth", s);
        }
        return a;
    }

    /** Verification state: 1 one passed, else 0 one under review, else 2 rejected, else -1 none submitted. */
    static int examine(JsonObject h) {
        boolean pending = false, rejected = false;
        for (JsonElement e : h.getAsJsonArray("auths")) {
            int p = e.getAsJsonObject().get("is_pass").getAsInt();
            if (p == 1) return 1;
            pending |= p == 0;
            rejected |= p == 2;
        }
        return pending ? 0 : rejected ? 2 : -1;
    }

    /** api_token → HomePageRes. */
    static Object homePage(Req r) {
        JsonObject m = r.merchantByToken(), h = home(r, m);
        JsonObject b = h.getAsJsonObject("business").deepCopy();
        b.addProperty("orders", count(r, "orders", m, h));
        b.addProperty("goodsCount", count(r, "goods", m, h));
        JsonObject task = h.getAsJsonObject("task").deepCopy();
        task.addProperty("examine", examine(h));
        JsonObject d = new JsonObject();
        d.add("agree", text(r, "agree"));
        d.add("business", b);
        d.add("notice", latest(h, 0));
        d.add("violations", latest(h, 3));
        d.add("task", task);
        d.add("voice_notify_service", h.getAsJsonObject("autophone").get("status"));
        d.add("msgCount", h.get("msgCount"));
        d.add("auth", auth(h));
        d.addProperty("shopCount", count(r, "shops", m, h));
        return Req.ok(d);
    }

    /** The newest three notices of the type, as {id, is_look, title, type}. */
    static JsonArray latest(JsonObject h, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : notices(h, type)) {
            if (out.size() == 3) break;
            JsonObject o = e.getAsJsonObject(), n = new JsonObject();
            for (String k : new String[]{"id", "is_look", "title", "type"}) n.add(k, o.get(k));
            out.add(n);
        }
        return out;
    }

    /** The merchant's notices of the type (0 notices, 3 violations), newest first. */
    static JsonArray notices(JsonObject h, int type) {
        JsonArray out = new JsonArray();
        JsonArray all = h.getAsJsonArray("notices");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("type").getAsInt() == type) out.add(all.get(i));
        }
        return out;
    }

    /** api_token → MyCenter {agreement, auth, createShop, examine, is_agreement, user {avatar, name}}. */
    static Object myCenter(Req r) {
        JsonObject m = r.merchantByToken(), h = home(r, m);
        JsonObject user = new JsonObject();
        user.addProperty("avatar", r.fileUrl(m.get("avatar").getAsString()));
        user.addProperty("name", m.get("nickname").getAsString());
        JsonObject d = new JsonObject();
        d.add("agreement", text(r, "platform"));
        d.add("auth", auth(h));
        d.add("createShop", h.getAsJsonObject("task").get("createShop"));
        d.addProperty("examine", examine(h));
        d.add("is_agreement", h.getAsJsonObject("business").get("is_agreement"));
        d.add("user", user);
        return Req.ok(d);
    }

    /** api_token, page, type → NoticeBean (a page of 10). */
    static Object notice(Req r) {
        JsonObject h = home(r, r.merchantByToken());
        JsonArray all = notices(h, r.num("type", 0));
        JsonArray page = r.page(all, NOTICE_PAGE);
        int current = r.pageNo(), last = r.lastPage(all, NOTICE_PAGE), from = (current - 1) * NOTICE_PAGE;
        String path = r.baseUrl + "index.php?s=/Api/Shop/notice&type=" + r.num("type", 0);
        JsonObject d = new JsonObject();
        d.addProperty("current_page", current);
        d.add("data", page);
        d.addProperty("first_page_url", path + "&page=1");
        d.addProperty("from", page.size() == 0 ? 0 : from + 1);
        d.addProperty("last_page", last);
        d.addProperty("last_page_url", path + "&page=" + last);
        d.addProperty("next_page_url", current < last ? path + "&page=" + (current + 1) : "");
        d.addProperty("path", path);
        d.addProperty("per_page", NOTICE_PAGE);
        d.addProperty("prev_page_url", current > 1 ? path + "&page=" + (current - 1) : "");
        d.addProperty("to", from + page.size());
        d.addProperty("total", all.size());
        return Req.ok(d);
    }

    static JsonObject findNotice(Req r, JsonObject h) {
        JsonObject n = Req.find(h.getAsJsonArray("notices"), "id", r.get(r.params.containsKey("notice_id") ? "notice_id" : "id"));
        if (n == null) throw r.fail("公告不存在");
        return n;
    }

    /** shop_uid, notice_id → {data {url}}: the notice's page, path from the site root; the notice is now read. */
    static Object noticeDetail(Req r) {
        JsonObject m = r.merchant(), n = findNotice(r, home(r, m));
        n.addProperty("is_look", 1);
        JsonObject data = new JsonObject();
        data.addProperty("url", "/index.php?s=/Home/Public/notice_detail&shop_uid=" + m.get("uid").getAsString() + "&id=" + n.get("id").getAsString());
        JsonObject o = Req.old(1, "");
        o.add("data", data);
        return o;
    }

    /** shop_uid, id → the notice as an HTML page. */
    static Object noticePage(Req r) {
        JsonObject n = findNotice(r, home(r, r.merchant()));
        return "<html><head><meta charset=\"utf-8\"><title>" + n.get("title").getAsString() + "</title></head><body><h3>"
                + n.get("title").getAsString() + "</h3><p>" + n.get("ctime").getAsString() + "</p><p>"
                + n.get("newstext").getAsString() + "</p></body></html>";
    }

    /** api_token, sign: the merchant accepts the cooperation agreement. */
    static Object agreement(Req r) {
        JsonObject h = home(r, r.merchantByToken());
        r.checkSign();
        h.getAsJsonObject("business").addProperty("is_agreement", 1);
        return Req.lzy(1, "已同意商户合作协议", null);
    }

    static JsonObject findAuth(Req r, JsonObject h) {
        JsonObject a = Req.find(h.getAsJsonArray("auths"), "id", r.get("id"));
        if (a == null) throw r.fail("认证信息不存在");
        return a;
    }

    /** api_token, id → AuthShowBean. */
    static Object authShow(Req r) {
        JsonObject m = r.merchantByToken(), a = findAuth(r, home(r, m)).deepCopy();
        for (String k : new String[]{"idcard_front", "idcard_back", "idcard_hold", "business_photo"}) {
            a.addProperty(k, r.fileUrl(a.get(k).getAsString()));
        }
        a.add("uid", m.get("uid"));
        a.add("tel", m.get("mobile"));
        a.add("account", m.get("mobile"));
        return Req.ok(a);
    }

    /**
     * api_token, [id], is_business (0 personal, 1/2 business), id_card, true_name, idcard_front/back/hold,
     * [business_photo, business_name, business_ids], sign: submits (or resubmits, with id) a verification for review.
     */
    static Object authentication(Req r) {
        JsonObject h = home(r, r.merchantByToken());
        r.checkSign();
        String kind = r.need("is_business");
        if (!kind.matches("[012]")) throw r.fail("认证类型错误");
        String[] fields = kind.equals("0")
                ? new String[]{"true_name", "id_card", "idcard_front", "idcard_back", "idcard_hold"}
                : new String[]{"true_name", "id_card", "idcard_front", "idcard_back", "idcard_hold", "business_photo", "business_name", "business_ids"};
        for (String f : fields) r.need(f);
        if (!r.get("id_card").trim().matches("\\d{17}[\\dXx]")) throw r.fail("身份证号码格式不正确");
        JsonObject a;
        if (r.get("id").isEmpty()) {
            int id = 500;
            for (JsonElement e : h.getAsJsonArray("auths")) {
                JsonObject o = e.getAsJsonObject();
                id = Math.max(id, o.get("id").getAsInt());
                if ((o.get("is_business").getAsInt() == 0) == kind.equals("0")) throw r.fail("已提交过该类认证");
            }
            a = new JsonObject();
            a.addProperty("id", id + 1);
            h.getAsJsonArray("auths").add(a);
        } else {
            a = findAuth(r, h);
            if (a.get("is_pass").getAsInt() != 2) throw r.fail("认证审核中或已通过，不能修改");
        }
        a.addProperty("is_business", Integer.parseInt(kind));
        a.addProperty("is_pass", 0);
        for (String f : new String[]{"true_name", "id_card", "idcard_front", "idcard_back", "idcard_hold", "business_photo", "business_name", "business_ids"}) {
            a.addProperty(f, r.get(f).trim());
        }
        a.addProperty("not_pass_reason", "");
        a.addProperty("created_at", now());
        a.addProperty("examin_at", "");
        return Req.lzy(1, "提交成功，请等待审核", null);
    }

    /** api_token, reason, photos (comma list of URLs), sign: a disabled merchant applies to resume business. */
    static Object unlockApply(Req r) {
        JsonObject h = home(r, r.merchantByToken());
        r.checkSign();
        JsonObject b = h.getAsJsonObject("business");
        if (b.get("is_disabled").getAsInt() != 1) throw r.fail("账号未被停用，无需申请");
        String reason = r.get("reason").trim();
        if (reason.isEmpty()) throw r.fail("请填写补充说明");
        JsonArray photos = new JsonArray();
        for (String p : r.get("photos").split(",")) if (!p.trim().isEmpty()) photos.add(p.trim());
        JsonArray applies = h.getAsJsonArray("applies");
        JsonObject a = new JsonObject();
        a.addProperty("id", applies.size() == 0 ? 1 : applies.get(0).getAsJsonObject().get("id").getAsInt() + 1);
        a.add("business_id", b.get("id"));
        a.add("business_name", b.get("business_name"));
        a.addProperty("created_at", now());
        a.add("disabled_at", b.get("disabled_at"));
        a.addProperty("is_read", 0);
        a.add("photos", photos);
        a.addProperty("reason", reason);
        a.add("replies", new JsonArray());
        applies.add(a);
        for (int i = applies.size() - 1; i > 0; i--) applies.set(i, applies.get(i - 1)); // newest first
        applies.set(0, a);
        b.addProperty("is_apply", 1);
        return Req.lzy(1, "提交成功", null);
    }

    /** api_token → ApplyShowBean {apply (newest first), disabled}. */
    static Object unlockShow(Req r) {
        JsonObject h = home(r, r.merchantByToken()), b = h.getAsJsonObject("business");
        JsonObject disabled = new JsonObject();
        for (String k : new String[]{"disabled_at", "disabled_reason", "id", "is_disabled"}) disabled.add(k, b.get(k));
        JsonObject d = new JsonObject();
        d.add("apply", h.getAsJsonArray("applies"));
        d.add("disabled", disabled);
        return Req.ok(d);
    }

    /** Uid → AutophoneInfoResponse {autophone_status (0 none, 1 active, 2 expired), expire_date, month_fee, quarter_fee}. */
    static Object autophoneInfo(Req r) {
        JsonObject p = home(r, r.merchant()).getAsJsonObject("autophone"), fees = r.area("home").getAsJsonObject("autophone_fees");
        JsonObject o = Req.old(1, "");
        o.add("autophone_status", p.get("status"));
        o.add("expire_date", p.get("expire_date"));
        o.add("month_fee", fees.get("1"));
        o.add("quarter_fee", fees.get("3"));
        return o;
    }

    /** Uid, last_time (months, 1|3), Fee: an unpaid order of the subscription, and what the payment app needs for it. */
    static Object autophonePay(Req r, String channel) {
        JsonObject m = r.merchant(), p = home(r, m).getAsJsonObject("autophone");
        JsonElement fee = r.area("home").getAsJsonObject("autophone_fees").get(r.get("last_time"));
        if (fee == null) throw r.fail("请选择开通时长");
        if (!fee.getAsString().equals(r.get("Fee").trim())) throw r.fail("支付金额有误");
        String no = "DHB" + System.currentTimeMillis() + m.get("uid").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("order_no", no);
        order.addProperty("channel", channel);
        order.addProperty("last_time", r.get("last_time"));
        order.add("fee", fee);
        order.addProperty("status", "unpaid");
        order.addProperty("created_at", now());
        p.getAsJsonArray("orders").add(order);
        JsonObject o = Req.old(1, "");
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (channel.equals("alipay")) {
            // The app_id here is a fixed value, and the sign is an MD5 of just the order number
            // and timestamp. The string also has no sign_type or version field. Alipay, by
            // contrast, expects an RSA signature over all of the sorted parameters.
            o.addProperty("orderStr", "app_id=2021000000000001&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + ts
                    + "&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + fee.getAsString()
                    + "\",\"subject\":\"电话宝" + r.get("last_time") + "个月\"}&sign=" + Req.md5(no + ts));
        } else {
            // The app and merchant ids are fixed values, and the prepay_id comes from an MD5 of
            // the order number rather than from WeChat Pay's unified-order call.
            o.addProperty("app_id", "wx5d3c2f1a9b8e7d60");
            o.addProperty("mch_id", "1600000001");
            o.addProperty("prepay_id", "wx" + Req.md5(no).substring(0, 28));
            o.addProperty("nonce_str", Req.md5(ts + no).substring(0, 16));
            o.addProperty("package_str", "Sign=WXPay");
            o.addProperty("timestamp", ts);
            // The sign is an upper-cased MD5 of just the order number and timestamp. WeChat Pay's
            // app-pay sign is instead computed over appid, noncestr, package, partnerid, prepayid
            // and timestamp, together with the merchant key.
            o.addProperty("sign", Req.md5(no + ts).toUpperCase(Locale.ROOT));
        }
        return o;
    }
}
