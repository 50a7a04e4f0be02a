package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

/** The app's start and account calls: version check, login, SMS codes, captcha policy. State: data/account.json. */
public class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackendServer s) {
        s.on("Home/Shop/version", AccountApi::version);
        s.on("Api/Shop/login", AccountApi::login);
        s.on("Home/Shop/send_msg", AccountApi::sendMsg);
        s.on("Home/Shop/photo_validation", AccountApi::photoValidation);
    }

    /** version = the app's versionCode, shop_uid: 1 + url when newer; 20 + version_type "2" when unsigned; else 0. */
    static Object version(Req r) {
        JsonObject v = r.area("account").getAsJsonObject("version");
        if (v.get("code").getAsInt() > r.num("version", Integer.MAX_VALUE)) {
            JsonObject o = Req.old(1, "");
            o.addProperty("url", r.fileUrl(v.get("apk").getAsString()));
            return o;
        }
        JsonObject m = Req.find(r.merchants(), "uid", r.get("shop_uid"));
        if (m != null && !m.get("platform_signed").getAsBoolean()) {
            JsonObject o = Req.old(20, "请先签署平台协议");
            o.addProperty("version_type", "2");
            return o;
        }
        return Req.old(0, "已是最新版本");
    }

    /** username (phone), password, device, deviceToken, sign → LoginRes {uid, nick, realname, head, api_token}. */
    static Object login(Req r) {
        r.checkSign();
        JsonObject m = Req.find(r.merchants(), "mobile", r.get("username").trim());
        if (m == null || !m.get("password").getAsString().equals(r.get("password"))) {
            return Req.lzy(0, "账号或密码错误", null);
        }
        m.addProperty("device", r.get("device"));
        m.addProperty("device_token", r.get("deviceToken"));
        m.addProperty("last_login", System.currentTimeMillis() / 1000);
        JsonObject d = new JsonObject();
        d.addProperty("uid", m.get("uid").getAsString());
        d.addProperty("nick", m.get("nickname").getAsString());
        d.addProperty("realname", m.get("realname").getAsString());
        d.addProperty("head", r.fileUrl(m.get("avatar").getAsString()));
        d.addProperty("api_token", m.get("api_token").getAsString());
        return Req.ok(d);
    }

    /** mobile, type (1 register, 2 forgotten password, 3 bind): keeps a new 6-digit code for mobile+type. */
    static Object sendMsg(Req r) {
        String mobile = r.need("mobile"), type = r.need("type");
        if (!mobile.matches("1\\d{10}")) throw r.fail("手机号码格式不正确");
        if (!type.matches("[123]")) throw r.fail("短信类型错误");
        boolean known = Req.find(r.merchants(), "mobile", mobile) != null;
        if (type.equals("1") && known) throw r.fail("该手机号已注册");
        if (type.equals("2") && !known) throw r.fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sms = r.area("account").getAsJsonObject("sms");
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        sms.add(mobile + "#" + type, c);
        System.out.println("[backend] SMS to " + mobile + " (type " + type + "): code " + code);
        return Req.old(1, "验证码已发送");
    }

    /** True (and the code is used up) when code is the last one sent to mobile for type. For register/forget/bind. */
    public static boolean takeCode(Req r, String mobile, String type, String code) {
        JsonObject sms = r.area("account").getAsJsonObject("sms");
        JsonObject c = sms.getAsJsonObject(mobile + "#" + type);
        if (c == null || !c.get("code").getAsString().equals(code.trim())) return false;
        sms.remove(mobile + "#" + type);
        return true;
    }

    /** No params: {result 1, auth ("1" = captcha after num free SMS a day), num}. */
    static Object photoValidation(Req r) {
        JsonObject p = r.area("account").getAsJsonObject("photo_validation");
        JsonObject o = Req.old(1, "");
        o.addProperty("auth", p.get("auth").getAsString());
        o.addProperty("num", p.get("num").getAsString());
        return o;
    }
}
