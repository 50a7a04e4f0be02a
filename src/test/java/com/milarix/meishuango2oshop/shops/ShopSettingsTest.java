/*
 * Drives the shop settings hub with Robolectric. Every test first calls settings(row, button,
 * status), which loads the seven-shop list, taps a button on one row and waits until the hub shows
 * the expected business status. Editing tests then open() a setting screen from the hub, change it
 * and submit it. back() pauses and resumes the hub so it reloads and shows the saved value.
 * Results are checked both on screen and in the server state read through shop(101) or stateOf,
 * which also shows when a refused change left the stored shop as it was.
 */
package com.milarix.meishuango2oshop.shops;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.newpage.IllGalRecordActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.SettingAddressActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.SettingFareActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.SettingPhoneActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.SettingScopeActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.SettingTimeActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopPayActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub of a shop and the settings it opens, each saved through businessUpDate. */
public class ShopSettingsTest extends ShopTestBase {

    /**
     * Sets one wheel of the time picker, found by id inside the given view. As the time tests
     * show, the outer wheels step in half hours from 00:00 and the middle wheel picks the day: 18
     * gives 09:00, 36 gives 18:00, 44 gives 22:00 and 4 gives 02:00, while 0 gives 今日 and 1 gives
     * 次日.
     */
    static void pick(View picker, int wheel, int index) {
        ((NumberPicker) picker.findViewById(wheel)).setValue(index);
    }

    @Test
    public void theSettingsShowTheShopAndSwitchToAnotherOfMyShops() {
        // Row 6 is the open shop, entered through its edit button. decor() gives the whole window,
        // so the assertions can reach any view of the hub.
        View hub = decor(settings(6, R.id.item_shop_edit, "营业中").get());
        assertEquals("店铺名称: 李师傅家电维修（岳麓店）", text(hub, R.id.shop_name));
        assertEquals("经营城市: 长沙市", text(hub, R.id.shop_city));
        assertEquals("有效期至: 2027-08-16", text(hub, R.id.shop_validity));
        assertEquals("周一至周日", text(hub, R.id.shop_work_week));
        assertEquals("08:00-20:00", text(hub, R.id.shop_work_time));
        assertEquals("半径5公里", text(hub, R.id.scope_text));
        assertEquals("承担3公里", text(hub, R.id.fare_text));
        assertEquals("1条", text(hub, R.id.illegal_count));

        // The shop switcher is a popup window rather than a new screen, so its list is taken from
        // the application's latest popup.
        click(hub, R.id.shop_choose);
        RecyclerView mine = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.choose_shop_name);
        // Both counts are needed. The adapter can hold four shops before the list has laid out
        // four rows, and clickRow only searches the laid-out rows.
        waitFor("the shops to switch to", () -> mine.getAdapter().getItemCount() == 4 && mine.getChildCount() == 4);
        assertEquals("长沙市", text(mine.getChildAt(2), R.id.shop_area));
        clickRow(mine, "李师傅管道疏通（天心店）");
        // The switch is confirmed by the status label changing. After that, the hours, fare and
        // violation count must all belong to the other shop.
        waitFor("the other shop", () -> text(hub, R.id.business_status).equals("休息中"));
        assertEquals("周一至周五", text(hub, R.id.shop_work_week));
        assertEquals("09:00-18:00", text(hub, R.id.shop_work_time));
        assertEquals("不承担", text(hub, R.id.fare_text));
        assertEquals("0条", text(hub, R.id.illegal_count));
    }

    @Test
    public void aPulledShopShowsWhyAndLeadsToItsViolationRecords() throws Exception {
        // Row 4 is the shop pulled for violations. Opening it shows a hint dialog at once, which
        // is found through the view it holds.
        ShopSettingActivity hub = settings(4, R.id.item_shop_detail, "违规下架").get();
        View hint = dialogRoot(R.id.hint_title);
        assertEquals("店铺因违规已被下架", text(hint, R.id.hint_title));
        assertEquals("下架原因：多次被用户投诉虚假报价，平台下架整改", text(hint, R.id.hint_content));
        tapText(hint, "查看违规记录");
        IllGalRecordActivity records = follow(nextScreen(hub));
        // Waits for both records and for the refresh layout to come to rest, so the rows read next
        // are the loaded ones.
        settle("the records", () -> rows(records, R.id.illegal_recycler) == 2 && idle(records, R.id.mRefreshLayout));
        // Position 0 holds the newest record.
        View newest = row(records, R.id.illegal_recycler, 0);
        assertEquals("虚假报价，上门后加价", text(newest, R.id.illegal_reason));
        assertEquals("扣除信用分10分，店铺下架整改", text(newest, R.id.illegal_result));
        assertEquals("2025-03-12 09:30:00", text(newest, R.id.illegal_time));
    }

    @Test
    public void anExpiredShopOffersRenewalOrLeavesTheSettings() {
        // Row 3 is the expired shop, shop 104, entered through its pay button.
        ShopSettingActivity hub = settings(3, R.id.item_shop_pay, "到期下架").get();
        View hint = dialogRoot(R.id.hint_title);
        assertEquals("店铺有效期至2025-03-02，续费后即可恢复营业", text(hint, R.id.hint_content));
        tapText(hint, "立即续费");
        Intent renew = nextScreen(hub);
        assertEquals(ShopPayActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals(104, renew.getIntExtra("shop_id", -1));
        // Cancelling the hint closes the hub itself, not just the dialog.
        click(hint, R.id.hint_cancel);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void theContactPhoneChangesWithTheTextedCode() throws Exception {
        ActivityController<ShopSettingActivity> hub = settings(6, R.id.item_shop_edit, "营业中");
        SettingPhoneActivity phone = open(hub, R.id.setting_phone);
        type(phone, R.id.input_phone, "13912345678");
        click(decor(phone), R.id.send_verify);
        waitForToast("发送成功");
        // Reads the code the server sent from the account state. It takes the text after the
        // phone's key and its code field and cuts it to six characters, so it assumes a
        // six-character code.
        String sms = stateOf("account").split("\"13912345678#3\":\\{\"code\":\"")[1].substring(0, 6);
        type(phone, R.id.input_verify, sms);
        click(decor(phone), R.id.submit_button);
        waitForToast("修改成功");
        // back() waits for the phone screen to finish, then makes the hub reload and show the new
        // number.
        assertEquals("13912345678", text(back(hub, phone, R.id.phone_text, "13912345678"), R.id.phone_text));
    }

    @Test
    public void aWrongCodeLeavesThePhoneAndTheServerSaysSo() throws Exception {
        SettingPhoneActivity phone = open(settings(6, R.id.item_shop_edit, "营业中"), R.id.setting_phone);
        type(phone, R.id.input_phone, "13912345678");
        type(phone, R.id.input_verify, "000000");
        click(decor(phone), R.id.submit_button);
        waitForToast("验证码错误");
        // The stored phone of shop 101 is still the old one.
        assertTrue(shop(101).contains("\"phone\":\"13812345678\""));
    }

    @Test
    public void theServiceDaysAndHoursAreSaved() throws Exception {
        ActivityController<ShopSettingActivity> hub = settings(6, R.id.item_shop_edit, "营业中");
        SettingTimeActivity time = open(hub, R.id.setting_time);
        RecyclerView days = time.findViewById(R.id.week_grid);
        // All seven days start selected, since the hub showed 周一至周日. Tapping the sixth and seventh
        // day cells clears them, and the server then stores days 0 to 4.
        click(days.getChildAt(5), R.id.day_item_text);
        click(days.getChildAt(6), R.id.day_item_text);
        click(decor(time), R.id.service_time_choose);
        // Index 18 is 09:00, 0 keeps the end on the same day, and 36 is 18:00.
        pick(decor(time), R.id.options1, 18);
        pick(decor(time), R.id.options2, 0);
        pick(decor(time), R.id.options3, 36);
        click(decor(time), R.id.choose_time_sure);
        assertEquals("09:00 - 今日 18:00", text(decor(time), R.id.show_time));
        click(decor(time), R.id.submit_button);
        waitForToast("提交成功");
        View shown = back(hub, time, R.id.shop_work_time, "09:00-18:00");
        assertEquals("周一至周五", text(shown, R.id.shop_work_week));
        assertTrue(shop(101).contains("\"operation_day\":\"0,1,2,3,4\""));
    }

    @Test
    public void hoursMustEndAfterTheyStartUnlessTheyEndNextDay() throws Exception {
        ActivityController<ShopSettingActivity> hub = settings(6, R.id.item_shop_edit, "营业中");
        SettingTimeActivity time = open(hub, R.id.setting_time);
        click(decor(time), R.id.service_time_choose);
        // 22:00 to 02:00 on the same day ends before it starts. The choice is refused and no
        // period is kept, so the submit below asks for one.
        pick(decor(time), R.id.options1, 44);
        pick(decor(time), R.id.options2, 0);
        pick(decor(time), R.id.options3, 4);
        click(decor(time), R.id.choose_time_sure);
        assertEquals("请选择正确的时间段", ShadowToast.getTextOfLatestToast());
        click(decor(time), R.id.submit_button);
        assertEquals("请选择可服务时间段", ShadowToast.getTextOfLatestToast());

        click(decor(time), R.id.service_time_choose);
        pick(decor(time), R.id.options1, 44);
        // The same hours with the end moved to the next day are accepted and shown as
        // 22:00-次日02:00.
        pick(decor(time), R.id.options2, 1);
        pick(decor(time), R.id.options3, 4);
        click(decor(time), R.id.choose_time_sure);
        click(decor(time), R.id.submit_button);
        waitForToast("提交成功");
        back(hub, time, R.id.shop_work_time, "22:00-次日02:00");
    }

    @Test
    public void theAddressPickedOnTheMapIsSaved() throws Exception {
        ActivityController<ShopSettingActivity> hub = settings(6, R.id.item_shop_edit, "营业中");
        SettingAddressActivity address = open(hub, R.id.setting_area);
        assertEquals("长沙市", text(decor(address), R.id.city_text));
        click(decor(address), R.id.select_address);
        // Takes the first nearby place on the map screen. Its name becomes the address, and its
        // coordinates are stored with it.
        pickOnMap(address);
        assertEquals("岳麓区登高路58号岳麓山风景名胜区", text(decor(address), R.id.address));
        click(decor(address), R.id.submit_button);
        waitForToast("提交成功");
        back(hub, address, R.id.area_text, "岳麓区登高路58号岳麓山风景名胜区");
        assertTrue(shop(101).contains("\"lat\":\"28.1905\",\"lng\":\"112.9437\""));
    }

    @Test
    public void theServiceRadiusAndTheTaxiFareAreSaved() throws Exception {
        ActivityController<ShopSettingActivity> hub = settings(6, R.id.item_shop_edit, "营业中");
        SettingScopeActivity scope = open(hub, R.id.setting_scope);
        // 12 lies inside the 1–20 range the scope field keeps.
        type(scope, R.id.service_scope_distance, "12");
        click(decor(scope), R.id.submit_button);
        waitForToast("提交成功");
        back(hub, scope, R.id.scope_text, "半径12公里");

        SettingFareActivity fare = open(hub, R.id.setting_fare);
        // The shop starts out bearing a 3 km fare (承担3公里), so radio2 is checked. radio1 is the
        // choice that ends as 不承担.
        assertTrue(((android.widget.RadioButton) fare.findViewById(R.id.radio2)).isChecked());
        click(decor(fare), R.id.radio1);
        click(decor(fare), R.id.submit_button);
        waitForToast("提交成功");
        back(hub, fare, R.id.fare_text, "不承担");
        // Both saves land in one stored shop: the new radius, plus no fare with zero distance.
        assertTrue(shop(101).contains("\"range\":\"12\",\"is_fare\":0,\"driving_distance\":0"));
    }

    @Test
    public void distancesOutsideOneToTwentyKilometresAreNotKept() throws Exception {
        ActivityController<ShopSettingActivity> hub = settings(6, R.id.item_shop_edit, "营业中");
        SettingScopeActivity scope = open(hub, R.id.setting_scope);
        // 25 is out of range, so the field does not keep it and stays empty. Submitting then
        // reports a missing radius, while 20, at the upper bound, is kept.
        type(scope, R.id.service_scope_distance, "25");
        assertEquals("", text(decor(scope), R.id.service_scope_distance));
        click(decor(scope), R.id.submit_button);
        assertEquals("请输入服务范围", ShadowToast.getTextOfLatestToast());
        type(scope, R.id.service_scope_distance, "20");
        assertEquals("20", text(decor(scope), R.id.service_scope_distance));

        // The fare screen is opened from the hub while the scope screen was never submitted, so
        // neither change reaches the server.
        SettingFareActivity fare = open(hub, R.id.setting_fare);
        type(fare, R.id.service_scope_distance, "0");
        click(decor(fare), R.id.submit_button);
        assertEquals("请输入承担范围", ShadowToast.getTextOfLatestToast());
        // Runs any pending main-thread work, so that a request, had one been sent, would show up
        // before the stored shop is checked for the original 5 km radius and 3 km fare.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop(101).contains("\"range\":\"5\",\"is_fare\":1,\"driving_distance\":3"));
    }
}
