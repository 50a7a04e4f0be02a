/*
 * Tests the shop list screen against seven stored shops, one per status. Rows 0 to 6 show 已驳回,
 * 待审核, 待缴费, 到期下架, 违规下架, 休息中 and 营业中, and hold shops 107 down to 101. visibleActions and
 * assertShownInFull inspect a row's action buttons. The tests then follow each action to the
 * screen it starts, change a shop's status, and delete a shop. Server state is edited with
 * admin("__set…") before a screen reads it, and is checked afterwards through shop(id).
 */
package com.milarix.meishuango2oshop.shops;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.SwitchBusniessAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopManagementActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopMessage2Activity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopMessageActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopSettingActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's shops: list, status actions, open and close, delete. */
public class ShopsTest extends ShopTestBase {
    /**
     * visibleActions reports ids in this order, so every expected action list in the tests must
     * follow it.
     */
    static final int[] ACTIONS = {R.id.item_shop_delete, R.id.item_shop_detail, R.id.item_shop_submit,
            R.id.item_shop_pay, R.id.item_start_shop, R.id.item_stop_shop, R.id.item_shop_edit};

    static List<Integer> visibleActions(View row) {
        List<Integer> shown = new ArrayList<>();
        // Only VISIBLE counts as shown, so both INVISIBLE and GONE count as hidden.
        for (int id : ACTIONS) if (row.findViewById(id).getVisibility() == View.VISIBLE) shown.add(id);
        return shown;
    }

    /** The action's whole text lies inside the row, as laid out on the test's screen. */
    static void assertShownInFull(View row, int id) {
        TextView action = row.findViewById(id);
        int[] at = new int[2], rowAt = new int[2];
        action.getLocationInWindow(at);
        row.getLocationInWindow(rowAt);
        String label = action.getText().toString();
        // The label fits when the width left after the compound paddings is at least the text's
        // width as measured with the view's own paint.
        assertTrue(label + " in full", action.getWidth() - action.getTotalPaddingLeft() - action.getTotalPaddingRight()
                >= action.getPaint().measureText(label));
        // Compares window positions, so the button's left and right edges must lie within the
        // row's.
        assertTrue(label + " inside the row", at[0] >= rowAt[0] && at[0] + action.getWidth() <= rowAt[0] + row.getWidth());
    }

    @Test
    public void myShopsLoadPageByPageNewestFirst() {
        // Copies shop 101 into stored positions 7 to 11 as shops 108 to 112, named 分店1 to 分店5,
        // which makes twelve shops.
        for (int i = 0; i < 5; i++) {
            admin("__set?area=shops&path=shops." + (7 + i) + "&value=" + URLEncoder.encode(shop(101)
                    .replace("\"id\":101", "\"id\":" + (108 + i)).replace("（岳麓店）", "（分店" + (i + 1) + "）")
                    , StandardCharsets.UTF_8));
        }
        // The first page holds ten of the twelve shops, and the newest copy, 分店5, comes first.
        ShopManagementActivity list = shops(10);
        assertEquals("李师傅家电维修（分店5）", text(row(list, R.id.shop_recycler, 0), R.id.item_shop_name));

        ((SmartRefreshLayout) list.findViewById(R.id.shop_refresh)).autoLoadMore();
        // Loading more adds the last two shops, which puts the original shop 101 at position 11.
        settle("the second page", () -> rows(list, R.id.shop_recycler) == 12);
        View last = row(list, R.id.shop_recycler, 11);
        assertEquals("李师傅家电维修（岳麓店）", text(last, R.id.item_shop_name));
        assertEquals("营业中", status(last));
        assertEquals("营业地区: 长沙市", text(last, R.id.item_shop_address));
        assertEquals("营业类目: 家电维修", text(last, R.id.item_shop_class));
        assertEquals("有效期至: 2027-08-16", text(last, R.id.item_shop_time));
    }

    @Test
    public void eachStatusOffersItsOwnActions() throws Exception {
        ShopManagementActivity list = shops(7);
        String[] statuses = {"已驳回", "待审核", "待缴费", "到期下架", "违规下架", "休息中", "营业中"};
        // One entry per status, each listed in ACTIONS order; for example, 已驳回 shows delete, then
        // submit.
        int[][] actions = {{R.id.item_shop_delete, R.id.item_shop_submit}, {R.id.item_shop_detail}, {R.id.item_shop_pay},
                {R.id.item_shop_delete, R.id.item_shop_pay}, {R.id.item_shop_detail}, {R.id.item_start_shop, R.id.item_shop_edit},
                {R.id.item_stop_shop, R.id.item_shop_edit}};
        for (int i = 0; i < 7; i++) {
            View row = row(list, R.id.shop_recycler, i);
            assertEquals(statuses[i], status(row));
            List<Integer> expected = new ArrayList<>();
            for (int id : actions[i]) expected.add(id);
            assertEquals(statuses[i], expected, visibleActions(row));
        }
        ((SmartRefreshLayout) list.findViewById(R.id.shop_refresh)).autoRefresh();
        settle("the reloaded list", () -> idle(list, R.id.shop_refresh));
        String[] reasons = {"", "", "", "下架原因:店铺有效期已到期", "下架原因:多次被用户投诉虚假报价，平台下架整改", "", ""};
        for (int i = 0; i < 7; i++) assertEquals(statuses[i], reasons[i], text(row(list, R.id.shop_recycler, i), R.id.off_reason));

        // where each action leads: {row, button, screen, shop id, status handed on (-1: none)}
        Object[][] leads = {{0, R.id.item_shop_submit, ShopMessageActivity.class, 107, -1},
                {1, R.id.item_shop_detail, ShopMessage2Activity.class, 106, 0},
                {2, R.id.item_shop_pay, ShopMessage2Activity.class, 105, 6},
                {3, R.id.item_shop_pay, ShopSettingActivity.class, 104, -1},
                {4, R.id.item_shop_detail, ShopSettingActivity.class, 103, -1},
                {5, R.id.item_shop_edit, ShopSettingActivity.class, 102, -1}};
        // getIntExtra falls back to -1, so -1 in the table means the extra is absent.
        for (Object[] lead : leads) {
            click(row(list, R.id.shop_recycler, (Integer) lead[0]), (Integer) lead[1]);
            Intent next = nextScreen(list);
            assertEquals(((Class<?>) lead[2]).getName(), next.getComponent().getClassName());
            assertEquals(lead[3], next.getIntExtra("shop_id", -1));
            assertEquals(lead[4], next.getIntExtra("business_status", -1));
        }
        click(row(list, R.id.shop_recycler, 1), R.id.item_shop_pay); // hidden on a shop in review, and inert
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Measured with real text widths, on a phone's width. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyShownActionStandsInFull() {
        ShopManagementActivity list = shops(7);
        for (int i = 0; i < 7; i++) {
            View row = row(list, R.id.shop_recycler, i);
            for (int id : visibleActions(row)) assertShownInFull(row, id);
        }
    }

    @Test
    public void closingAndReopeningAShopShowsItResting() throws Exception {
        ShopManagementActivity list = shops(7);
        // Stopping the open shop in row 6 stores business_status 2 and shows 休息中 on the same row.
        click(row(list, R.id.shop_recycler, 6), R.id.item_stop_shop);
        settle("the shop resting", () -> status(row(list, R.id.shop_recycler, 6)).equals("休息中"));
        assertTrue(shop(101).contains("\"business_status\":2"));

        // The same shop is then reopened from its settings, through the status switcher screen.
        click(row(list, R.id.shop_recycler, 6), R.id.item_shop_edit);
        ShopSettingActivity settings = follow(nextScreen(list));
        waitFor("the shop's settings", () -> text(decor(settings), R.id.business_status).equals("休息中"));
        click(decor(settings), R.id.setting_status);
        SwitchBusniessAty switcher = follow(nextScreen(settings));
        assertEquals("开始营业", text(decor(switcher), R.id.switch_action));
        click(decor(switcher), R.id.switch_action);
        // The switcher's button flips to 停止营业, and the stored status becomes 3, the value for an
        // open shop.
        waitFor("the shop open", () -> text(decor(switcher), R.id.switch_action).equals("停止营业"));
        assertTrue(shop(101).contains("\"business_status\":3"));
    }

    @Test
    public void deletingAnExpiredShopRemovesIt() {
        ShopManagementActivity list = shops(7);
        // Row 3 is the expired shop, 104.
        click(row(list, R.id.shop_recycler, 3), R.id.item_shop_delete);
        AlertDialog confirm = (AlertDialog) waitForDialog("the confirmation");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle("the list without it", () -> rows(list, R.id.shop_recycler) == 6);
        assertEquals("店铺删除成功", ShadowToast.getTextOfLatestToast());
        // Deletion fills deleted_at rather than removing the stored shop.
        assertFalse(shop(104).contains("\"deleted_at\":\"\""));
        // None of the six remaining rows shows the deleted shop's name.
        for (int i = 0; i < 6; i++) assertFalse(text(row(list, R.id.shop_recycler, i), R.id.item_shop_name).contains("开福店"));
    }

    @Test
    public void aShopThatReopenedMeanwhileIsNotDeletedAndTheServerSaysWhy() {
        ShopManagementActivity list = shops(7);
        // Sets the fourth stored shop on the server to status 3 (open), while the list still shows
        // it as expired and still offers delete.
        admin("__set?area=shops&path=shops.3.business_status&value=3");
        click(row(list, R.id.shop_recycler, 3), R.id.item_shop_delete);
        ((AlertDialog) waitForDialog("the confirmation")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server refuses the delete, and deleted_at stays empty.
        waitForToast("营业中的店铺不能删除，请先停止营业");
        assertTrue(shop(104).contains("\"deleted_at\":\"\""));
    }
}
