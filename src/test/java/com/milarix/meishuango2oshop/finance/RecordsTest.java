/*
 * Robolectric tests of the wallet's two history screens, both opened from the wallet screen:
 * income records grouped by day for a picked month, and withdrawal records filtered by month and
 * by a state picked on a wheel dialog. Each test starts on the current month, which holds no
 * records, and then picks October or November 2025, where the fake server state has data. It then
 * asserts on row text and on the detail screens that a row opens. The two private helpers wrap
 * waits and dialog steps that several tests repeat; the state helper clicks the record screen's
 * state field, so that screen must be showing when it runs.
 */
package com.milarix.meishuango2oshop.finance;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.PaymentDetails;
import com.milarix.meishuango2oshop.ui.activity.RecordCollectionAty;
import com.milarix.meishuango2oshop.ui.activity.WithdrawInfoAty;
import com.milarix.meishuango2oshop.ui.activity.WithdrawalRecordAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.ClearingDetailActivity;
import com.milarix.meishuango2oshop.ui.widget.wheel.view.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends FinanceTest {

    /**
     * Waits until the withdrawal list shows exactly count rows, then returns it for row lookups.
     * The adapter null check lets the wait poll without failing before the screen has set any
     * adapter. The isShown check keeps the wait from passing while the list is not yet visible.
     */
    private static RecyclerView records(WithdrawalRecordAty r, int count) {
        RecyclerView list = r.findViewById(R.id.card_list);
        waitFor(count + " withdrawals", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.isShown());
        return list;
    }

    /** Chooses a state in the state dialog. */
    private static void chooseState(WithdrawalRecordAty r, String state) throws Exception {
        // The wheel is turned only after the dialog has been found, and the choice takes effect on
        // submit; the last test shows that cancelling instead leaves the filter as it was.
        click(r, R.id.withdrawal_type);
        Dialog d = waitForDialog("the state chooser");
        turn((WheelView) d.findViewById(R.id.single_item), state);
        d.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void incomeOfAChosenMonthIsListedByDayAndAPaymentShowsItsBreakdown() throws Exception {
        RecordCollectionAty r = go(wallet(), R.id.trading_record, RecordCollectionAty.class);
        // The current month has no income, so the empty view comes first; the month picker then
        // moves the screen to November 2025.
        waitFor("no income this month", () -> r.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无收款记录", text(r, R.id.empty_text));

        click(r, R.id.data_time);
        pickMonth(2025, 11);
        ExpandableListView days = r.findViewById(R.id.record_collection);
        // November 2025 has four day groups; the group at position 2 is 2025-11-05, with two
        // payments totalling 83.4.
        waitFor("the days of November 2025", () -> days.isShown() && days.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals("2025年11月", text(r, R.id.data_time));
        View firstDay = days.getExpandableListAdapter().getGroupView(2, true, null, days);
        assertEquals("2025-11-05   交易2笔", text(firstDay, R.id.data_deal_num));
        assertEquals("收款共计： ￥83.4", text(firstDay, R.id.total_price));

        // Flat position 1 is clicked with its own child view and item id; the screen it opens is a
        // payment detail, whose figures are asserted below.
        days.performItemClick(days.getChildAt(1), 1, days.getItemIdAtPosition(1));
        Intent next = nextScreen(r);
        PaymentDetails p = follow(next);
        assertEquals("+106.00", text(p, R.id.pay_total));
        assertEquals("¥120.0", text(p, R.id.money));
        assertEquals("-¥12.0", text(p, R.id.service_money));
        assertEquals("MS202511201930008", text(p, R.id.order_num));
        assertEquals("2025-11-20 19:30:00", text(p, R.id.order_time));
    }

    @Test
    public void withdrawalsFilteredByMonthAndStateOpenTheirDetailAndOrders() throws Exception {
        WithdrawalRecordAty r = go(wallet(), R.id.withdraw_record_action, WithdrawalRecordAty.class);
        waitFor("no withdrawal this month", () -> r.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        click(r, R.id.select_time);
        pickMonth(2025, 10);
        assertEquals("2025年10月", text(r, R.id.select_time));
        // October 2025 holds two withdrawals before any state filter is applied.
        records(r, 2);

        chooseState(r, "已提现");
        assertEquals("已提现", text(r, R.id.withdrawal_type));
        // With this state chosen, only one of the two October rows is left.
        View paid = row(records(r, 1), 0);
        assertEquals("-￥230.00", text(paid, R.id.withdraw_number));
        paid.performClick();
        // The row passes the withdrawal's id as a string extra; id 2 is the paid withdrawal, and
        // its detail screen loads the same 230.00 amount.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("withdraw_id"));
        WithdrawInfoAty info = follow(next);
        waitFor("the withdrawal", () -> text(info, R.id.order_number).equals("TX20251020000002"));
        assertEquals("¥ 230.00", text(info, R.id.order_price));
        assertEquals("中国工商银行(4567)李建国", text(info, R.id.bank_card_name));
        assertEquals("2025-10-21 16:30:00", text(info, R.id.result_time));
        // A paid withdrawal shows no remark layout, unlike the refused one in the next test.
        assertEquals(View.GONE, info.findViewById(R.id.remak_layout).getVisibility());

        ClearingDetailActivity orders = go(info, R.id.show_order_detail, ClearingDetailActivity.class);
        RecyclerView days = orders.findViewById(R.id.clearing_detail_list);
        // This withdrawal covers one day, 2025-10-08, and that day's nested list holds its two
        // orders.
        waitFor("the withdrawn orders", () -> days.getAdapter().getItemCount() == 1);
        View day = row(days, 0);
        assertEquals("2025-10-08", text(day, R.id.detail_time));
        assertEquals(2, ((RecyclerView) day.findViewById(R.id.clearing_detail_second)).getAdapter().getItemCount());
    }

    @Test
    public void chosenStateStaysWhenTheMonthChangesAndARefusalShowsItsReason() throws Exception {
        WithdrawalRecordAty r = go(wallet(), R.id.withdraw_record_action, WithdrawalRecordAty.class);
        waitFor("no withdrawal this month", () -> r.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The state is chosen while the empty current month is still shown, so the month change
        // that follows has to keep it.
        chooseState(r, "未通过");
        finishRequests(); // the list of this month answers before another month is asked for
        click(r, R.id.select_time);
        pickMonth(2025, 10);
        // Only the refused October withdrawal remains, which proves the state filter survived the
        // month pick.
        View refused = row(records(r, 1), 0);
        assertEquals("未通过", text(refused, R.id.withdraw_state));
        refused.performClick();
        WithdrawInfoAty info = follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor("the withdrawal", () -> text(info, R.id.order_number).equals("TX20251010000001"));
        assertEquals("开户名与实名认证信息不一致", text(info, R.id.result_remak));

        // r is still the record screen below the detail screen, so its state can be changed again;
        // October has no withdrawal in this third state.
        chooseState(r, "提现中");
        waitFor("no pending withdrawal in October", () -> r.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aStateTurnedToButCancelledLeavesTheFilterAsItWas() throws Exception {
        WithdrawalRecordAty r = go(wallet(), R.id.withdraw_record_action, WithdrawalRecordAty.class);
        waitFor("no withdrawal this month", () -> r.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        click(r, R.id.select_time);
        pickMonth(2025, 10);
        records(r, 2);
        click(r, R.id.withdrawal_type);
        Dialog d = waitForDialog("the state chooser");
        turn((WheelView) d.findViewById(R.id.single_item), "未通过");
        // Cancel is pressed after the wheel was turned, so the filter must not change.
        d.findViewById(R.id.btnCancel).performClick();

        // Re-picking October reloads the list; both rows coming back shows that the turned-to
        // state was never applied.
        click(r, R.id.select_time);
        pickMonth(2025, 10);
        finishRequests();
        records(r, 2);
    }
}
