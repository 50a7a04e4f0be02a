package com.milarix.meishuango2oshop.orders;

import android.content.Intent;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.event.OrderEvent;
import com.milarix.meishuango2oshop.ui.activity.OrderDetailActivity;
import com.milarix.meishuango2oshop.ui.activity.RefuseOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 45: refusing (cancelling) a new order with a reason. */
public class RefuseOrderTest extends OrdersTest {
    private final Events events = new Events();

    public static class Events {
        final List<OrderEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(OrderEvent e) {
            seen.add(e);
        }
    }

    @After
    public void stopListening() {
        if (EventBus.getDefault().isRegistered(events)) EventBus.getDefault().unregister(events);
    }

    @Test
    public void refusingANewOrderClosesItWithTheReasonShown() throws Exception {
        OrderDetailActivity detail = detail("2012");
        click(detail.getWindow().getDecorView(), R.id.but_order_refuse);
        confirm();
        Intent next = screenAfter(detail);
        assertEquals("2012", next.getStringExtra("orderId"));
        RefuseOrderActivity refuse = follow(next);
        EventBus.getDefault().register(events);
        type(refuse, R.id.et_jj_ll, "今天师傅已排满，无法上门");
        click(refuse.getWindow().getDecorView(), R.id.but_jj);

        waitFor("the refusal", refuse::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(1, events.seen.size());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, order("2012").get("status").getAsInt());
        OrderDetailActivity closed = detail("2012");
        assertEquals("今天师傅已排满，无法上门", text(closed.getWindow().getDecorView(), R.id.cancel_type));
    }

    @Test
    public void aReasonWithContactDetailsOrNoReasonIsNotSent() {
        loggedIn();
        RefuseOrderActivity refuse = open(RefuseOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefuseOrderActivity.class).putExtra("orderId", "2012"));
        click(refuse.getWindow().getDecorView(), R.id.but_jj);
        assertEquals("请输入取消理由", ShadowToast.getTextOfLatestToast());

        type(refuse, R.id.et_jj_ll, "有事请加微信 ab1234"); // six letters and digits: maybe a contact
        click(refuse.getWindow().getDecorView(), R.id.but_jj);
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("取消理由中可能包含联系方式等信息,请重新填写", shown.getText().toString());
        assertFalse(refuse.isFinishing());
        assertEquals(1, order("2012").get("status").getAsInt());

        type(refuse, R.id.et_jj_ll, "临时有事 ab123"); // five are allowed
        click(refuse.getWindow().getDecorView(), R.id.but_jj);
        waitFor("the refusal", refuse::isFinishing);
        assertEquals("临时有事 ab123", order("2012").get("reason").getAsString());
    }
}
