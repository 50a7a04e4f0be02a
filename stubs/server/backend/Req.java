// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * One request as handlers see it: its parameters plus the helpers shared by handlers (merchant lookup, the two
 * answer envelopes, paging, the sign and token checks). A handler refuses with {@code throw r.fail("...")}; the
 * refusal is sent in the envelope of the route (LzyResponse for Api/..., the old one otherwise).
 */
public class Req {
    public final BackendServer server;
    public final String method, route, baseUrl;
    public final Map<String, String> params;

    Req(BackendServer server, String method, String route, Map<String, String> params, String baseUrl) {
        this.server = server;
        this.method = method;
        this.route = route;
        this.params = params;
        this.baseUrl = baseUrl;
    }

    /** An answer sent instead of the handler's result. */
    public static class Fail extends RuntimeException {
        public final int status;
        public final JsonObject body;

        public Fail(int status, JsonObject body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    // ---- params

    /** The param, or "" when absent. */
    public String get(String name) {
        return params.getOrDefault(name, "");
    }

    /** The param; refuses when absent or empty. */
    public String need(String name) {
        String v = get(name).trim();
        if (v.isEmpty()) throw fail("缺少参数 " + name);
        return v;
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public JsonObject area(String name) {
        return server.store.area(name);
    }

    /** A pictured param's value (a data URI or bare base64) stored as a file, PNG or JPG by its bytes: its name, null when empty. */
    public String saveImage(String value) throws IOException {
        byte[] bytes = Base64.getMimeDecoder().decode(value.substring(value.indexOf(',') + 1));
        if (bytes.length == 0) return null;
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        return server.store.saveFile(png ? "png" : "jpg", bytes);
    }

    /** URL of a file served under /files/. */
    public String fileUrl(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : baseUrl + "files/" + name;
    }

    // ---- values

    /** The field as text, "" when missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The server's time of day, "yyyy-MM-dd HH:mm:ss" (China time). */
    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    // ---- envelopes

    /** Old envelope: {result, error}; handlers add their fields at top level. */
    public static JsonObject old(int result, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("error", error);
        return o;
    }

    /** LzyResponse envelope: {code, msg, result, status, data}. */
    public static JsonObject lzy(int result, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", result == 1 ? 200 : 400);
        o.addProperty("msg", msg);
        o.addProperty("result", result);
        o.addProperty("status", result == 1 ? "success" : "error");
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject ok(JsonElement data) {
        return lzy(1, "成功", data);
    }

    /** A refusal in this route's envelope (result 0). */
    public Fail fail(String msg) {
        return new Fail(200, route.startsWith("Api/") ? lzy(0, msg, null) : old(0, msg));
    }

    // ---- merchants (account area, "merchants" list)

    public JsonArray merchants() {
        JsonObject a = area("account");
        if (!a.has("merchants")) a.add("merchants", new JsonArray());
        return a.getAsJsonArray("merchants");
    }

    /** The merchant named by uid / shop_uid / Uid (old API); refuses when unknown. */
    public JsonObject merchant() {
        String uid = !get("uid").isEmpty() ? get("uid") : !get("shop_uid").isEmpty() ? get("shop_uid") : get("Uid");
        JsonObject m = find(merchants(), "uid", uid);
        if (m == null) throw fail("用户不存在");
        return m;
    }

    /** The merchant owning api_token (new API); refuses when unknown. */
    public JsonObject merchantByToken() {
        JsonObject m = find(merchants(), "api_token", get("api_token"));
        if (m == null) throw fail("登录已失效，请重新登录");
        return m;
    }

    /** First object of the list whose field, as a string, equals value (null when none or value empty). */
    public static JsonObject find(JsonArray list, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- paging: page number from n | page_no | page (1-based), size from per | page_num | limit

    public int pageNo() {
        return Math.max(1, num("n", num("page_no", num("page", 1))));
    }

    public int pageSize(int def) {
        int s = num("per", num("page_num", num("limit", def)));
        return s > 0 ? s : def;
    }

    /** The requested page of the list. */
    public JsonArray page(JsonArray all, int defSize) {
        int size = pageSize(defSize), from = (pageNo() - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    public int lastPage(JsonArray all, int defSize) {
        int size = pageSize(defSize);
        return Math.max(1, (all.size() + size - 1) / size);
    }

    // ---- sign and token

    /** Refuses unless the request's "sign" is the app's sign over its other params (all but sign and token). */
    public void checkSign() {
        Map<String, String> p = new TreeMap<>(params);
        p.remove("s");
        p.remove("sign");
        p.remove("token");
        if (!get("sign").equalsIgnoreCase(sign(p))) throw fail("签名错误");
    }

    /** As the app's utils.Md5Util.newInterfaceSign: md5("k1=v1&k2=v2&...&key=" + appKey), keys sorted. */
    static String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        p.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        return md5(sb + "key=" + APP_KEY);
    }

    /** The common param "token": URL-encoded "sign#md5(appKey + sha1(ts[3..10]) + ts),timestamp#ts". */
    static boolean tokenOk(String token) {
        try {
            if (token.contains("%")) token = URLDecoder.decode(token, StandardCharsets.UTF_8);
            String sign = null, ts = null;
            for (String part : token.split(",")) {
                if (part.startsWith("sign#")) sign = part.substring(5);
                if (part.startsWith("timestamp#")) ts = part.substring(10);
            }
            return sign != null && ts != null && ts.length() >= 10
                    && sign.equalsIgnoreCase(md5(APP_KEY + sha1(ts.substring(3, 10)) + ts));
        } catch (RuntimeException e) {
            return false;
        }
    }

    static final String APP_KEY = "d3b07384d113edec49eaa6238ad5ff00"; // ConfigServerInterface.appKey

    static String md5(String s) {
        return hex("MD5", s);
    }

    static String sha1(String s) {
        return hex("SHA-1", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
