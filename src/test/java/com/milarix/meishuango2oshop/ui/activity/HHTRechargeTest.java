/*
 * Covers the recharge screen and the payment screen it leads to. payScreen opens the recharge
 * screen directly, checks that recharging with no tier chosen is refused, then picks the second
 * tier and follows the created order to the payment screen. The static PayTask.resultStatus
 * decides the Alipay answer: with 6001 the payment fails, and with 9000 it succeeds.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.milarix.meishuango2oshop.AppTest;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 户户通 recharge and its payment (job 42); HHTRechargeActivity is opened by its intent, as nothing live starts it. */
public class HHTRechargeTest extends AppTest {

    @Before
    public void session() {
        loggedIn();
    }

    @After
    public void unpaid() {
        // Restores the failing answer after each test, since the static would otherwise carry 9000
        // into the next one.
        PayTask.resultStatus = "6001";
    }

    @Test
    public void aRechargeOrderIsKeptAndAnUnpaidPaymentAsksForTheShopsExaminationOnLeaving() throws Exception {
        HHTPayActivity pay = payScreen();
        View screen = pay.getWindow().getDecorView();
        assertEquals("100", text(screen, R.id.tv_price));
        click(screen, R.id.but_pay);
        // Paying with no method checked is refused.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.cb_zfb);
        click(screen, R.id.but_pay);
        waitFor("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the stored text after the recharge_orders key, where the unpaid order and its
        // chosen pay type must appear.
        String order = stateOf("goods").split("\"recharge_orders\":", 2)[1];
        assertTrue(order, order.contains("\"title\":\"户户通半年服务\",\"day_fee\":\"0.55\"")
                && order.contains("\"status\":\"unpaid\",\"pay_type\":\"alipay\""));
        assertFalse(pay.isFinishing());

        // Leaving an unpaid payment files an examination request with status 0 under key 10086,
        // and closes the screen.
        pay.onBackPressed();
        waitFor("the examination request", () -> stateOf("goods").contains("\"shop_examine\":{\"10086\":{\"status\":\"0\""));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidAlipayPaymentReturnsToTheMainScreen() throws Exception {
        PayTask.resultStatus = "9000";
        HHTPayActivity pay = payScreen();
        click(pay.getWindow().getDecorView(), R.id.cb_zfb);
        click(pay.getWindow().getDecorView(), R.id.but_pay);
        Intent main = nextScreen(pay);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("pay", main.getStringExtra("pay"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    /** The recharge screen: no tier chosen is refused; the second tier makes an order, paid on the next screen. */
    private static HHTPayActivity payScreen() throws Exception {
        HHTRechargeActivity recharge = open(HHTRechargeActivity.class);
        View screen = recharge.getWindow().getDecorView();
        GridView tiers = recharge.findViewById(R.id.gv_lv);
        // Three tiers must be laid out before one can be picked.
        waitFor("the tiers", () -> tiers.getChildCount() == 3);
        assertEquals("100元充值", text(screen, R.id.but_recharge));
        click(screen, R.id.but_recharge);
        assertEquals("请选择充值档位", ShadowToast.getTextOfLatestToast());

        // Position 1's checkbox selects the 100 tier, which the order carries on as its price.
        tiers.getChildAt(1).findViewById(R.id.cb_lv).performClick();
        click(screen, R.id.but_recharge);
        Intent next = nextScreen(recharge);
        assertEquals("100", next.getStringExtra("price"));
        assertTrue(stateOf("goods").contains("\"order_number\":\"" + next.getStringExtra("order") + "\""));
        // Grants phone-state permission before the payment screen is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return follow(next);
    }
}
