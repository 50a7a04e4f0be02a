/*
 * Exercises the withdrawal, bank-account and transaction-record screens, then reads the results
 * back from the JSON state through state and mine. A shared helper opens the withdrawal screen and
 * waits for its minimum hint. It then picks the first account through the account list and ticks
 * the agreement box, so each withdrawal test starts ready to submit. The tests check toasts,
 * whether the screen finishes, and the stored balance, entries and cards.
 */
package com.milarix.meishuango2oshop.legacy;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.AccountListActivity;
import com.milarix.meishuango2oshop.ui.activity.AddAccountActivity;
import com.milarix.meishuango2oshop.ui.activity.BalanceListActivity;
import com.milarix.meishuango2oshop.ui.activity.TxActivity;
import com.milarix.meishuango2oshop.ui.adapter.AccountListAdapter;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoneyTest extends LegacyBase {

    /**
     * Waits for laid-out child views, which are the rows on screen, not the adapter's item count,
     * then returns the list.
     */
    private static RecyclerView rows(android.app.Activity screen, int id, int atLeast) {
        RecyclerView rows = screen.findViewById(id);
        waitFor("the rows", () -> rows.getChildCount() >= atLeast);
        return rows;
    }

    /** TxActivity with the first bank account chosen in AccountListActivity. */
    private TxActivity withdrawScreenWithAnAccount() throws Exception {
        loggedIn();
        TxActivity tx = open(TxActivity.class);
        // The hint text is used as the sign that the screen has loaded its minimum amount.
        waitFor("the minimum", () -> ((TextView) tx.findViewById(R.id.et_tx_num)).getHint().toString().equals("100元以上可提现"));
        click(tx.findViewById(android.R.id.content), R.id.tv_account);
        // follow starts the account list from the intent the withdrawal screen launched.
        AccountListActivity list = follow(nextScreen(tx));
        RecyclerView rows = rows(list, R.id.rv_tx, 2);
        // Tapping the first row must both finish the list and set the account on the withdrawal
        // screen, as the next two checks require.
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        waitFor("the chosen account", () -> text(tx.findViewById(android.R.id.content), R.id.tv_account).equals("6222021901001234567"));
        ((CheckBox) tx.findViewById(R.id.cb_tx_xy)).setChecked(true);
        return tx;
    }

    @Test
    public void withdrawalToTheChosenAccountLowersTheBalance() throws Exception {
        TxActivity tx = withdrawScreenWithAnAccount();
        type(tx, R.id.et_tx_num, "500");
        click(tx.findViewById(android.R.id.content), R.id.but_tx);

        waitFor("the screen closed", tx::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JsonObject b = mine("balances");
        // 2680.50 before, minus the 500 withdrawn, leaves 2180.50.
        assertEquals("2180.50", b.get("total").getAsString());
        // The newest entry is expected first in the list, carrying the negative amount and the
        // chosen account's id "1".
        JsonObject entry = b.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("-500.00", entry.get("fee").getAsString());
        assertEquals("1", entry.get("aid").getAsString());
    }

    @Test
    public void withdrawalBelowTheMinimumOrAboveTheBalanceIsRefused() throws Exception {
        TxActivity tx = withdrawScreenWithAnAccount();
        // 99.5 is under the 100 minimum named in the hint.
        type(tx, R.id.et_tx_num, "99.5");
        click(tx.findViewById(android.R.id.content), R.id.but_tx);
        assertEquals("最低提现金额为100.0元，请重输提现金额！", waitForToast());
        // Clearing the toasts makes the next wait see only the toast from the second attempt.
        ShadowToast.reset();
        // 2680.51 is one cent above the 2680.50 balance.
        type(tx, R.id.et_tx_num, "2680.51");
        click(tx.findViewById(android.R.id.content), R.id.but_tx);
        assertEquals("余额不足", waitForToast());

        assertFalse(tx.isFinishing());
        // Neither refused attempt may touch the stored balance.
        assertEquals("2680.50", mine("balances").get("total").getAsString());
    }

    @Test
    public void anAmountThatIsNoNumberIsAskedForAgain() throws Exception {
        TxActivity tx = withdrawScreenWithAnAccount();
        // A lone "." cannot be read as a number, so the amount is asked for again.
        type(tx, R.id.et_tx_num, ".");
        click(tx.findViewById(android.R.id.content), R.id.but_tx);
        assertEquals("请输入提现金额", waitForToast());
        assertFalse(tx.isFinishing());
    }

    @Test
    public void accountListAddsAnAccountAndDeletesOne() throws Exception {
        loggedIn();
        // The real name is stored before the add screen opens, because that screen shows it
        // masked, with the first character kept and the rest starred.
        PreferenceHelper.putString("userrealname", "李建国");
        AccountListActivity list = open(AccountListActivity.class);
        RecyclerView rows = rows(list, R.id.rv_tx, 2);
        // The card number is masked down to its last four digits.
        assertEquals("**** **** ****4567", text(rows.getChildAt(0), R.id.tv_account_num));
        click(list.getWindow().getDecorView(), R.id.tv_public_title_right);
        AddAccountActivity add = follow(nextScreen(list));
        assertEquals("李**", text(add.findViewById(android.R.id.content), R.id.et_tx_name));
        type(add, R.id.et_tx_bank, "中国农业银行");
        type(add, R.id.et_tx_bank_zh, "长沙河西支行");
        type(add, R.id.et_tx_bank_num, "6228480010012345678");
        click(add.findViewById(android.R.id.content), R.id.but_add);
        waitFor("the account saved", add::isFinishing);
        // Two rows plus the new account gives three, and the new card sits at index 2 of the
        // stored cards.
        waitFor("the list reloaded", () -> rows.getChildCount() == 3);
        assertEquals("中国农业银行", state("finance").getAsJsonArray("cards").get(2).getAsJsonObject().get("account_bank").getAsString());

        // Deleting the row at index 1 removes the second original card, so the added card moves up
        // to index 1 and the stored cards drop back to two.
        click(rows.getChildAt(1), R.id.but_account_del);
        answerAlert(OK);
        waitFor("the account deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, state("finance").getAsJsonArray("cards").size());
        assertEquals("中国农业银行", ((AccountListAdapter) rows.getAdapter()).getItem(1).getAccount_bank());
    }

    @Test
    public void transactionRecordsShowTheBalanceAndEachEntry() {
        loggedIn();
        BalanceListActivity records = open(BalanceListActivity.class);
        // The header joins the balance and the month's reward in one string, separated by a slash.
        waitFor("the balance", () -> text(records.findViewById(android.R.id.content), R.id.tv_balance)
                .equals("当前余额：2680.50  /  当月奖励：35.00"));
        RecyclerView rows = records.findViewById(R.id.rv_balance);
        waitFor("the rows", () -> rows.getChildCount() >= 3);
        assertEquals("订单收入", text(rows.getChildAt(0), R.id.tv_type));
        // A failed withdrawal's type carries its reason after a space, and its amount stays
        // negative.
        assertEquals("提现失败 银行卡户名不符", text(rows.getChildAt(1), R.id.tv_type));
        assertEquals("-500.00", text(rows.getChildAt(1), R.id.tv_num));
    }
}
