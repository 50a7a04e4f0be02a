/*
 * Robolectric tests of settling orders into a withdrawal. The settle list groups unsettled orders
 * by day, with one check box per day, and sums the chosen days. It passes the chosen order ids to
 * the withdrawal form, which picks a bank card, needs the agreement ticked and then posts the
 * withdrawal. Tests change the fake server state beforehand through admin, to cause refusals or
 * add an old unsettled amount, and read it afterwards through entry and state. The fixture's three
 * settle-able days total 62.00, 83.40 and 120.00, which is 265.40 in all.
 */
package com.milarix.meishuango2oshop.finance;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.MyMoneyAty;
import com.milarix.meishuango2oshop.ui.activity.WebActivity;
import com.milarix.meishuango2oshop.ui.activity.WithdrawAty;
import com.milarix.meishuango2oshop.ui.activity.WithdrawSuccess;
import com.milarix.meishuango2oshop.ui.activity.WithdrawalRecordAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.ClearingOrderActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ClearingOrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettleTest extends FinanceTest {

    /**
     * Opens the settle list from the wallet and waits for its three days; every test in this class
     * starts here.
     */
    private static ClearingOrderActivity settleList() throws Exception {
        ClearingOrderActivity s = go(wallet(), R.id.withdraw_action, ClearingOrderActivity.class);
        RecyclerView days = s.findViewById(R.id.clearing_list);
        waitFor("the settle-able days", () -> days.getAdapter().getItemCount() == 3);
        return s;
    }

    /** Taps the check box of a day. */
    private static void choose(ClearingOrderActivity s, int day) {
        // The day's check box is clicked rather than set directly, so the screen's own ordering
        // rules run, such as the hint shown when a later day is chosen first.
        row(s.findViewById(R.id.clearing_list), day).findViewById(R.id.choose_all_button).performClick();
    }

    @Test
    public void selectedOrdersAreWithdrawnToTheChosenCardAndLeaveTheSettleList() throws Exception {
        ClearingOrderActivity s = settleList();
        // Choosing all gives 265.40 over four orders.
        click(s, R.id.all_choose);
        assertEquals("265.40", text(s, R.id.total_price));
        assertEquals("结算订单(4)", text(s, R.id.clearing_button));

        click(s, R.id.clearing_button);
        Intent next = nextScreen(s);
        // The chosen orders travel to the form as one comma-separated string of ids, 504 to 507.
        assertEquals("504,505,506,507", next.getStringExtra("clearId"));
        WithdrawAty w = follow(next);
        assertEquals("¥ 265.4", text(w, R.id.clearing_price));
        // The default card loads after the form opens, so it has to be waited for; the tab between
        // the bank and the name is part of the shown text.
        waitFor("the default card", () -> text(w, R.id.bank_name_user_name).equals("中国工商银行\t*建国"));
        assertEquals("6222 **** **** 4567", text(w, R.id.bank_card_number));

        click(w, R.id.choose_bank_card);
        Dialog chooser = waitForDialog("the card chooser");
        ListView cards = chooser.findViewById(R.id.list_view);
        // Picking list row 1 closes the chooser and switches the form to the second card.
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        assertFalse(chooser.isShowing());
        assertEquals("中国建设银行\t*建国", text(w, R.id.bank_name_user_name));

        click(w, R.id.withdraw_agreement);
        Intent agreement = nextScreen(w);
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link opens a web screen with type 2.
        assertEquals("2", agreement.getStringExtra("type"));

        // The agreement must be ticked before submitting; the old-amount test shows the toast that
        // appears when it is skipped.
        click(w, R.id.check_agreement);
        click(w, R.id.submit_withdraw);
        assertEquals(WithdrawSuccess.class.getName(), nextScreen(w).getComponent().getClassName());
        // The new withdrawal is stored with id 4, after the fixture's three, with state code 0,
        // the full 265.4 and the chosen card's number.
        JsonObject made = entry("withdrawals", "id", "4");
        assertEquals("0", made.get("state_code").getAsString());
        assertEquals(265.4, made.get("fee").getAsDouble(), 0.001);
        assertEquals("6217002870012345678", made.get("make_accounts").getAsString());

        // A fresh wallet shows a zero balance and an empty settle list, and this month's record
        // list holds only the new 265.40 withdrawal.
        MyMoneyAty wallet = wallet();
        assertEquals("0.00", text(wallet, R.id.fee_tv));
        ClearingOrderActivity after = go(wallet, R.id.withdraw_action, ClearingOrderActivity.class);
        waitFor("the empty settle list", () -> after.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        WithdrawalRecordAty records = go(wallet, R.id.withdraw_record_action, WithdrawalRecordAty.class);
        RecyclerView list = records.findViewById(R.id.card_list);
        waitFor("this month's withdrawal", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("提现中", text(row(list, 0), R.id.withdraw_state));
        assertEquals("-￥265.40", text(row(list, 0), R.id.withdraw_number));
    }

    @Test
    public void withdrawalRefusedByTheServerShowsItsReasonAndStaysOnTheForm() throws Exception {
        ClearingOrderActivity s = settleList();
        click(s, R.id.all_choose);
        click(s, R.id.clearing_button);
        WithdrawAty w = follow(nextScreen(s));
        waitFor("the default card", () -> !text(w, R.id.bank_card_number).isEmpty());
        // The shop is stopped only after the form has loaded, so the refusal comes from the submit
        // request and not from the wallet screen's own check seen in the wallet test.
        admin("__set?area=finance&path=wallets.0.stop_flag&value=1");
        click(w, R.id.check_agreement);
        click(w, R.id.submit_withdraw);
        assertEquals("店铺已暂停经营，暂不能提现，请联系客服", waitForToast());
        assertNull(shadowOf(w).getNextStartedActivity());
        // The withdrawal count stays at the fixture's three, so nothing was stored.
        assertEquals(3, state("finance").getAsJsonArray("withdrawals").size());
    }

    @Test
    public void feeBreakdownSumsTheSelectedDays() throws Exception {
        ClearingOrderActivity s = settleList();
        // Days 0 and 1 give 62.00 + 83.40 = 145.40.
        choose(s, 0);
        choose(s, 1);
        assertEquals("145.40", text(s, R.id.total_price));
        click(s, R.id.clearing_detail);
        waitFor("the breakdown", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View breakdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The breakdown explains the same sum: 165.00 - 3.00 - 16.60 = 145.40. With no old amount
        // set, the old-amount row is hidden.
        assertEquals("¥ 165.00", text(breakdown, R.id.total_cny));
        assertEquals("-¥ 3.00", text(breakdown, R.id.daojiabao));
        assertEquals("-¥ 16.60", text(breakdown, R.id.service_money));
        assertEquals("¥ 145.40", text(breakdown, R.id.all_money));
        assertEquals(View.GONE, breakdown.findViewById(R.id.old_total_layout).getVisibility());
    }

    @Test
    public void daysAreChosenOldestFirstAndLessThan100IsRefused() throws Exception {
        ClearingOrderActivity s = settleList();
        // Choosing day 1 before day 0 only brings up a hint; the box stays unchecked and the total
        // stays 0.00.
        choose(s, 1);
        waitForDialog("the hint to choose the first day first");
        assertFalse(((CheckBox) row(s.findViewById(R.id.clearing_list), 1).findViewById(R.id.choose_all_button)).isChecked());
        assertEquals("0.00", text(s, R.id.total_price));

        choose(s, 0);
        assertEquals("62.00", text(s, R.id.total_price));
        assertEquals("结算订单(1)", text(s, R.id.clearing_button));
        // 62.00 is below the 100 limit, so the settle tap is refused with a toast and no screen
        // starts.
        click(s, R.id.clearing_button);
        assertEquals("提现金额不能小于100元", waitForToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        // Adding day 2 covers all three days, giving 265.40, and ticks the all box.
        choose(s, 2);
        assertEquals("265.40", text(s, R.id.total_price));
        assertTrue(((CheckBox) s.findViewById(R.id.all_choose)).isChecked());
        // Unchecking day 1 also drops the later day 2: 265.40 - 83.40 - 120.00 = 62.00, and the
        // all box clears.
        choose(s, 1);
        assertEquals("62.00", text(s, R.id.total_price));
        assertFalse(((CheckBox) s.findViewById(R.id.all_choose)).isChecked());
        choose(s, 0);
        assertEquals("0.00", text(s, R.id.total_price));
        // With nothing chosen, the settle button is disabled.
        assertFalse(s.findViewById(R.id.clearing_button).isEnabled());
    }

    @Test
    public void oldUnsettledAmountAloneCanBeWithdrawn() throws Exception {
        // An old unsettled amount of 120.5 is set before the list loads, so settling works with no
        // day chosen.
        admin("__set?area=finance&path=wallets.0.old_fee&value=120.5");
        ClearingOrderActivity s = settleList();
        assertTrue(text(s, R.id.old_fee).startsWith("往期未结算金额：120.5"));
        click(s, R.id.clearing_button);
        WithdrawAty w = follow(nextScreen(s));
        waitFor("the default card", () -> !text(w, R.id.bank_card_number).isEmpty());
        // Submitting before the agreement is ticked is refused with a toast.
        click(w, R.id.submit_withdraw);
        assertEquals("请勾选并同意提现协议!", waitForToast());
        click(w, R.id.check_agreement);
        click(w, R.id.submit_withdraw);
        nextScreen(w);
        // The wallet's old amount drops to 0 and moves onto the new withdrawal.
        assertEquals(0, state("finance").getAsJsonArray("wallets").get(0).getAsJsonObject().get("old_fee").getAsDouble(), 0);
        assertEquals(120.5, entry("withdrawals", "id", "4").get("old_fee").getAsDouble(), 0);
    }

    @Test
    public void settledOrderShowsItsDetail() throws Exception {
        ClearingOrderActivity s = settleList();
        // The first order of day 2 is order 507, the last id sent in the first test, and its id is
        // passed as an int extra.
        RecyclerView orders = row(s.findViewById(R.id.clearing_list), 2).findViewById(R.id.order_clearing_second);
        row(orders, 0).performClick();
        Intent next = nextScreen(s);
        assertEquals(507, next.getIntExtra("orderId", -1));
        ClearingOrderDetailActivity d = follow(next);
        waitFor("the order", () -> text(d, R.id.order_number).equals("MS202511121000007"));
        assertEquals("热水器安装", text(d, R.id.detail_item_name));
        assertEquals("x 2", text(d, R.id.detail_item_num));
        assertEquals("¥ 5.0", text(d, R.id.taxi_price));
        assertEquals("合计金额 ¥ 135.0", text(d, R.id.total_price));
        assertEquals("郑先生  13907310007 \n长沙市开福区福城路 77 号 4 栋 602", text(d, R.id.service_address));
    }
}
