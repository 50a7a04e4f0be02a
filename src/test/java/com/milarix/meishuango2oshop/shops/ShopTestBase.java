package com.milarix.meishuango2oshop.shops;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milarix.meishuango2oshop.AppTest;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.SelectAddressMapAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopManagementActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopSettingActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the shop tests share: a signed-in merchant, a tall screen, and ways to reach rows and dialogs. */
@Config(qualifiers = "w400dp-h1600dp")
public abstract class ShopTestBase extends AppTest {
    /** Signed in; camera, location and storage allowed (the forms ask for them). */
    @Before
    public void session() {
        loggedIn();
        grantCameraLocationStorage();
    }

    static ShopManagementActivity shops(int count) {
        ShopManagementActivity list = open(ShopManagementActivity.class);
        settle(count + " shops", () -> rows(list, R.id.shop_recycler) == count && idle(list, R.id.shop_refresh));
        return list;
    }

    /** The refresh layout at rest again (it ignores a new refresh until then). */
    static boolean idle(Activity a, int layout) {
        return ((SmartRefreshLayout) a.findViewById(layout)).getState() == RefreshState.None;
    }

    static int rows(Activity a, int recycler) {
        return ((RecyclerView) a.findViewById(recycler)).getAdapter().getItemCount();
    }

    static View row(Activity a, int recycler, int position) {
        RecyclerView rv = a.findViewById(recycler);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shop's shown status: the visible one of the two labels. */
    static String status(View row) {
        View first = row.findViewById(R.id.item_shop_status1);
        return text(row, first.getVisibility() == View.VISIBLE ? R.id.item_shop_status1 : R.id.item_shop_status2);
    }

    /** Clicks the list row that shows the text. */
    static void clickRow(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), label) != null) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row shows " + label);
    }

    static void waitForToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String shop(int id) {
        String all = stateOf("shops");
        int from = all.indexOf("{\"id\":" + id + ",");
        return all.substring(from, all.indexOf("}", from) + 1);
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The window of the showing dialog that holds the view. */
    static View dialogRoot(int id) {
        return dialogWith(id).getWindow().getDecorView();
    }

    /** Picks the first place the map lists near the (stand-in) device position. */
    static void pickOnMap(Activity from) throws Exception {
        SelectAddressMapAty map = follow(nextScreen(from));
        RecyclerView places = map.findViewById(R.id.lv_content);
        settle("places near the position", () -> places.getAdapter().getItemCount() > 0 && places.getChildCount() > 0);
        places.getChildAt(0).performClick();
        assertTrue(map.isFinishing());
    }

    /** The settings of the shop in the list's row, reached with the row's button, once shown. */
    static ActivityController<ShopSettingActivity> settings(int row, int button, String status) {
        ShopManagementActivity list = shops(7);
        click(row(list, R.id.shop_recycler, row), button);
        ActivityController<ShopSettingActivity> hub = Robolectric.buildActivity(ShopSettingActivity.class, nextScreen(list)).setup();
        waitFor("the settings", () -> text(decor(hub.get()), R.id.business_status).equals(status));
        return hub;
    }

    /** Opens the setting behind the hub's row. */
    static <T extends Activity> T open(ActivityController<ShopSettingActivity> hub, int setting) throws Exception {
        click(decor(hub.get()), setting);
        return follow(nextScreen(hub.get()));
    }

    /** Back on the hub: it reloads the shop when it shows again. */
    static View back(ActivityController<ShopSettingActivity> hub, Activity from, int shown, String text) {
        waitFor("the setting closed", from::isFinishing);
        hub.pause().resume();
        waitFor("the hub showing " + text, () -> text(decor(hub.get()), shown).equals(text));
        return decor(hub.get());
    }
}
