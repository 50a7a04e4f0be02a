package com.milarix.meishuango2oshop.orders;

import android.content.Intent;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.OrderDetailActivity;
import com.milarix.meishuango2oshop.ui.activity.RefundApplyActivity;
import com.milarix.meishuango2oshop.ui.activity.RefundResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 52: uploading a paid order's refund proof, then viewing it. */
public class RefundProofTest extends OrdersTest {

    @Test
    public void anUploadedRefundProofCanBeViewedFromTheDetail() throws Exception {
        OrderDetailActivity detail = detail("2008");
        click(detail.getWindow().getDecorView(), R.id.reminder_btn);
        Intent next = screenAfter(detail);
        assertEquals("2008", next.getStringExtra("orderID"));
        RefundApplyActivity apply = follow(next);
        type(apply, R.id.refund_reason, "用户临时取消服务，全额退款");
        click(apply.getWindow().getDecorView(), R.id.refund_explain);
        tapInDialog("拍照");
        waitFor("the uploaded proof", () -> !apply.getImgPath().isEmpty());
        assertTrue(apply.getImgPath(), apply.getImgPath().startsWith(SERVER + "files/up"));
        click(apply.getWindow().getDecorView(), R.id.but_up);
        waitFor("the proof sent", apply::isFinishing);
        assertEquals(apply.getImgPath(), order("2008").getAsJsonObject("refund").get("proof").getAsString());

        OrderDetailActivity again = detail("2008");
        assertEquals("查看退款凭证", text(again.getWindow().getDecorView(), R.id.reminder_btn));
        click(again.getWindow().getDecorView(), R.id.reminder_btn);
        RefundResultActivity result = follow(screenAfter(again));
        waitFor("the proof shown", () -> text(result.getWindow().getDecorView(), R.id.refund_reason2).equals("用户临时取消服务，全额退款"));
    }

    @Test
    public void aRefundNeedsAReasonAndAnUploadedProof() {
        loggedIn();
        RefundApplyActivity apply = open(RefundApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundApplyActivity.class).putExtra("orderID", "2008"));
        click(apply.getWindow().getDecorView(), R.id.but_up);
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.refund_reason, "   ");
        click(apply.getWindow().getDecorView(), R.id.but_up);
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.refund_reason, "用户临时取消服务");
        click(apply.getWindow().getDecorView(), R.id.but_up);
        assertEquals("请上传退款凭证", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }
}
