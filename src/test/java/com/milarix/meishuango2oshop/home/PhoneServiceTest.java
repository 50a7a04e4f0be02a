/*
 * Tests buying the 电话宝 reminder plans on FWZXAct with WeChat and Alipay. The tests assign
 * PayTask.resultStatus and WXAPIFactory.payErrCode, static fields that choose what each payment
 * SDK answers. openPhoneService opens the page from home and keeps its ActivityController in a
 * field. payByWeChat then pauses and resumes that same page around WeChat's callback activity. One
 * test sets an OK code and checks the toast, preference, popup and stored order. The other checks
 * that cancel, failure and an Alipay refusal show no success and store a false flag. The After
 * method resets both answers to cancel, which the next test relies on as its starting answer.
 */
package com.milarix.meishuango2oshop.home;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.FWZXAct;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneServiceTest extends HomeAreaTest {
    /**
     * Holds the page opened by the latest openPhoneService call, so payByWeChat can pause and
     * resume it.
     */
    private ActivityController<FWZXAct> screen;

    @After
    public void unpaidAgain() {
        // Restores the Alipay status that a later first Alipay click relies on to be refused.
        PayTask.resultStatus = "6001";
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    }

    /** The 电话宝 page as the home screen's 语音接单提醒 row opens it, once its plans are shown. */
    private FWZXAct openPhoneService() {
        openHome();
        click(home(), R.id.phone_button);
        // Builds the activity from the Intent the home screen started, through a controller rather
        // than follow, so the page can later be paused and resumed.
        screen = Robolectric.buildActivity(FWZXAct.class, nextScreen(main)).setup();
        FWZXAct fwzx = screen.get();
        // The 80.00 price appearing shows that the plans have loaded; the quarterly plan's stored
        // fee is also 80.00.
        waitFor("the plans", () -> "80.00".equals(text(fwzx.getWindow().getDecorView(), R.id.fwzx_jika_zhekou)));
        return fwzx;
    }

    /** Pays by WeChat and lets WeChat's answer reach the app's WXPayEntryActivity; returns to the 电话宝 page. */
    private void payByWeChat(FWZXAct fwzx) throws Exception {
        click(fwzx.getWindow().getDecorView(), R.id.fwzx_wxzf);
        // A one-element array lets the lambda keep the started Intent, since a captured local must
        // be effectively final.
        Intent[] answer = new Intent[1];
        // The assignment inside the condition keeps the Intent found, because each
        // getNextStartedActivity call removes it from the queue.
        waitFor("WeChat's answer", () -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Pausing the page before the callback activity runs and resuming it afterwards follows
        // switching to WeChat and back. The result checks come after the resume.
        screen.pause();
        WXPayEntryActivity entry = follow(answer[0]);
        // The entry activity must finish itself once it has passed the answer on.
        assertTrue(entry.isFinishing());
        screen.resume();
    }

    @Test
    public void quarterlySubscriptionPaidByWeChatShowsTheSuccessPopup() throws Exception {
        FWZXAct fwzx = openPhoneService();
        assertEquals("2027-06-30 到期", text(fwzx.getWindow().getDecorView(), R.id.tv_phone));
        // Selects the quarterly plan, stored below as last_time 3 with fee 80.00.
        click(fwzx.getWindow().getDecorView(), R.id.fwzx_jika_lnr);
        // The OK code is set just before paying, so only this payment succeeds.
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
        payByWeChat(fwzx);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceHelper.getBoolean("wxautophone", false));
        waitFor("the success popup", () -> popup() != null && popup().isShowing());
        assertNotNull(withText(popup().getContentView(), "您已成功开通电话宝服务 3 个月，新订单将以电话方式提醒您。"));
        // The stored order still reads unpaid. So the toast, the wxautophone flag and the popup
        // follow from WeChat's answer, not from the order's status.
        assertTrue(stateOf("home").contains("\"channel\":\"wechat\",\"last_time\":\"3\",\"fee\":\"80.00\",\"status\":\"unpaid\""));
    }

    @Test
    public void onlyAPaidAnswerCountsAsPaid() throws Exception {
        FWZXAct fwzx = openPhoneService();
        // This first payment uses the cancel code left by the After reset.
        payByWeChat(fwzx);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_COMM;
        payByWeChat(fwzx);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A default of true makes this fail if the flag is missing, so it must exist and be false.
        assertFalse(PreferenceHelper.getBoolean("wxautophone", true));

        // Clears toasts so the failure awaited below is Alipay's, not the earlier WeChat one with
        // the same text.
        ShadowToast.reset();
        click(fwzx.getWindow().getDecorView(), R.id.fwzx_zfbzf);
        // Also waits for an alipay order in the state, so the refusal is checked after the order
        // was created.
        waitFor("Alipay's refusal", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) && stateOf("home").contains("\"channel\":\"alipay\""));
        assertNull(popup());
        PayTask.resultStatus = "9000";
        click(fwzx.getWindow().getDecorView(), R.id.fwzx_zfbzf);
        waitFor("the success popup", () -> popup() != null && popup().isShowing());
        // No plan was clicked in this test, so the order uses last_time 1 and fee 30.00.
        assertTrue(stateOf("home").contains("\"channel\":\"alipay\",\"last_time\":\"1\",\"fee\":\"30.00\""));
    }
}
