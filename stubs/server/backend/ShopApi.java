// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static backend.Req.now;
import static backend.Req.str;

/**
 * Shops: list, create, settings, changes, violations, listing fee. State: data/shops.json.
 * A shop is kept with its own fields (city and category by id, photos as names or URLs); the answers add what the
 * app's beans read besides (names, city/province/area info, texts of hours and days, status labels).
 * business_status: 0 待审核, 1 已驳回, 2 休息中, 3 营业中, 4 违规下架, 5 到期下架, 6 待缴费.
 */
public class ShopApi {
    static final String[] STATUS = {"待审核", "已驳回", "休息中", "营业中", "违规下架", "到期下架", "待缴费"};
    static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final int PAGE = 10;

    public static void register(BackendServer s) {
        s.on("Api/Shop/shop_manager", ShopApi::list);
        s.on("Api/Shop/business_detail", r -> Req.ok(view(r, shop(r, "id"))));
        s.on("Api/Shop/shop_some", ShopApi::some);
        s.on("Api/Shop/set_state", ShopApi::setState);
        s.on("Api/Shop/delete_business", ShopApi::delete);
        s.on("Api/Shop/select_class", r -> Req.ok(r.area("shops").getAsJsonArray("categories")));
        s.on("Home/Shop/city_list", ShopApi::cities);
        s.on("Api/Shop/create_business", ShopApi::create);
        s.on("Api/Shop/business_update", ShopApi::update);
        s.on("Api/Shop/message_update", ShopApi::requestChange);
        s.on("Api/Shop/modification_record", ShopApi::changes);
        s.on("Api/Shop/illegal", ShopApi::violations);
        s.on("Api/Shop/create_shop_price", ShopApi::prices);
        s.on("Api/Shop/business_pay", ShopApi::pay);
        // Called by the payment provider (Alipay's asynchronous notice), not by the app.
        s.onOpen("Api/Shop/business_pay_notify", ShopApi::paid);
    }

    // ---- state

    static JsonArray all(Req r, String list) {
        return r.area("shops").getAsJsonArray(list);
    }

    /** The merchant's shops (api_token), not deleted, newest first. */
    static JsonArray mine(Req r) {
        String uid = r.merchantByToken().get("uid").getAsString();
        JsonArray out = new JsonArray();
        JsonArray shops = all(r, "shops");
        for (int i = shops.size() - 1; i >= 0; i--) {
            JsonObject s = shops.get(i).getAsJsonObject();
            if (str(s, "uid").equals(uid) && str(s, "deleted_at").isEmpty()) out.add(s);
        }
        return out;
    }

    /** The merchant's shop named by the param; refuses when it is not theirs. */
    static JsonObject shop(Req r, String param) {
        JsonObject s = Req.find(mine(r), "id", r.get(param).trim());
        if (s == null) throw r.fail("店铺不存在");
        return s;
    }

    static int status(JsonObject s) {
        return s.get("business_status").getAsInt();
    }

    static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** The list sorted by the time field ("yyyy-MM-dd HH:mm:ss"), latest first. */
    static JsonArray newestFirst(JsonArray list, String time) {
        List<JsonElement> sorted = new ArrayList<>();
        list.forEach(sorted::add);
        sorted.sort(Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), time)).reversed());
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    // ---- answers

    /** The shop as ShopManagerRes.Data / BusinessDetailBean read it. */
    static JsonObject view(Req r, JsonObject s) {
        JsonObject v = s.deepCopy();
        int st = status(s);
        JsonObject city = Req.find(all(r, "cities"), "cityid", str(s, "cityid"));
        JsonObject cat = Req.find(all(r, "categories"), "id", str(s, "distinguish_id")).deepCopy();
        cat.remove("child");
        v.addProperty("cover", r.fileUrl(str(s, "cover")));
        JsonArray photos = new JsonArray(), allPhotos = new JsonArray();
        for (JsonElement p : s.getAsJsonArray("photos")) photos.add(r.fileUrl(p.getAsString()));
        allPhotos.add(v.get("cover"));
        allPhotos.addAll(photos);
        v.add("photos", photos);
        v.add("allPhotos", allPhotos);
        v.addProperty("city", city.get("city").getAsString());
        v.addProperty("city_name", city.get("city").getAsString());
        v.addProperty("provinceid", city.get("provinceid").getAsString());
        v.add("city_info", region(city.get("cityid").getAsInt(), city.get("first_letter").getAsString(),
                city.get("city").getAsString(), city.get("city_code").getAsString(), 2));
        JsonObject province = region(city.get("provinceid").getAsInt(), null, city.get("province").getAsString(), null, 1);
        v.add("province_info", province);
        v.add("area_info", str(s, "areaid").isEmpty() ? JsonNull.INSTANCE : region(s.get("areaid").getAsInt(), "",
                str(s, "area_name"), city.get("city_code").getAsString(), 3));
        v.addProperty("distinguish", cat.get("title").getAsString());
        v.add("category", cat);
        v.addProperty("business_time", str(s, "start_time").isEmpty() ? "" : s.get("start_time").getAsString() + "-"
                + ("1".equals(str(s, "date_type")) ? "次日" : "") + str(s, "end_time"));
        v.addProperty("business_week", week(str(s, "operation_day")));
        int fouls = 0;
        for (JsonElement e : all(r, "violations")) if (e.getAsJsonObject().get("shop_id").getAsInt() == s.get("id").getAsInt()) fouls++;
        v.addProperty("foulsCount", fouls);
        v.addProperty("shop_status", STATUS[st]);
        v.addProperty("shopid", str(s, "shop_no"));
        v.addProperty("status", 1);
        String[] labels = {
                "店铺信息审核中", "平台将在1-3个工作日内完成审核，请耐心等待",
                "店铺审核未通过", "驳回原因：" + str(s, "not_pass_reason"),
                "", "", "", "",
                "店铺因违规已被下架", "下架原因：" + str(s, "off_reason"),
                "店铺已到期下架", "店铺有效期至" + str(s, "expiration_at") + "，续费后即可恢复营业",
                "店铺审核已通过", "缴纳上架费用后即可上架营业"};
        v.addProperty("label", labels[st * 2]);
        v.addProperty("label2", labels[st * 2 + 1]);
        return v;
    }

    static JsonObject region(int code, String index, String name, String cityCode, int level) {
        JsonObject o = new JsonObject();
        o.addProperty("area_code", code);
        if (index != null) o.addProperty("area_index", index);
        o.addProperty("area_name", name);
        if (cityCode != null) o.addProperty("city_code", cityCode);
        o.addProperty("id", code);
        o.addProperty("level", level);
        return o;
    }

    /** Day indexes (0 = 周一) as the settings show and SettingTimeActivity reads them: "周一至周五" for a run, else "周一,周三". */
    static String week(String days) {
        if (days.isEmpty()) return "";
        String[] d = days.split(",");
        int first = Integer.parseInt(d[0]), last = Integer.parseInt(d[d.length - 1]);
        if (d.length > 1 && last - first == d.length - 1) return DAYS[first] + "至" + DAYS[last];
        StringBuilder sb = new StringBuilder();
        for (String i : d) sb.append(sb.length() == 0 ? "" : ",").append(DAYS[Integer.parseInt(i)]);
        return sb.toString();
    }

    /** A paginator page in the form ShopManagerRes / ModificationBean read. */
    static JsonObject paged(Req r, JsonArray list) {
        int page = r.pageNo(), last = r.lastPage(list, PAGE);
        JsonArray data = r.page(list, PAGE);
        String path = r.baseUrl + "index.php?s=/" + r.route;
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.add("data", data);
        p.addProperty("first_page_url", path + "&page=1");
        p.addProperty("from", data.size() == 0 ? null : (Integer) ((page - 1) * PAGE + 1));
        p.addProperty("last_page", last);
        p.addProperty("last_page_url", path + "&page=" + last);
        p.addProperty("next_page_url", page < last ? path + "&page=" + (page + 1) : null);
        p.addProperty("path", path);
        p.addProperty("per_page", PAGE);
        p.addProperty("prev_page_url", page > 1 ? path + "&page=" + (page - 1) : null);
        p.addProperty("to", data.size() == 0 ? null : (Integer) ((page - 1) * PAGE + data.size()));
        p.addProperty("total", list.size());
        return p;
    }

    // ---- list, detail, open/close, delete

    /** api_token, page → ShopManagerRes. */
    static Object list(Req r) {
        JsonArray views = new JsonArray();
        for (JsonElement s : mine(r)) views.add(view(r, s.getAsJsonObject()));
        return Req.ok(paged(r, views));
    }

    /** api_token → ShopNameListItem[]: the shops that have passed review and been listed (2..5), for the settings switcher. */
    static Object some(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mine(r)) {
            JsonObject s = e.getAsJsonObject(), v = view(r, s), item = new JsonObject();
            if (status(s) < 2 || status(s) > 5) continue;
            for (String f : new String[]{"city_info", "cityid", "id", "shop_name", "shopid"}) item.add(f, v.get(f));
            out.add(item);
        }
        return Req.ok(out);
    }

    /** api_token, status open|close, id, sign: only an open or resting shop switches. */
    static Object setState(Req r) {
        r.checkSign();
        JsonObject s = shop(r, "id");
        String to = r.need("status");
        if (status(s) != 2 && status(s) != 3) throw r.fail("店铺" + STATUS[status(s)] + "，不能切换营业状态");
        if (!to.equals("open") && !to.equals("close")) throw r.fail("状态错误");
        s.addProperty("business_status", to.equals("open") ? 3 : 2);
        return Req.ok(null);
    }

    /** api_token, id, sign: an open shop must stop first. */
    static Object delete(Req r) {
        r.checkSign();
        JsonObject s = shop(r, "id");
        if (status(s) == 3) throw r.fail("营业中的店铺不能删除，请先停止营业");
        s.addProperty("deleted_at", now());
        return Req.ok(new JsonObject());
    }

    // ---- categories, cities

    /** city (part of a name or pinyin, "" for all) → CityResponse {hot, list}, in the order of city ids. */
    static Object cities(Req r) {
        String q = r.get("city").trim();
        JsonArray hot = new JsonArray(), list = new JsonArray();
        for (JsonElement e : all(r, "cities")) {
            JsonObject c = e.getAsJsonObject(), item = new JsonObject();
            if (!c.get("city").getAsString().contains(q) && !c.get("fullpy").getAsString().startsWith(q)) continue;
            for (String f : new String[]{"fullpy", "city", "cityid"}) item.add(f, c.get(f));
            if (c.get("hot").getAsInt() == 1) hot.add(item.deepCopy());
            item.add("first_letter", c.get("first_letter"));
            list.add(item);
        }
        JsonObject data = new JsonObject(), o = Req.old(1, "");
        data.add("hot", hot);
        data.add("list", list);
        o.add("data", data);
        return o;
    }

    // ---- create, resubmit, settings

    /** Checks the shop form (create and resubmit) and writes it into s. */
    static void form(Req r, JsonObject s) {
        String name = r.need("shop_name"), photos = r.get("photos").trim(), intro = r.get("intro").trim();
        JsonObject city = Req.find(all(r, "cities"), "city", r.need("city"));
        if (name.length() > 30) throw r.fail("店铺名称不能超过30个字");
        if (city == null) throw r.fail("该城市暂未开通服务");
        if (Req.find(all(r, "categories"), "id", r.get("distinguish_id").trim()) == null) throw r.fail("请选择主营类目");
        if (intro.isEmpty() || intro.length() > 200) throw r.fail("店铺简介须为1-200个字");
        JsonArray list = new JsonArray();
        for (String p : photos.split(",")) if (!p.trim().isEmpty()) list.add(p.trim());
        if (list.size() > 8) throw r.fail("店铺图片最多8张");
        s.addProperty("shop_name", name);
        s.addProperty("cover", r.need("cover"));
        s.add("photos", list);
        s.addProperty("intro", intro);
        s.addProperty("distinguish_id", r.get("distinguish_id").trim());
        s.addProperty("cityid", city.get("cityid").getAsString());
        s.addProperty("address", r.need("address"));
        s.addProperty("lat", coordinate(r, "lat"));
        s.addProperty("lng", coordinate(r, "lng"));
    }

    static String coordinate(Req r, String name) {
        try {
            Double.parseDouble(r.get(name));
            return r.get(name).trim();
        } catch (NumberFormatException e) {
            throw r.fail("请在地图上选择详细地址");
        }
    }

    /** api_token, city, cover, address, photos, shop_name, distinguish_id, intro, lng, lat, sign → a shop awaiting review. */
    static Object create(Req r) {
        r.checkSign();
        JsonObject m = r.merchantByToken();
        JsonArray shops = all(r, "shops");
        int id = nextId(shops);
        String now = now();
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("uid", m.get("uid").getAsString());
        s.addProperty("shop_no", "SP" + now.substring(0, 10).replace("-", "") + id);
        form(r, s);
        s.addProperty("areaid", "");
        s.addProperty("area_name", "");
        s.addProperty("phone", m.get("mobile").getAsString());
        s.addProperty("operation_day", "0,1,2,3,4,5,6");
        s.addProperty("start_time", "08:00");
        s.addProperty("end_time", "20:00");
        s.addProperty("date_type", "0");
        s.addProperty("range", "5");
        s.addProperty("is_fare", 0);
        s.addProperty("driving_distance", 0);
        s.addProperty("business_status", 0);
        s.addProperty("is_pass", 0);
        s.addProperty("not_pass_reason", "");
        s.addProperty("off_reason", "");
        s.addProperty("main_store", mine(r).size() == 0 ? 1 : 0);
        s.addProperty("ctime", now);
        for (String f : new String[]{"pass_time", "penalty_time", "expiration_at", "deleted_at"}) s.addProperty(f, "");
        shops.add(s);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return Req.ok(data);
    }

    /**
     * api_token, id, sign and one group: the whole form (a rejected shop, resubmitted for review) | phone, code |
     * operation_day, start_time, end_time, date_type | address, lat, lng | range | is_fare, driving_distance.
     */
    static Object update(Req r) {
        r.checkSign();
        JsonObject s = shop(r, "id");
        if (r.params.containsKey("shop_name")) {
            if (status(s) != 1) throw r.fail("只有被驳回的店铺可以重新提交");
            form(r, s);
            s.addProperty("business_status", 0);
            s.addProperty("is_pass", 0);
            s.addProperty("not_pass_reason", "");
            return Req.ok(null);
        }
        if (status(s) < 2) throw r.fail("店铺审核通过后才能设置");
        boolean changed = false;
        if (r.params.containsKey("phone")) {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw r.fail("手机号码格式不正确");
            if (!AccountApi.takeCode(r, phone, "3", r.get("code"))) throw r.fail("验证码错误");
            s.addProperty("phone", phone);
            changed = true;
        }
        if (r.params.containsKey("operation_day")) {
            String days = r.need("operation_day"), start = r.need("start_time"), end = r.need("end_time");
            String type = r.get("date_type").trim();
            if (!days.matches("[0-6](,[0-6])*")) throw r.fail("请选择可服务工作日");
            if (!start.matches("\\d\\d:\\d\\d") || !end.matches("\\d\\d:\\d\\d") || !type.matches("[01]")) throw r.fail("服务时间格式错误");
            if (type.equals("0") && end.compareTo(start) <= 0) throw r.fail("结束时间须晚于开始时间");
            s.addProperty("operation_day", days);
            s.addProperty("start_time", start);
            s.addProperty("end_time", end);
            s.addProperty("date_type", type);
            changed = true;
        }
        if (r.params.containsKey("address")) {
            s.addProperty("address", r.need("address"));
            if (!r.get("lat").trim().isEmpty() || !r.get("lng").trim().isEmpty()) {
                s.addProperty("lat", coordinate(r, "lat"));
                s.addProperty("lng", coordinate(r, "lng"));
            }
            changed = true;
        }
        if (r.params.containsKey("range")) {
            int range = r.num("range", 0);
            if (range < 1 || range > 20) throw r.fail("服务范围须为1-20公里");
            s.addProperty("range", String.valueOf(range));
            changed = true;
        }
        if (r.params.containsKey("is_fare")) {
            int fare = r.num("is_fare", -1), distance = r.num("driving_distance", -1);
            if (fare != 0 && fare != 1) throw r.fail("参数错误");
            if (fare == 1 && (distance < 1 || distance > 20)) throw r.fail("承担范围须为1-20公里");
            s.addProperty("is_fare", fare);
            s.addProperty("driving_distance", fare == 1 ? distance : 0);
            changed = true;
        }
        if (!changed) throw r.fail("没有要修改的内容");
        return Req.ok(null);
    }

    // ---- change requests

    /** api_token, shop_id, description, sign and one of shop_name | cover | city, address, lat, lng | photos | intro. */
    static Object requestChange(Req r) {
        r.checkSign();
        JsonObject s = shop(r, "shop_id");
        if (status(s) < 2) throw r.fail("店铺审核通过后才能修改信息");
        JsonObject change = new JsonObject();
        change.addProperty("shop_id", s.get("id").getAsString());
        String[] fields = {"shop_name", "address", "city", "intro", "cover"};
        String remark = "";
        for (String f : fields) change.addProperty(f, r.get(f).trim());
        JsonArray photos = new JsonArray();
        for (String p : r.get("photos").split(",")) if (!p.trim().isEmpty()) photos.add(p.trim());
        change.add("photos", photos);
        if (!r.get("shop_name").trim().isEmpty()) remark = "店铺名称";
        else if (!r.get("cover").trim().isEmpty()) remark = "店铺LOGO";
        else if (!r.get("address").trim().isEmpty()) {
            if (Req.find(all(r, "cities"), "city", r.get("city").trim()) == null) throw r.fail("该城市暂未开通服务");
            coordinate(r, "lat");
            remark = "经营地址";
        } else if (photos.size() > 0) {
            if (photos.size() > 8) throw r.fail("店铺图片最多8张");
            remark = "店铺图片";
        } else if (!r.get("intro").trim().isEmpty()) remark = "店铺简介";
        if (remark.isEmpty()) throw r.fail("请填写修改内容");
        JsonArray changes = all(r, "changes");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(changes));
        c.addProperty("uid", r.merchantByToken().get("uid").getAsInt());
        c.addProperty("shop_address_id", s.get("id").getAsInt());
        c.add("change", change);
        c.addProperty("description", r.get("description").trim());
        c.addProperty("remark", remark);
        c.addProperty("is_pass", 0);
        c.addProperty("not_pass_reason", "");
        c.addProperty("pass_at", "");
        c.addProperty("created_at", now());
        c.addProperty("updated_at", now());
        changes.add(c);
        return Req.ok(null);
    }

    /** api_token, shop_id, status (all | 0 审核中 | 1 已通过 | 2 未通过), page → ModificationBean, newest first. */
    static Object changes(Req r) {
        JsonObject s = shop(r, "shop_id");
        String st = r.get("status").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : all(r, "changes")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (c.get("shop_address_id").getAsInt() != s.get("id").getAsInt()) continue;
            if (!st.equals("all") && !c.get("is_pass").getAsString().equals(st)) continue;
            JsonObject ch = c.getAsJsonObject("change");
            ch.addProperty("cover", r.fileUrl(str(ch, "cover")));
            JsonArray photos = new JsonArray();
            for (JsonElement p : ch.getAsJsonArray("photos")) photos.add(r.fileUrl(p.getAsString()));
            ch.add("photos", photos);
            out.add(c);
        }
        return Req.ok(paged(r, newestFirst(out, "created_at")));
    }

    /** api_token, shop_id, page → IllfealRecoradBean {data: [{title, remark, ctime}]}, newest first. */
    static Object violations(Req r) {
        JsonObject s = shop(r, "shop_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : all(r, "violations")) {
            if (e.getAsJsonObject().get("shop_id").getAsInt() == s.get("id").getAsInt()) out.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("data", r.page(newestFirst(out, "ctime"), PAGE));
        return Req.ok(data);
    }

    // ---- listing fee

    /** True when the merchant has paid a listing fee before (then the new-shop offer, plan 1, is closed). */
    static boolean alreadyBought(Req r) {
        for (JsonElement e : mine(r)) if (!str(e.getAsJsonObject(), "expiration_at").isEmpty()) return true;
        for (JsonElement e : all(r, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsString().equals(r.merchantByToken().get("uid").getAsString()) && o.get("paid").getAsBoolean()) return true;
        }
        return false;
    }

    static JsonObject dueShop(Req r, String param) {
        JsonObject s = shop(r, param);
        if (status(s) != 5 && status(s) != 6) throw r.fail("该店铺无需缴费");
        return s;
    }

    /** shop_id, api_token, sign → CreateShopPrice {activity_end, already_buy, is_activity, item: [offer, standard]}. */
    static Object prices(Req r) {
        r.checkSign();
        dueShop(r, "shop_id");
        JsonObject fee = r.area("shops").getAsJsonObject("listing_fee"), data = new JsonObject();
        long end = fee.get("activity_end").getAsLong();
        data.addProperty("activity_end", end);
        data.addProperty("already_buy", alreadyBought(r) ? 1 : 0);
        data.addProperty("is_activity", System.currentTimeMillis() / 1000 <= end ? 1 : 0);
        data.add("item", fee.get("items"));
        return Req.ok(data);
    }

    /** api_token, channels alipay|wechat, shop_address_id, item_id, sign → an unpaid order: ZFBResponse {body} or WXResponse. */
    static Object pay(Req r) throws Exception {
        r.checkSign();
        JsonObject s = dueShop(r, "shop_address_id"), fee = r.area("shops").getAsJsonObject("listing_fee");
        JsonObject item = Req.find(fee.getAsJsonArray("items"), "id", r.get("item_id").trim());
        String channel = r.get("channels");
        if (item == null) throw r.fail("请选择缴费套餐");
        if (item.get("id").getAsInt() == 1 && (alreadyBought(r) || System.currentTimeMillis() / 1000 > fee.get("activity_end").getAsLong())) {
            throw r.fail("此活动仅限新入驻的商家可参与");
        }
        if (!channel.equals("alipay") && !channel.equals("wechat")) throw r.fail("请选择支付方式");
        JsonArray orders = all(r, "orders");
        String no = "SF" + System.currentTimeMillis() + nextId(orders), amount = String.format(Locale.ROOT, "%.2f", item.get("price").getAsDouble());
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId(orders));
        o.addProperty("out_trade_no", no);
        o.addProperty("uid", r.merchantByToken().get("uid").getAsString());
        o.addProperty("shop_id", s.get("id").getAsInt());
        o.addProperty("item_id", item.get("id").getAsInt());
        o.addProperty("amount", amount);
        o.addProperty("channel", channel);
        o.addProperty("paid", false);
        o.addProperty("ctime", now());
        orders.add(o);
        JsonObject ids = r.area("shops").getAsJsonObject("pay"), data = new JsonObject();
        String subject = "店铺上架费-" + item.get("name").getAsString();
        if (channel.equals("alipay")) {
            String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + subject
                    + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The order string carries no sign or sign_type parameter. The string Alipay's app
            // payment takes for alipay.trade.app.pay has both, signed by the server with the
            // merchant's private key.
            data.addProperty("body", "app_id=" + ids.get("alipay_app_id").getAsString() + "&biz_content=" + enc(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                    + enc(r.baseUrl + "index.php?s=/Api/Shop/business_pay_notify") + "&timestamp=" + enc(now()) + "&version=1.0");
        } else {
            data.addProperty("app_id", ids.get("wechat_app_id").getAsString());
            data.addProperty("mch_id", ids.get("wechat_mch_id").getAsString());
            data.addProperty("nonce_str", Req.md5(no).substring(0, 16));
            data.addProperty("package_str", "Sign=WXPay");
            // The prepay_id is built here from the order number. On WeChat Pay it is returned by
            // WeChat's unified order call, and the app passes that value on to the WeChat SDK.
            data.addProperty("prepay_id", "wx" + no);
            data.addProperty("timestamp", (int) (System.currentTimeMillis() / 1000));
            // WeChat's app-pay sign is an MD5 (or HMAC-SHA256) over all the payment fields, sorted
            // by key, plus the merchant's API key, then uppercased. Here it is the uppercased MD5
            // of only the order number and amount.
            data.addProperty("sign", Req.md5(no + amount).toUpperCase());
        }
        return Req.ok(data);
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
    }

    /**
     * The provider's notice: out_trade_no, total_amount, trade_status TRADE_SUCCESS. The order becomes paid, its shop
     * opens (营业中) and its validity runs the plan's days from today or from its old end, whichever is later.
     */
    static Object paid(Req r) throws ParseException {
        // Alipay's asynchronous notice also carries sign and sign_type for the receiver to verify.
        // This handler reads neither, and goes only by out_trade_no, total_amount and
        // trade_status.
        JsonObject o = Req.find(all(r, "orders"), "out_trade_no", r.need("out_trade_no"));
        if (o == null || !o.get("amount").getAsString().equals(r.get("total_amount"))) throw r.fail("订单不存在");
        if (!r.get("trade_status").equals("TRADE_SUCCESS")) throw r.fail("未支付");
        if (o.get("paid").getAsBoolean()) return "success";
        o.addProperty("paid", true);
        JsonObject s = Req.find(all(r, "shops"), "id", o.get("shop_id").getAsString());
        JsonObject item = Req.find(r.area("shops").getAsJsonObject("listing_fee").getAsJsonArray("items"), "id", o.get("item_id").getAsString());
        SimpleDateFormat day = format("yyyy-MM-dd");
        long from = Math.max(System.currentTimeMillis(), str(s, "expiration_at").isEmpty() ? 0 : day.parse(str(s, "expiration_at")).getTime());
        s.addProperty("expiration_at", day.format(new Date(from + item.get("time").getAsLong() * 86_400_000L)));
        s.addProperty("business_status", 3);
        s.addProperty("off_reason", "");
        return "success";
    }
}
