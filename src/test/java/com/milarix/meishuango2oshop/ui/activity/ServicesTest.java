/*
 * Tests the services list, its search mode, the publish and edit form, and the category picker
 * against the stored goods. rows() orders the visible service rows by adapter position, and
 * names(), shown() and tab() read them. goodsField() reads one field of a stored service from the
 * goods state text. Publishing and editing start with startRelease or startEdit, go through
 * takePhoto, chooseCategory and fill, and end in confirmRelease, whose dialog sends the form. A
 * shelf value of "0" means on the shelf and "1" means off it, as the counts show when a service is
 * taken down.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milarix.meishuango2oshop.AppTest;
import com.milarix.meishuango2oshop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's services: list and search by shelf tab, publish and edit, shelf on/off and delete (jobs 39–41). */
@Config(qualifiers = "w360dp-h1600dp")
public class ServicesTest extends AppTest {

    @Before
    public void session() {
        loggedIn();
    }

    @Test
    public void theListShowsEachShelfTabWithItsCountAndTheSearchFindsServicesByName() throws Exception {
        ServiceListActivity list = open(ServiceListActivity.class);
        // The tab titles carry counts that arrive with the first load, so the test waits for them
        // before reading rows.
        waitFor("the counts", () -> tab(list, 0).equals("已上架(3)"));
        assertEquals("未上架(5)", tab(list, 1));
        assertEquals(Arrays.asList("日式美甲单色", "肩颈推拿放松", "深层补水面部护理"), names(list));
        // The price text starts with a space and joins price and unit.
        assertEquals(" 68.00元/90分钟", shown(rows(list).get(0), R.id.tv_service_price));

        selectTab(list, 1);
        waitFor("the off-shelf services", () -> names(list).equals(Arrays.asList(
                "祛痘调理套餐", "日常保洁两小时", "全身精油按摩", "自然款嫁接睫毛", "中药足疗养生")));

        click(list.getWindow().getDecorView(), R.id.service_fsearch);
        // The search button on the list opens a second list screen in search mode. On that screen,
        // the same button runs the search for the typed text.
        ServiceListActivity search = follow(nextScreen(list));
        assertEquals(View.VISIBLE, search.findViewById(R.id.service_search_layout).getVisibility());
        type(search, R.id.et_ss, "推拿");
        click(search.getWindow().getDecorView(), R.id.service_fsearch);
        waitFor("the search result", () -> names(search).equals(Arrays.asList("肩颈推拿放松")));
        type(search, R.id.et_ss, "美甲");
        click(search.getWindow().getDecorView(), R.id.service_fsearch);
        waitFor("the second search result", () -> names(search).equals(Arrays.asList("日式美甲单色")));
    }

    @Test
    public void aShopWithMoreThanOnePageOfServicesListsThemAll() throws Exception {
        // Builds 25 on-shelf services as one JSON array, with ids 3001 to 3025 and rising created
        // times.
        StringBuilder goods = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            goods.append(i == 1 ? "[" : ",").append("{\"id\":\"").append(3000 + i).append("\",\"uid\":10086,\"label\":\"服务")
                    .append(i).append("\",\"parentid\":\"101\",\"up_price\":\"98.00\",\"price\":\"68.00\",\"unit\":\"/60分钟\",")
                    .append("\"info\":\"\",\"cover\":\"goods_2001.png\",\"shelf\":\"0\",\"examine\":\"1\",\"reason\":\"\",")
                    .append("\"is_first\":\"0\",\"created\":").append(1717200000 + i).append('}');
        }
        // Replaces the whole stored goods list, so only these services exist.
        admin("__set?area=goods&path=goods&value=" + URLEncoder.encode(goods + "]", "UTF-8"));
        ServiceListActivity list = open(ServiceListActivity.class);
        waitFor("the counts", () -> tab(list, 0).equals("已上架(25)"));
        // Reads the list's private itemList by reflection, and the test waits on its size as pages
        // append to it.
        List<?> services = (List<?>) field(list, "itemList");
        // Twenty items fill the first page.
        waitFor("the first page", () -> services.size() == 20);
        RecyclerView rv = list.findViewById(R.id.rv_service);
        // Scrolling to the last row loads the next page, which brings the list to 20 + 5 = 25.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> services.size() == 25);
    }

    @Test
    public void offShelfServicesShowTheirReviewStateAndOnShelfOnesOnlyTheTakeDownButton() {
        ServiceListActivity list = open(ServiceListActivity.class);
        waitFor("the on-shelf services", () -> names(list).size() == 3);
        selectTab(list, 1);
        waitFor("the off-shelf services", () -> names(list).size() == 5);
        List<String> states = new ArrayList<>();
        for (View row : rows(list)) {
            // Each row becomes name:status:buttons, and hidden views add nothing. A row with a
            // visible status and only the delete button therefore reads like 祛痘调理套餐:已下架:删除.
            states.add(shown(row, R.id.tv_service_name) + ":" + shown(row, R.id.item_shop_status1)
                    + shown(row, R.id.item_shop_status2) + ":" + shown(row, R.id.but_del) + shown(row, R.id.but_up_down));
        }
        assertEquals(Arrays.asList("祛痘调理套餐:已下架:删除", "日常保洁两小时:已审核:删除", "全身精油按摩:已下架:删除",
                "自然款嫁接睫毛:被驳回:删除", "中药足疗养生:待审核:删除"), states);

        selectTab(list, 0);
        waitFor("the on-shelf services again", () -> names(list).size() == 3);
        for (View row : rows(list)) {
            // On-shelf rows must show no status and no delete button, only 下架. The row's name is
            // the failure message when one differs.
            assertEquals(shown(row, R.id.tv_service_name), ":下架", shown(row, R.id.item_shop_status1)
                    + shown(row, R.id.item_shop_status2) + shown(row, R.id.but_del) + ":" + shown(row, R.id.but_up_down));
        }
    }

    @Test
    public void aServiceTakenOffTheShelfMovesTabsAndADeletedOneIsGone() {
        ServiceListActivity list = open(ServiceListActivity.class);
        waitFor("the on-shelf services", () -> names(list).size() == 3);
        // Takes down the first on-shelf service, 日式美甲单色, which is stored as id 2003.
        rows(list).get(0).findViewById(R.id.but_up_down).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定下架此服务？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The counts move by one each way: from 3 to 2 on the shelf, and from 5 to 6 off it.
        waitFor("the counts after the take-down", () -> tab(list, 0).equals("已上架(2)"));
        assertEquals("未上架(6)", tab(list, 1));
        assertEquals(Arrays.asList("肩颈推拿放松", "深层补水面部护理"), names(list));
        assertEquals("1", goodsField("2003", "shelf"));
        // Taking a service down stores shelf 1 and sets examine to -1.
        assertEquals("-1", goodsField("2003", "examine"));

        selectTab(list, 1);
        waitFor("the off-shelf services", () -> names(list).size() == 6);
        // The first off-shelf row is still 祛痘调理套餐, id 2008. Deleting it removes the stored service
        // outright.
        rows(list).get(0).findViewById(R.id.but_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the list after the delete", () -> names(list).size() == 5);
        assertFalse(names(list).contains("祛痘调理套餐"));
        assertEquals("未上架(5)", tab(list, 1));
        assertFalse(stateOf("goods").contains("\"id\":\"2008\""));
    }

    @Test
    public void aPublishedServiceAppearsUnderReviewInTheOffShelfTab() throws Exception {
        ServiceListActivity list = open(ServiceListActivity.class);
        waitFor("the on-shelf services", () -> names(list).size() == 3);
        ReleaseServiceActivity release = startRelease(list);
        takePhoto(release);
        type(release, R.id.et_goods_name, "头部舒压按摩");
        // Second first-level tab, first item: 按摩推拿/肩颈推拿, stored as parent 301.
        chooseCategory(release, 2, 0);
        assertEquals("按摩推拿/肩颈推拿", text(release.getWindow().getDecorView(), R.id.tv_goods_class));
        // Original price 158, price 99.5, 40 minutes. The minutes become the unit /40分钟, and the
        // row reads 99.5元/40分钟.
        fill(release, "158", "99.5", "40", "头部穴位按压，缓解疲劳。");
        confirmRelease(release);

        waitFor("the publish to finish", release::isFinishing);
        assertEquals("发布成功,平台将在两个工作日内审核!", ShadowToast.getTextOfLatestToast());
        waitFor("the list reloaded", () -> tab(list, 1).equals("未上架(6)"));
        // The new service gets id 2009, examine 0 (待审核) and shelf 1, so it lands first in the
        // off-shelf tab.
        assertEquals("0", goodsField("2009", "examine"));
        assertEquals("1", goodsField("2009", "shelf"));
        assertEquals("/40分钟", goodsField("2009", "unit"));
        assertEquals("301", goodsField("2009", "parentid"));
        // The cover is the uploaded photo, renamed to up<number>_<number> with a jpg or png
        // ending.
        assertTrue(goodsField("2009", "cover").matches("up\\d+_\\d+\\.(jpg|png)"));

        selectTab(list, 1);
        waitFor("the new service", () -> names(list).indexOf("头部舒压按摩") == 0);
        View row = rows(list).get(0);
        assertEquals(" 99.5元/40分钟", shown(row, R.id.tv_service_price));
        assertEquals("待审核", shown(row, R.id.item_shop_status1));
    }

    @Test
    public void anEditedRejectedServiceShowsTheReasonAndItsChangesWhenOpenedAgain() throws Exception {
        ServiceListActivity list = open(ServiceListActivity.class);
        waitFor("the on-shelf services", () -> names(list).size() == 3);
        selectTab(list, 1);
        waitFor("the off-shelf services", () -> names(list).size() == 5);
        // Off-shelf row 3 is the rejected service 自然款嫁接睫毛, id 2005.
        ReleaseServiceActivity edit = startEdit(list, 3);
        View form = edit.getWindow().getDecorView();
        waitFor("the service", () -> text(form, R.id.et_goods_name).equals("自然款嫁接睫毛"));
        assertEquals("美甲美睫/美睫", text(form, R.id.tv_goods_class));
        assertEquals("120", text(form, R.id.et_time));
        assertEquals("199.00", text(form, R.id.et_price));
        // A rejected service shows its rejection reason above the form.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_hint).getVisibility());
        assertEquals("服务图片不清晰，请重新上传封面图", text(form, R.id.service_hint));

        type(edit, R.id.et_price, "179.00");
        type(edit, R.id.et_time, "100");
        // Only price and time change, and the cover is left as stored.
        confirmRelease(edit);
        waitFor("the edit to finish", edit::isFinishing);
        // The edit sends the service back to review, so row 3 now reads 待审核.
        waitFor("the list reloaded", () -> rows(list).size() == 5
                && shown(rows(list).get(3), R.id.item_shop_status1).equals("待审核"));
        assertEquals("自然款嫁接睫毛", names(list).get(3));

        ReleaseServiceActivity again = startEdit(list, 3);
        View form2 = again.getWindow().getDecorView();
        waitFor("the edited service", () -> text(form2, R.id.et_price).equals("179.00"));
        assertEquals("100", text(form2, R.id.et_time));
        assertEquals("自然款嫁接睫毛", text(form2, R.id.et_goods_name));
        // Once the service is resubmitted, the reason panel is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.layout_hint).getVisibility());
        assertTrue(goodsField("2005", "cover").endsWith("goods_2005.png"));
    }

    @Test
    public void theFormRefusesMissingFieldsInOrderAndTheServerRefusesAPriceAboveTheOriginal() throws Exception {
        ServiceListActivity list = open(ServiceListActivity.class);
        waitFor("the on-shelf services", () -> names(list).size() == 3);
        ReleaseServiceActivity release = startRelease(list);
        View form = release.getWindow().getDecorView();
        // Each tap reports the first missing field, in this order: cover, name, category, original
        // price, price, duration, detail.
        assertEquals("请选择封面主图", releaseRefusal(form));
        takePhoto(release);
        assertEquals("请输入服务名称", releaseRefusal(form));
        // A name made only of spaces counts as missing.
        type(release, R.id.et_goods_name, "   ");
        assertEquals("请输入服务名称", releaseRefusal(form));
        type(release, R.id.et_goods_name, "小腿按摩");
        assertEquals("请输入服务分类", releaseRefusal(form));
        chooseCategory(release, 2, 2);
        assertEquals("请输入原价", releaseRefusal(form));
        fill(release, "80", "", "", "");
        assertEquals("请输入现价", releaseRefusal(form));
        // The form accepts an original price of 80 below a price of 120; only the server refuses
        // it.
        fill(release, "80", "120", "", "");
        assertEquals("请输入服务规格", releaseRefusal(form));
        fill(release, "80", "120", "30", "");
        assertEquals("请输入服务详情描述", releaseRefusal(form));
        // None of the refused taps opened the confirm dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        fill(release, "80", "120", "30", "放松小腿肌肉。");
        confirmRelease(release);
        waitFor("the server's refusal", () -> "原价不能低于现价".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the form stays open and nothing named 小腿按摩 is stored.
        assertFalse(release.isFinishing());
        assertFalse(stateOf("goods").contains("小腿按摩"));
    }

    // ---- helpers

    private static String tab(ServiceListActivity list, int i) {
        // getText returns a CharSequence, so valueOf gives a title such as 已上架(3).
        return String.valueOf(((TabLayout) list.findViewById(R.id.service_tab)).getTabAt(i).getText());
    }

    @Test
    public void theCategoryPickerStillPicksAfterItIsRecreated() {
        ActivityController<ChooseServiceItemAty> screen = Robolectric.buildActivity(ChooseServiceItemAty.class).setup();
        q.rorbin.verticaltablayout.VerticalTabLayout tabs = screen.get().findViewById(R.id.tab_view);
        waitFor("the categories", () -> tabs.getTabCount() > 1);
        // Recreating destroys and rebuilds the picker before anything is picked, so the pick below
        // runs on the new instance.
        screen.recreate();
        pick(screen.get(), 1, 0);
        // The rebuilt picker still finishes with result code 300 after a confirmed pick.
        assertEquals(300, shadowOf(screen.get()).getResultCode());
    }

    private static void selectTab(ServiceListActivity list, int i) {
        ((TabLayout) list.findViewById(R.id.service_tab)).getTabAt(i).select();
        // Selecting a tab reloads the list, and idling the main looper lets that run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service rows of the list in order (the screen is tall enough to show them all). */
    private static List<View> rows(Activity list) {
        // Runs pending layout first, so the children match the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.rv_service);
        // Rows are placed by adapter position, so the result follows data order whatever order the
        // children are laid out in. Views without a service name, or whose position is beyond the
        // child count, are skipped, and empty slots are dropped.
        View[] rows = new View[rv.getChildCount()];
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            int at = rv.getChildAdapterPosition(row);
            if (at >= 0 && at < rows.length && row.findViewById(R.id.tv_service_name) != null) rows[at] = row;
        }
        List<View> shown = new ArrayList<>();
        for (View row : rows) if (row != null) shown.add(row);
        return shown;
    }

    private static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(shown(row, R.id.tv_service_name));
        return names;
    }

    /** The text of a view the user can see, "" when it is hidden. */
    private static String shown(View row, int id) {
        View v = row.findViewById(id);
        // Hidden views read as "", which keeps them out of the joined row strings in the tests.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** A field of a service in the stand-in's state. */
    private static String goodsField(String id, String field) {
        // Takes the goods text after the first "id":"<id>", then the value after the first
        // "field": up to the next comma or brace, without quotes; for example, "shelf":"1", gives
        // 1. The field must follow the id inside that service's object.
        String goods = stateOf("goods").split("\"id\":\"" + id + "\"", 2)[1];
        return goods.split("\"" + field + "\":", 2)[1].split("[,}]")[0].replace("\"", "");
    }

    private static ReleaseServiceActivity startRelease(ServiceListActivity list) throws Exception {
        // Grants camera, location and storage before the form opens.
        grantCameraLocationStorage();
        click(list.getWindow().getDecorView(), R.id.send_service);
        return follow(nextScreen(list));
    }

    private static ReleaseServiceActivity startEdit(ServiceListActivity list, int row) throws Exception {
        // The row index counts the rows in data order, as returned by rows().
        rows(list).get(row).findViewById(R.id.but_edit).performClick();
        return follow(nextScreen(list));
    }

    /** Cover photo: the action sheet's 拍照, which the camera stand-in answers with a new picture. */
    private static void takePhoto(ReleaseServiceActivity release) {
        click(release.getWindow().getDecorView(), R.id.iv_cover);
        // Picks 拍照 in the action sheet that the cover tap opens.
        tapInDialog("拍照");
    }

    /** The category picker: first-level tab, then a second-level item, then 确定; its result goes back. */
    private static void chooseCategory(ReleaseServiceActivity release, int first, int second) throws Exception {
        click(release.getWindow().getDecorView(), R.id.tv_goods_class);
        // Keeps the picker's intent so its result can be delivered back under the same request.
        Intent pick = nextScreen(release);
        ChooseServiceItemAty choose = follow(pick);
        pick(choose, first, second);
        // Hands the picker's result code and intent to the form directly, since Robolectric does
        // not route a finished activity's result back on its own.
        shadowOf(release).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private static void pick(ChooseServiceItemAty choose, int first, int second) {
        q.rorbin.verticaltablayout.VerticalTabLayout tabs = choose.findViewById(R.id.tab_view);
        // Waits until the tab to tap exists.
        waitFor("the categories", () -> tabs.getTabCount() > first);
        tabs.getTabAt(first).performClick();
        // A one-slot array lets the lambda pass out the grid it found.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor("the second-level categories", () -> {
            // The grid to use is the one in the visible fragment, which belongs to the chosen tab.
            for (Fragment f : choose.getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) grid[0] = f.getView().findViewById(R.id.recycler_view);
            }
            // Waits until the grid has laid out the item to tap.
            return grid[0] != null && grid[0].getChildCount() > second;
        });
        grid[0].getChildAt(second).findViewById(R.id.tv_name).performClick();
        // The title bar's right button confirms the pick and must finish the picker.
        click(choose.getWindow().getDecorView(), R.id.tv_public_title_right);
        assertTrue(choose.isFinishing());
    }

    /**
     * An empty string clears a field, which the refusal test uses to leave later fields blank.
     */
    private static void fill(ReleaseServiceActivity release, String original, String price, String minutes, String detail) {
        type(release, R.id.et_original_price, original);
        type(release, R.id.et_price, price);
        type(release, R.id.et_time, minutes);
        type(release, R.id.et_goods_detail, detail);
    }

    /** The toast a tap on 发布 gives when the form is incomplete. */
    private static String releaseRefusal(View form) {
        // Clears the last toast so an earlier one is not taken for this tap's refusal.
        ShadowToast.reset();
        click(form, R.id.but_pt_release);
        if (ShadowToast.getTextOfLatestToast() == null) fail("no refusal shown");
        return ShadowToast.getTextOfLatestToast();
    }

    /** 发布 and 确定 in the confirm dialog (send_dialog). */
    private static void confirmRelease(ReleaseServiceActivity release) {
        click(release.getWindow().getDecorView(), R.id.but_pt_release);
        // The dialog must close once 确定 is tapped.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getWindow().getDecorView(), R.id.dialog_success);
        assertFalse(confirm.isShowing());
    }
}
