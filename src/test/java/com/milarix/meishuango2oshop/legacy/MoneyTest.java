package com.milarix.meishuango2oshop.legacy;

import android.support.v7.widget.RecyclerView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.BalanceListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoneyTest extends LegacyBase {

    @Test
    public void transactionRecordsShowTheBalanceAndEachEntry() {
        loggedIn();
        BalanceListActivity records = open(BalanceListActivity.class);
        waitFor("the balance", () -> text(records.findViewById(android.R.id.content), R.id.tv_balance)
                .equals("当前余额：2680.50  /  当月奖励：35.00"));
        RecyclerView rows = records.findViewById(R.id.rv_balance);
        waitFor("the rows", () -> rows.getChildCount() >= 3);
        assertEquals("订单收入", text(rows.getChildAt(0), R.id.tv_type));
        assertEquals("提现失败 银行卡户名不符", text(rows.getChildAt(1), R.id.tv_type));
        assertEquals("-500.00", text(rows.getChildAt(1), R.id.tv_num));
    }
}
