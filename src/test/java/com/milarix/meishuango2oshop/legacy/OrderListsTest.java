/*
 * Covers the two order-list activities. The older list accepts a new order through its confirm
 * alert. The other list deletes a cancelled order in its finished tab, and accepts an order while
 * an order event arrives. Order status is read back from the orders state by id through status.
 */
package com.milarix.meishuango2oshop.legacy;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.event.OrderEvent;
import com.milarix.meishuango2oshop.ui.activity.OrderDetailActivity;
import com.milarix.meishuango2oshop.ui.activity.OrderListActivity;
import com.milarix.meishuango2oshop.ui.activity.OrderListAty;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OrderListsTest extends LegacyBase {

    /**
     * Returns the status of the order with that id, or null when no order has it; null is how the
     * tests detect a deleted order.
     */
    private static String status(String id) {
        for (com.google.gson.JsonElement e : state("orders").getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("status").getAsString();
        }
        return null;
    }

    @Test
    public void oldOrderListAcceptsANewOrder() {
        loggedIn();
        OrderListActivity list = open(OrderListActivity.class);
        TabLayout tabs = list.findViewById(R.id.tab_top);
        waitFor("the tabs", () -> tabs.getTabCount() == 5);
        // The custom view of tab 1 shows that tab's order count.
        assertEquals("3", text(tabs.getTabAt(1).getCustomView(), R.id.order_item_menu_num));
        RecyclerView rows = list.findViewById(R.id.rv_order);
        // Waiting for the accept button to exist makes sure the first row is bound with the
        // new-order layout before it is read.
        waitFor("the orders", () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.but_refuse) != null);
        View first = rows.getChildAt(0);
        assertEquals("王女士", text(first, R.id.new_order_username));
        // The view with id but_refuse carries the accept label on a new order, and tapping it then
        // confirming accepts.
        assertEquals("接单", text(first, R.id.but_refuse));
        click(first, R.id.but_refuse);
        answerAlert(OK);

        Intent detail = nextScreen(list);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // After acceptance the detail screen opens for order 2013, and the stored status becomes
        // "2".
        assertEquals("2013", detail.getStringExtra("orderId"));
        assertEquals("2", status("2013"));
    }

    @Test
    public void otherOrderListDeletesACancelledOrderAndReloadsItsTab() {
        loggedIn();
        OrderListAty list = open(OrderListAty.class);
        TabLayout tabs = list.findViewById(R.id.tab_top);
        RecyclerView rows = list.findViewById(R.id.rv_order);
        // Both the tabs and the full list of at least 13 orders must load before a tab is chosen.
        waitFor("the orders", () -> tabs.getTabCount() == 5 && rows.getAdapter().getItemCount() >= 13);
        // The tab is selected twice; the wait below, not either call, confirms that the four
        // finished orders loaded.
        tabs.getTabAt(3).select();
        tabs.getTabAt(3).select();
        waitFor("the finished orders", () -> rows.getAdapter().getItemCount() == 4);
        // Scrolling brings position 2 on screen, because a view holder exists only for bound rows.
        rows.scrollToPosition(2);
        waitFor("the third row", () -> rows.findViewHolderForAdapterPosition(2) != null);
        View cancelled = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("马先生", text(cancelled, R.id.new_order_username));
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.delete_order).getVisibility());
        click(cancelled, R.id.delete_order);

        assertEquals("删除成功", waitForToast());
        // A null status confirms that order 2002 is gone from the stored orders.
        assertEquals(null, status("2002"));
        // The tab goes from four rows to three, and its count label follows.
        waitFor("the tab reloaded", () -> rows.getAdapter().getItemCount() == 3);
        assertEquals("3", text(tabs.getTabAt(3).getCustomView(), R.id.order_item_menu_num));
        assertFalse(list.isFinishing());
    }

    @Test
    public void otherOrderListAcceptsTheTappedOrderThoughAnOrderEventReloadsTheList() {
        loggedIn();
        OrderListAty list = open(OrderListAty.class);
        TabLayout tabs = list.findViewById(R.id.tab_top);
        RecyclerView rows = list.findViewById(R.id.rv_order);
        waitFor("the orders", () -> tabs.getTabCount() == 5 && rows.getAdapter().getItemCount() >= 13);
        tabs.getTabAt(1).select();
        tabs.getTabAt(1).select();
        // Waits for both the three new orders and at least one bound row, since the first child is
        // read next.
        waitFor("the new orders", () -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("王女士", text(first, R.id.new_order_username));
        click(first, R.id.but_refuse);
        waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();

        // The order event is posted while the alert is still open; confirming afterwards must
        // still accept the order that was tapped.
        EventBus.getDefault().post(new OrderEvent("新订单"));
        alert.getButton(OK).performClick();
        waitFor("the order accepted", () -> "2".equals(status("2013")));
    }
}
