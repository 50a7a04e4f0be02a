package com.milarix.meishuango2oshop.orders;

import android.content.Intent;
import android.view.View;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.OrderListResponse;
import com.milarix.meishuango2oshop.ui.activity.OrderDetailActivity;
import com.milarix.meishuango2oshop.ui.fragment.OrderListFragment;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 43, 44 (from the list) and 46: the orders tab of MainActivity. */
public class OrdersTabTest extends OrdersTest {

    @Test
    public void theOrdersTabShowsEachTabsCountAndOrders() {
        OrderListFragment tab = ordersTab();
        waitFor("the counts", () -> tabCount(tab, 0).equals("13"));
        assertEquals("3 2 4 2", tabCount(tab, 1) + " " + tabCount(tab, 2) + " " + tabCount(tab, 3) + " " + tabCount(tab, 4));
        assertEquals("the first page once", 10, tab.getItemList().size());
        View first = row(tab, 0);
        assertEquals("空调深度清洗", text(first, R.id.tv_goods_name));
        assertEquals("待接单", text(first, R.id.tv_order_state));
        assertTrue(visible(first, R.id.but_refuse) && visible(first, R.id.but__agree) && !visible(first, R.id.delete_order));

        chooseTab(tab, 1, 3);
        for (OrderListResponse.OrderItem order : tab.getItemList()) assertEquals("1", order.getStatus());
        chooseTab(tab, 4, 2);
        assertEquals("被投诉", tab.getItemList().get(0).getOrder_status());
    }

    @Test
    public void loadingMoreFetchesTheNextPageAndStopsAtTheLast() {
        OrderListFragment tab = ordersTab();
        row(tab, 10); // scrolling to the load-more row asks for page 2
        waitFor("the second page", () -> tab.getItemList().size() == 13);
        Set<String> ids = new HashSet<>();
        for (OrderListResponse.OrderItem order : tab.getItemList()) ids.add(order.getId());
        assertEquals("no order twice", 13, ids.size());

        View footer = row(tab, 13); // page 2 held 3 orders: that was the last page
        waitFor("the end of the list", () -> footer.findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        assertEquals(13, tab.getItemList().size());
    }

    @Test
    public void acceptingANewOrderFromTheListMovesItOnAndOpensIt() throws Exception {
        OrderListFragment tab = ordersTab();
        chooseTab(tab, 1, 3);
        waitFor("the counts", () -> tabCount(tab, 1).equals("3"));
        click(row(tab, 0), R.id.but_refuse);
        confirm();

        Intent next = screenAfter(tab.getActivity());
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2013", next.getStringExtra("orderId"));
        assertEquals(2, order("2013").get("status").getAsInt());
        waitFor("the new count", () -> tabCount(tab, 1).equals("2") && tab.getItemList().size() == 2);
        assertEquals("等待用户付款", text(shown(follow(next)).getWindow().getDecorView(), R.id.tv_order_state));
    }

    @Test
    public void deletingACancelledOrderRemovesItFromTheList() {
        OrderListFragment tab = ordersTab();
        chooseTab(tab, 3, 4);
        View cancelled = row(tab, position(tab, "2002"));
        assertTrue(visible(cancelled, R.id.delete_order) && !visible(cancelled, R.id.but_refuse));
        assertFalse(visible(row(tab, position(tab, "2006")), R.id.delete_order));
        click(cancelled, R.id.delete_order);
        confirm();

        waitFor("the order gone from the list", () -> position(tab, "2002") < 0 && tab.getItemList().size() == 3);
        waitFor("the new count", () -> tabCount(tab, 3).equals("3"));
        assertNull(order("2002"));
    }

    @Test
    public void aTabChosenAfterTheCountsFailedListsItsOrders() {
        admin("__set?area=orders&path=orders.0.status&value=x"); // the stand-in fails every order request
        OrderListFragment tab = fragment(mainAt(R.id.nav_order), OrderListFragment.class);
        finishRequests();
        assertTrue(tab.getList().isEmpty());
        admin("__set?area=orders&path=orders.0.status&value=1");
        chooseTab(tab, 1, 3);
        waitFor("the counts", () -> tabCount(tab, 1).equals("3"));
    }
}
