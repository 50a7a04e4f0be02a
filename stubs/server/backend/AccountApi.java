// Part of the stand-in for the app's backend (see BackendServer.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start and account calls: version check, login, SMS codes, captcha policy, register, passwords, phone,
 * agreements, about us, FAQ and the WeChat log-in. State: data/account.json.
 */
public class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackendServer s) {
        s.on("Home/Shop/version", AccountApi::version);
        s.on("Api/Shop/login", AccountApi::login);
        s.on("Home/Shop/send_msg", AccountApi::sendMsg);
        s.on("Home/Shop/photo_validation", AccountApi::photoValidation);
        s.on("Home/Shop/register", AccountApi::register);
        s.on("Home/Shop/forget_password", AccountApi::forgetPassword);
        s.on("Home/Shop/change_password", AccountApi::changePassword);
        s.on("Home/Shop/phone_binding", AccountApi::phoneBinding);
        s.on("Home/Shop/shop_agreement", AccountApi::shopAgreement);
        s.onOpen("Home/Public/agreement", AccountApi::agreementPage);
        s.on("Home/Public/about_us", AccountApi::aboutUs);
        s.on("Home/Public/faq", AccountApi::faq);
        s.onOpen("Home/User/wx_login", AccountApi::wxLogin);
        s.onOpen("Home/User/bind_mobile_login", AccountApi::bindMobileLogin);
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
        if (m == null || r.get("password").isEmpty() || !m.get("password").getAsString().equals(r.get("password"))) {
            return Req.lzy(0, "账号或密码错误", null);
        }
        m.addProperty("device", r.get("device"));
        m.addProperty("device_token", r.get("deviceToken"));
        m.addProperty("last_login", System.currentTimeMillis() / 1000);
        return Req.ok(loginRes(r, m));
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

    /** mobile, code (SMS type 1), password, confirm, agreement=1: a new merchant that can log in with them. */
    static Object register(Req r) {
        String mobile = r.need("mobile");
        if (Req.find(r.merchants(), "mobile", mobile) != null) throw r.fail("该手机号已注册");
        if (!r.get("password").equals(r.get("confirm"))) throw r.fail("两次密码输入不一致");
        r.need("password");
        if (!r.get("agreement").equals("1")) throw r.fail("请阅读并同意相关协议");
        if (!takeCode(r, mobile, "1", r.need("code"))) throw r.fail("验证码错误");
        JsonObject m = newMerchant(r, mobile, "商家" + mobile.substring(mobile.length() - 4));
        m.addProperty("password", r.get("password"));
        return Req.old(1, "注册成功");
    }

    /** mobile, code (SMS type 2), n_password, s_password: the merchant's new password. */
    static Object forgetPassword(Req r) {
        JsonObject m = Req.find(r.merchants(), "mobile", r.need("mobile"));
        if (m == null) throw r.fail("该手机号未注册");
        if (!r.need("n_password").equals(r.get("s_password"))) throw r.fail("两次密码不一样");
        if (!takeCode(r, r.get("mobile"), "2", r.need("code"))) throw r.fail("验证码错误");
        m.addProperty("password", r.get("n_password"));
        return Req.old(1, "密码修改成功");
    }

    /** uid, originalCipher, newPassword, confirmPassword. */
    static Object changePassword(Req r) {
        JsonObject m = r.merchant();
        if (!m.get("password").getAsString().equals(r.get("originalCipher"))) throw r.fail("原密码错误");
        if (!r.need("newPassword").equals(r.get("confirmPassword"))) throw r.fail("两次密码输入不一致");
        m.addProperty("password", r.get("newPassword"));
        return Req.old(1, "修改成功");
    }

    /** uid, mobile, code (SMS type 3): the merchant's log-in phone becomes mobile. */
    static Object phoneBinding(Req r) {
        JsonObject m = r.merchant();
        String mobile = r.need("mobile");
        if (Req.find(r.merchants(), "mobile", mobile) != null) throw r.fail("该手机号已被绑定");
        if (!takeCode(r, mobile, "3", r.need("code"))) throw r.fail("验证码错误");
        m.addProperty("mobile", mobile);
        return Req.old(1, "改绑成功");
    }

    /** state (which one the screen shows; every answer carries all four): XYResponse data {user, pwd, fee, abide_rule}, page URLs. */
    static Object shopAgreement(Req r) {
        JsonObject o = Req.old(1, ""), d = new JsonObject();
        for (String name : r.area("account").getAsJsonObject("agreements").keySet()) {
            d.addProperty(name, r.baseUrl + "index.php?s=/Home/Public/agreement&name=" + name);
        }
        o.add("data", d);
        return o;
    }

    /** name: the agreement page (opened in a WebView, without the token). */
    static Object agreementPage(Req r) {
        JsonObject a = r.area("account").getAsJsonObject("agreements").getAsJsonObject(r.get("name"));
        if (a == null) throw new Req.Fail(404, Req.old(0, "没有该协议"));
        return page(a);
    }

    static Object aboutUs(Req r) {
        return page(r.area("account").getAsJsonObject("about"));
    }

    /** POST type_id (the app's list): LzyResponse [{title, content}]; without type_id: the same as a page. */
    static Object faq(Req r) {
        JsonArray list = new JsonArray();
        StringBuilder body = new StringBuilder();
        for (JsonElement e : r.area("account").getAsJsonArray("faq")) {
            JsonObject q = e.getAsJsonObject();
            if (!r.get("type_id").isEmpty() && !r.get("type_id").equals(q.get("type_id").getAsString())) continue;
            JsonObject item = new JsonObject();
            item.add("title", q.get("title"));
            item.add("content", q.get("content"));
            list.add(item);
            body.append("<h4>").append(q.get("title").getAsString()).append("</h4><p>").append(q.get("content").getAsString()).append("</p>");
        }
        if (!r.get("type_id").isEmpty()) return Req.ok(list);
        JsonObject p = new JsonObject();
        p.addProperty("title", "常见问题");
        p.addProperty("body", body.toString());
        return page(p);
    }

    private static String page(JsonObject p) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString()
                + "</title></head><body><h3>" + p.get("title").getAsString() + "</h3>" + p.get("body").getAsString() + "</body></html>";
    }

    // ---- WeChat log-in (module Home/User, raw OkHttp without the token). Answers: {result 1, msg, ...} or {result 0, msg}.

    /** The WeChat stand-in's codes are "wxcode-<WeChat account>-<32 hex>" (WXAPIFactory, setting wechat.user). */
    private static final Pattern WX_CODE = Pattern.compile("wxcode-(.+)-[0-9a-f]{32}");

    /**
     * code (from WeChat's SendAuth answer): the backend asks WeChat for the user (here: wechat_users by the account in
     * the code) → {user {openid, unionid, nickname, headimgurl}, plus login (LoginRes) and mobile when a merchant is
     * bound to the unionid}.
     */
    static Object wxLogin(Req r) {
        Matcher c = WX_CODE.matcher(r.get("code"));
        JsonObject w = c.matches() ? Req.find(r.area("account").getAsJsonArray("wechat_users"), "account", c.group(1)) : null;
        if (w == null) throw userFail("微信授权失败，请重试");
        JsonObject o = userOk("授权成功"), user = new JsonObject();
        for (String k : new String[]{"openid", "unionid", "nickname"}) user.add(k, w.get(k));
        user.addProperty("headimgurl", r.fileUrl(w.get("headimgurl").getAsString()));
        o.add("user", user);
        JsonObject m = Req.find(r.merchants(), "unionid", w.get("unionid").getAsString());
        if (m != null) {
            o.add("login", loginRes(r, m));
            o.add("mobile", m.get("mobile"));
        }
        return o;
    }

    /**
     * deviceToken, unionid, mobile, mcode (SMS type 3), headimgurl, nickname: binds the WeChat user to the merchant of
     * mobile, or to a new merchant (type 0: nothing submitted yet) → LinkBean2 {msg, result {uid, nick, head, type, api_token}}.
     */
    static Object bindMobileLogin(Req r) {
        String unionid = r.get("unionid").trim(), mobile = r.get("mobile").trim();
        if (unionid.isEmpty()) throw userFail("微信授权已失效");
        if (!mobile.matches("1\\d{10}")) throw userFail("手机号码格式不正确");
        if (!takeCode(r, mobile, "3", r.get("mcode"))) throw userFail("验证码错误");
        JsonObject m = Req.find(r.merchants(), "mobile", mobile);
        int type = 1;
        if (m == null) {
            m = newMerchant(r, mobile, r.get("nickname"));
            m.addProperty("avatar", r.get("headimgurl"));
            type = 0;
        } else if (!m.get("unionid").getAsString().isEmpty() && !m.get("unionid").getAsString().equals(unionid)) {
            throw userFail("该手机号已绑定其他微信");
        }
        m.addProperty("unionid", unionid);
        m.addProperty("device_token", r.get("deviceToken"));
        JsonObject res = new JsonObject();
        res.addProperty("uid", m.get("uid").getAsString());
        res.addProperty("nick", m.get("nickname").getAsString());
        res.addProperty("head", r.fileUrl(m.get("avatar").getAsString()));
        res.addProperty("type", type);
        res.addProperty("api_token", m.get("api_token").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("msg", "绑定成功");
        o.add("result", res);
        return o;
    }

    private static JsonObject userOk(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("msg", msg);
        return o;
    }

    private static Req.Fail userFail(String msg) {
        JsonObject o = userOk(msg);
        o.addProperty("result", 0);
        return new Req.Fail(200, o);
    }

    private static JsonObject loginRes(Req r, JsonObject m) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", m.get("uid").getAsString());
        d.addProperty("nick", m.get("nickname").getAsString());
        d.addProperty("realname", m.get("realname").getAsString());
        d.addProperty("head", r.fileUrl(m.get("avatar").getAsString()));
        d.addProperty("api_token", m.get("api_token").getAsString());
        return d;
    }

    /**
     * A merchant with the next uid, a fresh api_token and no password, shop or WeChat yet, and its state in the home
     * and finance areas (the other areas keep lists in which it has no entries yet).
     */
    private static JsonObject newMerchant(Req r, String mobile, String nickname) {
        int uid = 0;
        for (JsonElement e : r.merchants()) uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid + 1);
        m.addProperty("mobile", mobile);
        m.addProperty("password", "");
        m.addProperty("api_token", String.format("%032x", new java.math.BigInteger(128, RANDOM)));
        m.addProperty("nickname", nickname);
        m.addProperty("realname", "");
        m.addProperty("avatar", "");
        m.addProperty("agreement", 1);
        m.addProperty("platform_signed", false);
        m.addProperty("unionid", "");
        m.addProperty("device", "");
        m.addProperty("device_token", "");
        m.addProperty("last_login", 0);
        r.merchants().add(m);
        HomeApi.open(r, m);
        FinanceApi.wallet(r, m.get("uid").getAsString());
        return m;
    }
}
