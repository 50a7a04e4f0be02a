/*
 * Follows the message tab of the main activity. It checks the unread counts, opens the system
 * message list from the tab, and opens one message on its web page. It then checks the counts
 * again after the list is destroyed, when the system count is cleared and the order count stays.
 */
package com.milarix.meishuango2oshop.orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.StytemOrderListActivity;
import com.milarix.meishuango2oshop.ui.activity.WebActivity;
import com.milarix.meishuango2oshop.ui.fragment.StytemMsgFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 53: the message tab, a message list and a message's detail. */
public class MessagesTest extends OrdersTest {

    @Test
    public void readingTheSystemMessagesClearsTheirUnreadCount() throws Exception {
        MainActivity main = mainAt(R.id.nav_msg);
        View tab = fragment(main, StytemMsgFragment.class).getView();
        waitFor("the unread counts", () -> text(tab, R.id.tv_xt_news_num).equals("2"));
        assertEquals("平台公告：夏季空调服务保障", text(tab, R.id.tv_xt_msg_content));
        assertEquals("2", text(tab, R.id.tv_order_news_num));

        click(tab, R.id.ll_stytem_msg);
        // screenAfter skips intents without a component, so the list's intent is returned.
        Intent next = screenAfter(main);
        assertEquals("1", next.getStringExtra("op"));
        // The list is built through a controller so the test can later drive it to destroy.
        ActivityController<StytemOrderListActivity> list = Robolectric.buildActivity(StytemOrderListActivity.class, next).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv_stytem_order);
        waitFor("the system messages", () -> rows.getAdapter().getItemCount() >= 3 && rows.findViewHolderForAdapterPosition(0) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("平台公告：夏季空调服务保障", text(first, R.id.tv_title));
        first.performClick();

        Intent open = screenAfter(list.get());
        // Type and id are joined with a space, so one assert checks both extras.
        assertEquals("3 3003", open.getStringExtra("type") + " " + open.getStringExtra("id"));
        WebActivity page = follow(open);
        waitFor("the message", () -> text(page.getWindow().getDecorView(), R.id.tv_title).equals("平台公告：夏季空调服务保障"));
        // The message body reaches the web view through loadDataWithBaseURL, and its last data
        // must hold the subsidy text.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("每单补贴5元"));

        list.pause().stop().destroy(); // closing the list reloads the tab's counts
        // A cleared count hides its badge entirely instead of showing zero.
        waitFor("the count cleared", () -> tab.findViewById(R.id.tv_xt_news_num).getVisibility() == View.GONE);
        assertEquals("2", text(tab, R.id.tv_order_news_num));
    }
}
