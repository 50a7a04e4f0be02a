package com.milarix.meishuango2oshop.shops;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopManagementActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopMessage2Activity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopPayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying the listing fee of a shop that passed review, by Alipay. */
public class ShopPayTest extends ShopTestBase {

    @After
    public void unpaid() {
        PayTask.resultStatus = "6001";
    }

    /** The pay screen of the shop awaiting its fee (105), reached from the list through the shop's details. */
    static ShopPayActivity payScreen() throws Exception {
        ShopManagementActivity list = shops(7);
        click(row(list, R.id.shop_recycler, 2), R.id.item_shop_pay);
        ShopMessage2Activity details = follow(nextScreen(list));
        waitFor("the shop's details", () -> text(decor(details), R.id.message_name_text).equals("李师傅搬家（芙蓉店）"));
        assertEquals("店铺审核已通过", text(decor(details), R.id.shop_status_title));
        assertEquals("缴费上架", text(decor(details), R.id.submit_button));
        click(decor(details), R.id.submit_button);
        ShopPayActivity pay = follow(nextScreen(details));
        waitFor("the plans", () -> text(decor(pay), R.id.open_price_normal).equals("¥365.0"));
        return pay;
    }

    @Test
    public void payingTheListingFeeByAlipayOpensTheShop() throws Exception {
        ShopPayActivity pay = payScreen();
        click(decor(pay), R.id.normal_layout);
        assertEquals("¥ 365.0", text(decor(pay), R.id.submit_pay_price));
        click(decor(pay), R.id.agreement_button);
        PayTask.resultStatus = "9000";
        click(decor(pay), R.id.shop_message_submit);
        View paid = dialogRoot(R.id.goto_shopManagement);

        // Alipay's server tells the backend of the payment.
        String order = stateOf("shops").split("\"out_trade_no\":\"")[1].split("\"")[0];
        assertTrue(stateOf("shops").contains("\"item_id\":2,\"amount\":\"365.00\",\"channel\":\"alipay\",\"paid\":false"));
        assertEquals("success", admin("index.php?s=/Api/Shop/business_pay_notify&out_trade_no=" + order
                + "&total_amount=365.00&trade_status=TRADE_SUCCESS"));

        click(paid, R.id.goto_shopManagement);
        ShopManagementActivity list = follow(nextScreen(pay));
        settle("the shop open", () -> rows(list, R.id.shop_recycler) == 7 && status(row(list, R.id.shop_recycler, 2)).equals("营业中"));
        assertFalse(text(row(list, R.id.shop_recycler, 2), R.id.item_shop_time).endsWith(": "));
    }

    @Test
    public void theNewcomerOfferIsRefusedToAMerchantWhoPaidBeforeAndAnUnpaidOrderChangesNothing() throws Exception {
        ShopPayActivity pay = payScreen();
        assertEquals("¥ 99.0", text(decor(pay), R.id.submit_pay_price));
        click(decor(pay), R.id.shop_message_submit);
        assertEquals("请确认已阅读并同意《商家购买协议》", ShadowToast.getTextOfLatestToast());
        click(decor(pay), R.id.agreement_button);
        click(decor(pay), R.id.shop_message_submit);
        assertEquals("此活动仅限新入驻的商家可参与", ShadowToast.getTextOfLatestToast());

        click(decor(pay), R.id.normal_layout);
        click(decor(pay), R.id.shop_message_submit);
        waitForToast("支付失败");
        assertTrue(stateOf("shops").contains("\"item_id\":2,\"amount\":\"365.00\",\"channel\":\"alipay\",\"paid\":false"));
        assertTrue(shop(105).contains("\"business_status\":6"));
    }
}
