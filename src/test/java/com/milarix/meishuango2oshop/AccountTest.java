/*
 * Robolectric tests that drive the real account screens from start to finish. Each test starts at
 * LauncherActivity or LoginActivity, types into views, clicks, follows the started intents, and
 * then checks both the stored preferences and the backend's JSON state. The inherited AppTest
 * helpers open screens, poll with waitFor, read backend state and set it through admin calls. The
 * private helpers at the end bundle the recurring walks: logging in, the WeChat consent, reading
 * sent SMS codes and looking up merchants.
 */
package com.milarix.meishuango2oshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.ui.activity.BindTelActivity;
import com.milarix.meishuango2oshop.ui.activity.ChangePasswordActivity;
import com.milarix.meishuango2oshop.ui.activity.CommonWebViewAct;
import com.milarix.meishuango2oshop.ui.activity.FaqActivity;
import com.milarix.meishuango2oshop.ui.activity.ForgetPasswordActivity;
import com.milarix.meishuango2oshop.ui.activity.LinkPhoneAct;
import com.milarix.meishuango2oshop.ui.activity.LoginActivity;
import com.milarix.meishuango2oshop.ui.activity.RegisterActivity;
import com.milarix.meishuango2oshop.ui.activity.ShopManagementAty;
import com.milarix.meishuango2oshop.ui.activity.WebActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.CancelAccountActivity;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs (JOBS.md A 3–14), each walked from the start against the backend stand-in. */
public class AccountTest extends AppTest {
    /**
     * No merchant holds this number at the start, so it is free for registration, binding and
     * rebinding; the new merchant's title 商家4321 ends with its last four digits.
     */
    private static final String NEW_PHONE = "13987654321";

    // ---- jobs

    @Test
    public void loggingInWithPhoneAndPasswordOpensTheMainScreen() throws Exception {
        LoginActivity login = loginScreen();
        Intent next = logIn(login, PHONE, PASSWORD);
        // Only the target of the next started intent is compared here; the screen itself runs
        // later through follow.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, PreferenceHelper.getString("uid", ""));
        // The token must match the one the backend holds for this merchant, read back from its
        // state rather than fixed.
        assertEquals(merchant().get("api_token").getAsString(), PreferenceHelper.getString("api_token", ""));
        assertEquals(PHONE, PreferenceHelper.getString("userPhone", ""));
        assertEquals("李师傅", PreferenceHelper.getString("usernick", ""));
        // The login request also reports the platform, which the backend stored as device.
        assertEquals("android", merchant().get("device").getAsString());
        assertTrue(login.isFinishing());
        // Actually launches the main screen on the session just stored.
        follow(next);
    }

    @Test
    public void weChatLogInOfABoundAccountOpensTheMainScreen() throws Exception {
        LoginActivity login = loginScreen();
        // The first merchant carries the WeChat user's unionid by default, so the backend answers
        // with login data and the bound branch runs.
        WXEntryActivity entry = weChat(login);
        Intent next = nextScreen(entry);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, PreferenceHelper.getString("uid", ""));
        assertEquals(merchant().get("api_token").getAsString(), PreferenceHelper.getString("api_token", ""));
        assertEquals(PHONE, PreferenceHelper.getString("userPhone", ""));
        assertTrue("the login screen closes on WXLogResultEvent", login.isFinishing());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatUserWithoutAccountBindsANewPhoneAndStartsTheShopApplication() throws Exception {
        // Emptying the first merchant's unionid (the URL-encoded JSON string "") makes the backend
        // reply with user but no login, which sends the flow to phone binding.
        admin("__set?area=account&path=merchants.0.unionid&value=%22%22");
        LoginActivity login = loginScreen();
        Intent link = nextScreen(weChat(login));
        assertEquals(LinkPhoneAct.class.getName(), link.getComponent().getClassName());
        // These extras are copied from res.user of the wx_login reply.
        assertEquals("oUnion7Tq2LkX9cWmB3a", link.getStringExtra("unionid"));
        assertEquals("建国", link.getStringExtra("nickname"));
        LinkPhoneAct bind = follow(link);

        // Binding uses SMS code type 3, so smsCode reads the code stored under the key mobile#3.
        type(bind, R.id.et_tel, NEW_PHONE);
        click(bind.getWindow().getDecorView(), R.id.but_get_yzm);
        type(bind, R.id.et_yzm, smsCode(NEW_PHONE, "3"));
        click(bind.getWindow().getDecorView(), R.id.but_login);

        Intent next = nextScreen(bind);
        assertEquals(ShopManagementAty.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("state"));
        // The bind created a merchant for the new phone that carries the WeChat unionid, and its
        // session replaced the stored one.
        JsonObject created = merchantBy("mobile", NEW_PHONE);
        assertEquals("oUnion7Tq2LkX9cWmB3a", created.get("unionid").getAsString());
        assertEquals(created.get("uid").getAsString(), PreferenceHelper.getString("uid", ""));
        assertEquals(created.get("api_token").getAsString(), PreferenceHelper.getString("api_token", ""));
        // The login screen closes later, on the result event, so this is polled rather than
        // asserted once.
        waitFor("the login screen to close", login::isFinishing);
    }

    @Test
    public void aWrongBindingCodeIsToldAndFreesTheThreadOfTheReply() throws Exception {
        admin("__set?area=account&path=merchants.0.unionid&value=%22%22");
        LinkPhoneAct bind = follow(nextScreen(weChat(loginScreen())));
        type(bind, R.id.et_tel, NEW_PHONE);
        // A code that was never requested, so the backend refuses the bind.
        type(bind, R.id.et_yzm, "000000");
        ShadowToast.reset();
        click(bind.getWindow().getDecorView(), R.id.but_login);
        assertEquals("验证码错误", waitForToast());
        assertFalse(bind.isFinishing());
        // Looks at every live thread's stack: an OkHttp thread still inside Looper.loop would mean
        // the refusal's handling started a looper on the reply thread and never let it return.
        waitFor("no OkHttp thread left in a looper", () -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t ->
                t.getKey().getName().startsWith("OkHttp") && Arrays.toString(t.getValue()).contains("android.os.Looper.loop")));
    }

    @Test
    public void aRegisteredAccountCanLogIn() throws Exception {
        LoginActivity login = loginScreen();
        // tv_go_register leads from login to RegisterActivity; follow launches it from the
        // captured intent.
        click(login.getWindow().getDecorView(), R.id.tv_go_register);
        RegisterActivity register = follow(nextScreen(login));

        type(register, R.id.et_tel, NEW_PHONE);
        click(register.getWindow().getDecorView(), R.id.but_get_yzm);
        // Registration uses SMS code type 1, so the code is read under the key mobile#1.
        type(register, R.id.et_yzm, smsCode(NEW_PHONE, "1"));
        type(register, R.id.et_password, "new12345");
        type(register, R.id.et_password_true, "new12345");
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        ShadowToast.reset();
        click(register.getWindow().getDecorView(), R.id.but_register);
        // Registering closes only the register screen, so the login screen below can be reused by
        // logIn.
        waitFor("the register screen to close", register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        Intent next = logIn(login, NEW_PHONE, "new12345");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(merchantBy("mobile", NEW_PHONE).get("uid").getAsString(), PreferenceHelper.getString("uid", ""));

        // The permissions are granted before the main screen opens, as mineTab also does.
        grantCameraLocationStorage();
        View home = follow(next).findViewById(R.id.content_fl);
        // The dashboard fills in from its own request, so the title is polled until it is not
        // empty.
        waitFor("the new merchant's dashboard", () -> !text(home, R.id.home_title).isEmpty());
        assertEquals("商家4321", text(home, R.id.home_title));
        // A new merchant has zero income and all setup steps still open: the three step buttons
        // read 去完成 and the phone entry reads 去开通.
        assertEquals("0.0", text(home, R.id.income_count));
        for (int step : new int[]{R.id.attestation_button, R.id.create_button, R.id.putaway_button}) assertEquals("去完成", text(home, step));
        assertEquals("去开通", text(home, R.id.phone_button));
        // The latest toast is still the registration one, so opening the dashboard raised no new
        // toast.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResetPasswordIsTheOneThatLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        click(login.getWindow().getDecorView(), R.id.tv_go_forget_password);
        ForgetPasswordActivity forget = follow(nextScreen(login));

        type(forget, R.id.et_tel, PHONE);
        click(forget.getWindow().getDecorView(), R.id.but_get_yzm);
        // Password reset uses SMS code type 2.
        type(forget, R.id.et_yzm, smsCode(PHONE, "2"));
        type(forget, R.id.et_password, "reset999");
        type(forget, R.id.et_password_true, "reset999");
        // The reset screen submits through a button with the id but_register.
        click(forget.getWindow().getDecorView(), R.id.but_register);
        waitFor("the screen to close", forget::isFinishing);
        // The backend state holds the password as sent, so it can be compared directly.
        assertEquals("reset999", merchant().get("password").getAsString());

        assertEquals(MainActivity.class.getName(), logIn(login, PHONE, "reset999").getComponent().getClassName());
    }

    @Test
    public void theAgreementLinksShowTheServersAgreementPages() throws Exception {
        LoginActivity login = loginScreen();
        click(login.getWindow().getDecorView(), R.id.user_agreement1);
        WebActivity page = follow(nextScreen(login));
        WebView web = page.findViewById(R.id.web_content);
        // The page URL arrives asynchronously, so the test waits until the WebView has loaded one.
        waitFor("the agreement page", () -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("用户服务协议", text(page.getWindow().getDecorView(), R.id.public_title));
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded address must be the one stored under user_agreement, so the page comes from
        // the server's config.
        assertEquals(url, PreferenceHelper.getString("user_agreement", ""));
        assertTrue(get(url).contains("<h3>用户服务协议</h3>"));
        // A second stored address, abide_rule, is fetched as well and must serve its own page.
        assertTrue("the others are kept too", get(PreferenceHelper.getString("abide_rule", "")).contains("守法经营承诺书"));
    }

    @Test
    public void loggingOutReturnsToTheLoginScreenWithoutSession() throws Exception {
        MainActivity main = mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_out_login);
        // Logging out first asks for confirmation, and the positive button confirms it.
        AlertDialog confirm = (AlertDialog) waitForDialog("the log-out question");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // assertBackAtLogin checks for the cleared task and the emptied session keys.
        assertBackAtLogin(nextScreen(main));
    }

    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() throws Exception {
        MainActivity main = mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_xgmm);
        ChangePasswordActivity change = follow(nextScreen(main));
        assertEquals("修改密码", text(change.getWindow().getDecorView(), R.id.public_title));

        type(change, R.id.et_old_password, PASSWORD);
        type(change, R.id.et_new_password, "changed77");
        type(change, R.id.et_qr_new_password, "changed77");
        click(change.getWindow().getDecorView(), R.id.but_up);
        // A password change ends the session and returns to a fresh login task.
        LoginActivity login = follow(assertBackAtLogin(nextScreen(change)));

        ShadowToast.reset();
        type(login, R.id.et_tel, PHONE);
        type(login, R.id.et_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login.getWindow().getDecorView(), R.id.but_login);
        // The old password is refused after the change, and only the new one logs in.
        assertToast("账号或密码错误");
        assertEquals(MainActivity.class.getName(), logIn(login, PHONE, "changed77").getComponent().getClassName());
    }

    @Test
    public void aReboundPhoneIsTheNewLogIn() throws Exception {
        MainActivity main = mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_tel_bind);
        BindTelActivity bind = follow(nextScreen(main));
        // The old number is prefilled from the userPhone that mineTab stored.
        assertEquals(PHONE, text(bind.getWindow().getDecorView(), R.id.et_old_tel));

        type(bind, R.id.et_new_tel, NEW_PHONE);
        click(bind.getWindow().getDecorView(), R.id.but_get_yzm);
        type(bind, R.id.et_yzm, smsCode(NEW_PHONE, "3"));
        click(bind.getWindow().getDecorView(), R.id.but_up);
        LoginActivity login = follow(assertBackAtLogin(nextScreen(bind)));
        // The null default proves userPhone was overwritten with an empty string, not removed.
        assertEquals("", PreferenceHelper.getString("userPhone", null));
        // The backend moved the merchant to the new number, which then logs in with the unchanged
        // password.
        assertEquals(NEW_PHONE, merchant().get("mobile").getAsString());

        assertEquals(MainActivity.class.getName(), logIn(login, NEW_PHONE, PASSWORD).getComponent().getClassName());
    }

    @Test
    public void cancellingTheAccountEndsOnTheLoginScreenAfterTheTimer() throws Exception {
        MainActivity main = mineTab();
        click(main.getWindow().getDecorView(), R.id.rl_cancel);
        CancelAccountActivity cancel = follow(nextScreen(main));
        View screen = cancel.getWindow().getDecorView();
        // The title shows the stored phone with its middle four digits masked.
        assertEquals("将138****5678所绑定的账号注销", text(screen, R.id.cancel_title));

        click(screen, R.id.cancel_next);
        assertEquals(View.GONE, screen.findViewById(R.id.cancel_success_layout).getVisibility());
        // The success page appears only after a timer on the main looper; idling 3 seconds of
        // virtual time runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancel_success_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cancel_account_layout).getVisibility());
        // The success button ends on the login screen with the session cleared.
        click(screen, R.id.cancel_success_button);
        assertBackAtLogin(nextScreen(cancel));
    }

    @Test
    public void aboutUsShowsThePageTheServerServes() throws Exception {
        MainActivity main = mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_gywm);
        CommonWebViewAct about = follow(nextScreen(main));
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.public_title));

        String url = shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page URL is the ABOUTUS address with the session token appended as a query
        // parameter.
        assertTrue(url, url.startsWith(ConfigServerInterface.getIntances().ABOUTUS + "&token="));
        // Fetches that URL and checks that it serves the about body held in the backend state.
        assertTrue(get(url).contains(state("account").getAsJsonObject("about").get("body").getAsString()));
    }

    @Test
    public void faqListsTheServersQuestionsOneOpenAtATimeAndDialsTheService() throws Exception {
        MainActivity main = mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_cjwt);
        FaqActivity faq = follow(nextScreen(main));
        RecyclerView list = faq.findViewById(R.id.faq_recycler);
        waitFor("the questions", () -> list.getAdapter().getItemCount() == 4); // 3 of type 1 + the footer
        // Lays the list out so getChildAt returns the bound rows.
        layout(list);
        assertEquals("如何开通店铺？", text(list.getChildAt(0), R.id.faq_title));
        // The first question starts expanded.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.faq_content).getVisibility());

        // Opening a second question collapses the first, so at most one stays open.
        click(list.getChildAt(1), R.id.faq_layout);
        layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.faq_content).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.faq_content).getVisibility());
        click(list.getChildAt(1), R.id.faq_layout);
        layout(list);
        assertEquals("a second tap closes it", View.GONE, list.getChildAt(1).findViewById(R.id.faq_content).getVisibility());

        // The footer row, at index 3, holds the service phone button, which starts a dial intent
        // rather than a call.
        click(list.getChildAt(3), R.id.faq_phone);
        Intent dial = nextScreen(faq);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    // ---- rules

    @Test
    public void logInRefusesEmptyFieldsAnUntickedAgreementAndAWrongPassword() throws Exception {
        LoginActivity login = loginScreen();
        View screen = login.getWindow().getDecorView();
        // Each row gives the phone, the password, whether the agreement is ticked, and the toast
        // expected; each row breaks one condition.
        String[][] cases = {{"", PASSWORD, "true", "请输入手机号码"}, {PHONE, "", "true", "请输入密码"},
                {PHONE, PASSWORD, "false", "请阅读并同意相关协议"}, {PHONE, "wrong", "true", "账号或密码错误"}};
        for (String[] c : cases) {
            // Reset before each case so that assertToast cannot match the previous row's toast.
            ShadowToast.reset();
            type(login, R.id.et_tel, c[0]);
            type(login, R.id.et_password, c[1]);
            ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(Boolean.parseBoolean(c[2]));
            click(screen, R.id.but_login);
            assertToast(c[3]);
        }
        // None of the four attempts started a screen or stored a uid.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferenceHelper.getString("uid", ""));
    }

    @Test
    public void smsCodesPastTheDailyFreeCountAskTheCaptchaFirst() throws Exception {
        RegisterActivity register = follow(clickThrough(loginScreen(), R.id.tv_go_register));
        View screen = register.getWindow().getDecorView();
        type(register, R.id.et_tel, NEW_PHONE);
        PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, 5); // num is 5 in the stand-in
        ShadowDialog.reset();
        click(screen, R.id.but_get_yzm);
        smsCode(NEW_PHONE, "1");
        // The request was counted, from 5 to 6, without a captcha: at 5 the count is not yet past
        // the free number, but at 6 it is.
        assertEquals(6, PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 0));
        assertNull("no captcha within the free count", ShadowDialog.getLatestDialog());

        // Clearing the sent codes (the URL-encoded {}) makes the next smsCode wait for a fresh
        // code instead of finding the old one.
        admin("__set?area=account&path=sms&value=%7B%7D");
        // The send button stays disabled during its countdown; 61 virtual seconds pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown frees the button
        click(screen, R.id.but_get_yzm);
        AlertDialog captcha = (AlertDialog) waitForDialog("the captcha");
        // The negative button closes the captcha without sending anything.
        captcha.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        click(screen, R.id.but_get_yzm);
        captcha = (AlertDialog) waitForDialog("the captcha again");
        // The key NEW_PHONE#1 would exist if a code had been sent.
        assertFalse("closed captcha sends nothing", state("account").getAsJsonObject("sms").has(NEW_PHONE + "#1"));
        captcha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        smsCode(NEW_PHONE, "1");
        // The send confirmed through the captcha leaves the counter at 6.
        assertEquals(6, PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 0));

        // With photo_validation.auth set to 0, no dialog appears even though the counter is past
        // the free count.
        admin("__set?area=account&path=photo_validation.auth&value=0");
        admin("__set?area=account&path=sms&value=%7B%7D");
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(screen, R.id.but_get_yzm);
        smsCode(NEW_PHONE, "1");
        assertNull("captcha off: none asked", ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerShowsTheServersRefusals() throws Exception {
        RegisterActivity register = follow(clickThrough(loginScreen(), R.id.tv_go_register));
        View screen = register.getWindow().getDecorView();
        ShadowToast.reset();
        type(register, R.id.et_tel, PHONE);
        // A code request for a number that is already registered is refused.
        click(screen, R.id.but_get_yzm);
        assertToast("该手机号已注册");

        ShadowToast.reset();
        type(register, R.id.et_tel, NEW_PHONE);
        type(register, R.id.et_yzm, "000000");
        type(register, R.id.et_password, "new12345");
        type(register, R.id.et_password_true, "new12345");
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        click(screen, R.id.but_register);
        assertToast("验证码错误");
        assertFalse(register.isFinishing());
        // The refused registration created no merchant.
        assertNull(merchantBy("mobile", NEW_PHONE));
    }

    @Test
    public void aWrongOldPasswordKeepsTheSession() throws Exception {
        ChangePasswordActivity change = follow(clickThrough(mineTab(), R.id.ll_xgmm));
        ShadowToast.reset();
        type(change, R.id.et_old_password, "notmine1");
        type(change, R.id.et_new_password, "changed77");
        type(change, R.id.et_qr_new_password, "changed77");
        click(change.getWindow().getDecorView(), R.id.but_up);
        // After a wrong old password the session stays, the stored password is unchanged and no
        // screen starts.
        assertToast("原密码错误");
        assertEquals(UID, PreferenceHelper.getString("uid", ""));
        assertEquals(PASSWORD, merchant().get("password").getAsString());
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void refusedWeChatConsentStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = loginScreen();
        click(login.getWindow().getDecorView(), R.id.lly_wx);
        ((AlertDialog) waitForDialog("WeChat's consent")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Refusing still starts WXEntryActivity with an error answer, which closes it at once and
        // leaves the login screen and session untouched.
        WXEntryActivity entry = follow(nextScreen(login));
        assertTrue(entry.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceHelper.getString("uid", ""));
    }

    // ---- helpers

    /** The login screen as the start reaches it (agreement accepted before, no session stored). */
    private static LoginActivity loginScreen() throws Exception {
        // Must be set before LauncherActivity opens, because the launcher reads it when it picks
        // the next screen.
        PreferenceHelper.putBoolean("isShowD", true);
        return follow(nextScreen(open(LauncherActivity.class)));
    }

    /** The "我的" tab of the main screen, reached from the start with a stored session. */
    private static MainActivity mineTab() throws Exception {
        // loggedIn stores a session first, so the launcher goes straight to MainActivity.
        loggedIn();
        // userPhone is stored separately because the binding and cancelling screens show it.
        PreferenceHelper.putString("userPhone", PHONE);
        grantCameraLocationStorage();
        MainActivity main = follow(nextScreen(open(LauncherActivity.class)));
        // nac_shop is the navigation entry that opens the 我的 tab.
        click(main.getWindow().getDecorView(), R.id.nac_shop);
        return main;
    }

    /**
     * Clicks the view and returns the intent it started, without launching it.
     */
    private static Intent clickThrough(Activity from, int id) {
        click(from.getWindow().getDecorView(), id);
        return nextScreen(from);
    }

    /**
     * Fills the form, ticks the agreement and submits, then returns the next started intent for
     * the caller to check.
     */
    private static Intent logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login.getWindow().getDecorView(), R.id.but_login);
        return nextScreen(login);
    }

    /** WeChat button → the WeChat stand-in's consent → its answer through WXEntryActivity. */
    private static WXEntryActivity weChat(LoginActivity login) throws Exception {
        click(login.getWindow().getDecorView(), R.id.lly_wx);
        ((AlertDialog) waitForDialog("WeChat's consent")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // WeChat's answer arrives as an intent started from the login screen.
        Intent entry = nextScreen(login);
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        return follow(entry);
    }

    /** Waits for the toast (other screens' answers may toast meanwhile). */
    private static void assertToast(String expected) {
        // Polls instead of checking once, because the toast comes from an asynchronous reply.
        waitFor("the toast \"" + expected + "\"", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent assertBackAtLogin(Intent next) {
        // A return to login must clear the task and leave uid and usernick as empty strings; the
        // null defaults show they were overwritten.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", PreferenceHelper.getString("uid", null));
        assertEquals("", PreferenceHelper.getString("usernick", null));
        return next;
    }

    /** The code the stand-in sent by SMS (read from its state). */
    private static String smsCode(String mobile, String type) {
        // The one-element array lets the lambda hand out the found code, since a local it captures
        // must be effectively final.
        String[] code = new String[1];
        waitFor("an SMS code to " + mobile, () -> {
            JsonObject c = state("account").getAsJsonObject("sms").getAsJsonObject(mobile + "#" + type);
            // Stores the code and reports true once the key exists; while it is missing, polling
            // goes on.
            return (code[0] = c == null ? null : c.get("code").getAsString()) != null;
        });
        return code[0];
    }

    private static JsonObject merchant() {
        return merchantBy("uid", UID);
    }

    /**
     * Searches the backend's merchants in order by a string field, returns the first match, and
     * returns null if none matches.
     */
    private static JsonObject merchantBy(String field, String value) {
        for (com.google.gson.JsonElement m : state("account").getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get(field).getAsString().equals(value)) return m.getAsJsonObject();
        }
        return null;
    }

    private static String get(String url) throws IOException {
        // Reads the whole response as UTF-8; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void layout(RecyclerView list) {
        // Exact 1080x4000 specs give the list room for all four rows, so each one gets a child
        // view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
