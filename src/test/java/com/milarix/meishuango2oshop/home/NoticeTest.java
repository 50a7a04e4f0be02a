/*
 * Drives the home screen's notice and violation entries into NoticeAty and checks the screens
 * against the server state. The first test loads notices page by page. It then opens one notice
 * and checks that the server records it as read and that the loaded page carries its title. The
 * second test empties the list and refreshes, then checks the empty view and that the home
 * screen's violations entry becomes disabled. Each screen is entered with follow(nextScreen(...)),
 * in the order the app starts them.
 */
package com.milarix.meishuango2oshop.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.CommonWebViewAct;
import com.milarix.meishuango2oshop.ui.activity.NoticeAty;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends HomeAreaTest {

    @Test
    public void noticesLoadPageByPageAndADetailOpensAsRead() throws Exception {
        openHome();
        click(home(), R.id.notice_layout);
        NoticeAty notices = follow(nextScreen(main));
        assertEquals("公告列表", text(notices.getWindow().getDecorView(), R.id.public_title_center));
        RecyclerView list = notices.findViewById(R.id.notice_recycler);
        // The first page holds 10 notices, and loading more raises the count to 12, so the second
        // page adds 2.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Calls the load-more callback directly rather than simulating a pull gesture on the
        // layout.
        notices.onLoadMore((SmartRefreshLayout) notices.findViewById(R.id.notice_fresh));
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        // The top row is the notice whose read state is checked after it is opened.
        assertEquals("服务评价规则更新", text(list.getChildAt(0), R.id.notice_item_title));

        list.getChildAt(0).performClick();
        CommonWebViewAct detail = follow(nextScreen(notices));
        WebView web = detail.findViewById(R.id.web_view);
        // Waiting for a loaded URL makes sure the detail page has begun loading before the state
        // and the page body are read.
        waitFor("the notice page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // is_look 1 on notice 12 shows that opening its detail marked it as read on the server.
        assertTrue(stateOf("home").contains("\"id\":12,\"type\":0,\"title\":\"服务评价规则更新\",\"newstext\":\"差评可在 7 天内申诉，平台核实后处理。\",\"ctime\":\"2024-07-01\",\"is_look\":1"));
        // The shadow WebView only records the URL, so the page is fetched here to check that its
        // body carries the notice title as an h3 heading.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>服务评价规则更新</h3>"));
        }
    }

    @Test
    public void violationsWithoutAnyShowTheEmptyViewAndTheHomeEntryIsOff() throws Exception {
        openHome();
        click(home(), R.id.illegal_layout);
        NoticeAty violations = follow(nextScreen(main));
        assertEquals("违规列表", text(violations.getWindow().getDecorView(), R.id.public_title_center));
        RecyclerView list = violations.findViewById(R.id.notice_recycler);
        // The list starts with exactly one violation, so emptying it below is a real change.
        waitFor("the violation", () -> list.getAdapter().getItemCount() == 1);

        set("notices", "[]");
        // The refresh runs only after the server's list is emptied, so the reload sees no items.
        violations.onRefresh((SmartRefreshLayout) violations.findViewById(R.id.notice_fresh));
        waitFor("the empty view", () -> violations.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无违规", text(violations.getWindow().getDecorView(), R.id.empty_text));
        // Reloading the home screen lets its violations row pick up the emptied list.
        pullToRefresh();
        waitFor("the empty violations entry", () -> !home().findViewById(R.id.illegal_layout).isEnabled());
        ViewGroup rows = home().findViewById(R.id.illegal_content);
        // An empty list leaves one placeholder row rather than none.
        assertEquals(1, rows.getChildCount());
        assertEquals("暂无违规记录", text(rows.getChildAt(0), R.id.ad_nav_title));
        assertEquals("no 新 on the placeholder", View.GONE, rows.getChildAt(0).findViewById(R.id.is_new).getVisibility());
    }
}
