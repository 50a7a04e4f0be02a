/*
 * Robolectric tests of the wallet screen: its three figures, read from the fake server state; the
 * four entries it opens; and the two cases where the settle entry refuses with a toast instead of
 * opening a screen.
 */
package com.milarix.meishuango2oshop.finance;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.MyBankCardAty;
import com.milarix.meishuango2oshop.ui.activity.MyMoneyAty;
import com.milarix.meishuango2oshop.ui.activity.RecordCollectionAty;
import com.milarix.meishuango2oshop.ui.activity.WithdrawalRecordAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.ClearingOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends FinanceTest {

    @Test
    public void walletShowsBalanceIncomeAndPayoutsAndOpensItsFourEntries() throws Exception {
        MyMoneyAty w = wallet();
        // 265.40 is the sum of the three settle-able days used in the settle tests.
        assertEquals("265.40", text(w, R.id.fee_tv));
        assertEquals("1970.00", text(w, R.id.total_cny));
        assertEquals("230.00", text(w, R.id.withdrawals));

        go(w, R.id.withdraw_action, ClearingOrderActivity.class);
        go(w, R.id.my_bank_card, MyBankCardAty.class);
        go(w, R.id.trading_record, RecordCollectionAty.class);
        go(w, R.id.withdraw_record_action, WithdrawalRecordAty.class);
    }

    @Test
    public void withdrawingIsRefusedWhileTheShopIsStoppedOrNoCardIsBound() {
        // Each refusal case changes server values first and then opens a new wallet screen, so the
        // screen reads the changed state.
        admin("__set?area=finance&path=wallets.0.stop_flag&value=1");
        MyMoneyAty w = wallet();
        click(w, R.id.withdraw_action);
        assertEquals("店铺已暂停经营，暂不能提现，请联系客服", waitForToast());
        assertNull(shadowOf(w).getNextStartedActivity());

        admin("__set?area=finance&path=wallets.0.stop_flag&value=0");
        admin("__set?area=finance&path=cards&value=[]");
        // Clears the toasts shown so far, so the next wait cannot match the first refusal's toast.
        ShadowToast.reset();
        MyMoneyAty w2 = wallet();
        click(w2, R.id.withdraw_action);
        assertEquals("请先绑定卡", waitForToast());
        assertNull(shadowOf(w2).getNextStartedActivity());
    }
}
