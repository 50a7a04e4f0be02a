package com.milarix.meishuango2oshop.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milarix.meishuango2oshop.AppTest;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.OrderDetailActivity;
import com.milarix.meishuango2oshop.ui.fragment.OrderListFragment;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the orders and messages tests: the tabs of MainActivity, list rows, dialogs, the orders state. */
abstract class OrdersTest extends AppTest {

    /** MainActivity of a logged-in merchant, switched to a bottom tab as the user taps it. */
    static MainActivity mainAt(int tab) {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        click(main.getWindow().getDecorView(), tab);
        return main;
    }

    /** The next intent the activity starts, past the permission requests it makes. */
    static Intent screenAfter(Activity from) {
        Intent next = nextScreen(from);
        while (PERMISSIONS.equals(next.getAction())) next = nextScreen(from);
        return next;
    }

    /** The intents the activity started so far, but its permission requests. */
    static List<Intent> started(Activity from) {
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) if (!PERMISSIONS.equals(i.getAction())) all.add(i);
        return all;
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The orders tab with its first page and its counts loaded (a tab is chosen only after the counts). */
    static OrderListFragment ordersTab() {
        OrderListFragment tab = fragment(mainAt(R.id.nav_order), OrderListFragment.class);
        waitFor("the first page of orders and the counts", () -> tab.getItemList().size() > 0 && tab.getList().size() == 5);
        return tab;
    }

    static void chooseTab(OrderListFragment tab, int index, int rows) {
        tab.getTab_top().getTabAt(index).select();
        waitFor("the orders of tab " + index, () -> tab.getItemList().size() == rows);
    }

    /** The count shown on an order tab. */
    static String tabCount(OrderListFragment tab, int index) {
        return ((TextView) tab.getTab_top().getTabAt(index).getCustomView().findViewById(R.id.order_item_menu_num)).getText().toString();
    }

    /** The row shown for a list position (scrolled into view); the load-more row when position is past the orders. */
    static View row(OrderListFragment tab, int position) {
        RecyclerView list = tab.getView().findViewById(R.id.rv_order);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("no row at " + position);
        return holder.itemView;
    }

    static int position(OrderListFragment tab, String orderId) {
        for (int i = 0; i < tab.getItemList().size(); i++) if (tab.getItemList().get(i).getId().equals(orderId)) return i;
        return -1;
    }

    /** A detail screen opened for an order, its first answer shown. */
    static OrderDetailActivity detail(String orderId) {
        if (PreferenceHelper.getString("uid", "").isEmpty()) loggedIn();
        return shown(open(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId)));
    }

    static OrderDetailActivity shown(OrderDetailActivity detail) {
        waitFor("the order's detail", () -> !text(detail.getWindow().getDecorView(), R.id.tv_order_num).isEmpty());
        return detail;
    }

    static boolean visible(View root, int id) {
        return root.findViewById(id).isShown();
    }

    /** Presses the first (confirming) button of the AlertView on screen. */
    static AlertDialog confirm() {
        AlertDialog alert = (AlertDialog) waitForDialog("a confirmation");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return alert;
    }

    /** The order as the backend stand-in holds it now, or null when it is gone. */
    static JsonObject order(String id) {
        for (JsonElement e : state("orders").getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
