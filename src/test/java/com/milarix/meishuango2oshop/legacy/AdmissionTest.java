/*
 * Tests the shop admission and certification screens. It covers door-to-door admission with a
 * map-picked address and photos, and the path from settings to a refused application's reason and
 * form. It also covers resubmitting for review, paying for or reusing a paid fast review, the shop
 * profile's added city, gallery photo and hours past midnight, and an ID number the server
 * refuses. Each test logs in, opens a screen with extras built by intent and drives it. It then
 * reads the saved record back with mine or state. The door admission test takes the device
 * location from the NANJING system properties, which are cleared after every test. admin writes
 * server state directly before a test begins.
 */
package com.milarix.meishuango2oshop.legacy;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.AdmissionChoiceActivity;
import com.milarix.meishuango2oshop.ui.activity.DoorAdmissionActivity;
import com.milarix.meishuango2oshop.ui.activity.HHTPayActivity;
import com.milarix.meishuango2oshop.ui.activity.MyAdmissionActivity;
import com.milarix.meishuango2oshop.ui.activity.ReviewProgressAty;
import com.milarix.meishuango2oshop.ui.activity.SelectAddressMapAty;
import com.milarix.meishuango2oshop.ui.activity.SetUpActivity;
import com.milarix.meishuango2oshop.ui.activity.ShopAdmissionActivity;
import com.milarix.meishuango2oshop.ui.activity.ShopManagementAty;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AdmissionTest extends LegacyBase {

    /** The ListViews of a dialog, in layout order. */
    private static List<ListView> lists(View v, List<ListView> into) {
        // Depth-first walk: a ListView is collected and not searched further, and other ViewGroups
        // are searched child by child, so lists come out in layout order.
        if (v instanceof ListView) into.add((ListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    private static void pickItem(ListView list, int position) {
        // Waits for both the adapter item and its row view, since performItemClick is given the
        // child view at that position. The position doubles as the row id.
        waitFor("the list", () -> list.getAdapter().getCount() > position && list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The device (the location stand-in) is in Nanjing, the city the map screen starts on when no city is given. */
    private static final String[][] NANJING = {{"location.lat", "32.0439"}, {"location.lng", "118.7849"},
            {"location.province", "江苏省"}, {"location.city", "南京市"}, {"location.district", "玄武区"},
            {"location.address", "江苏省南京市玄武区中山路18号"}, {"location.adcode", "320102"},
            {"location.pois", "德基广场|江苏省南京市玄武区中山路18号|32.0441|118.7851;玄武湖公园|江苏省南京市玄武区玄武巷1号|32.0723|118.7930"}};

    @After
    public void leaveNanjing() {
        // Clears every NANJING property, even in tests that never set them, so no location carries
        // over to the next test.
        for (String[] p : NANJING) System.clearProperty(p[0]);
    }

    @Test
    public void doorAdmissionChosenFromTheChoiceScreenIsSubmittedWithItsPhotos() throws Exception {
        // The properties are set before the screen opens, so the map screen can pick them up.
        for (String[] p : NANJING) System.setProperty(p[0], p[1]);
        grantCameraLocationStorage();
        loggedIn();
        AdmissionChoiceActivity choice = open(AdmissionChoiceActivity.class, intent(AdmissionChoiceActivity.class, "state", ""));
        click(choice.findViewById(android.R.id.content), R.id.but_sm_admission);
        // The choice screen finishes itself once it has started the door form.
        assertTrue(choice.isFinishing());
        DoorAdmissionActivity door = follow(nextScreen(choice));
        View form = door.findViewById(android.R.id.content);
        // The review time label appearing shows that the form's initial data has loaded.
        waitFor("the review times", () -> text(form, R.id.tv_pt_sh).equals("普通审核(5个工作日)"));
        // A new door admission starts with a blank nickname.
        assertEquals("", text(form, R.id.et_nick));
        type(door, R.id.et_nick, "小周上门保洁");
        type(door, R.id.et_realname, "周敏");
        // Choosing cb_woman is stored below as sex 2.
        click(form, R.id.cb_woman);
        type(door, R.id.et_id_card, "43010419900101002X");
        click(form, R.id.tv_ssq);
        SelectAddressMapAty map = follow(screenAfter(door));
        RecyclerView places = map.findViewById(R.id.lv_content);
        settle("the places nearby", () -> places.getAdapter().getItemCount() > 0 && places.getChildCount() > 0);
        // The first place is 德基广场 at 江苏省南京市玄武区中山路18号. The region is saved as 江苏省南京市玄武区, and the
        // address as the street part followed by the place name, 中山路18号德基广场.
        places.getChildAt(0).performClick();
        waitFor("the region", () -> text(form, R.id.tv_ssq).length() > 0);
        click(form, R.id.tv_ffxm);
        // The service picker dialog holds two ListViews, a category column followed by its items.
        List<ListView> columns = lists(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // Item 3 of the first column and item 1 of the second give 家政保洁/深度保洁, saved as distinguish
        // 402.
        pickItem(columns.get(0), 3);
        pickItem(columns.get(1), 1);
        assertEquals("家政保洁/深度保洁", text(form, R.id.tv_ffxm));
        // Each of the four photo views is filled by camera.
        for (int id : new int[]{R.id.iv_cover, R.id.iv_id_a, R.id.iv_id_b, R.id.iv_id_c}) {
            click(form, id);
            tapInDialog("拍照");
        }
        // The other field turns non-empty only once the uploads have finished.
        waitFor("the photos", () -> !((String) field(door, "other")).isEmpty());
        // Choosing normal review submits at once with no payment, returning to MainActivity.
        click(form, R.id.tv_pt_sh);

        assertEquals(MainActivity.class.getName(), screenAfter(door).getComponent().getClassName());
        JsonObject a = mine("admissions");
        // s_type 0 and examine 0 are the values this door admission, submitted for normal review,
        // is stored with.
        assertEquals("0", a.get("s_type").getAsString());
        assertEquals("0", a.get("examine").getAsString());
        assertEquals("周敏", a.get("realname").getAsString());
        assertEquals("2", a.get("sex").getAsString());
        assertEquals("402", a.get("distinguish").getAsString());
        assertEquals("江苏省南京市玄武区", a.get("p_c_a").getAsString());
        assertEquals("中山路18号德基广场", a.get("address").getAsString());
        // side holds an uploaded file name beginning with up rather than a local path.
        assertTrue(a.get("side").getAsString().startsWith("up"));
    }

    @Test
    public void settingsShowTheProfileAndLeadARefusedShopToItsReasonAndForm() throws Exception {
        loggedIn();
        // state 5 with an empty icon path; the nickname shown comes from the nikeName extra.
        SetUpActivity setUp = open(SetUpActivity.class, intent(SetUpActivity.class, "state", "5",
                "userIconPath", "", "nikeName", "李师傅", "is_success_service", "0"));
        waitFor("the profile", () -> text(setUp.findViewById(android.R.id.content), R.id.user_nike).equals("李师傅"));
        // The click below is made only after shopExamineResponse is set, so it acts on the fetched
        // review state.
        waitFor("the review state", () -> field(setUp, "shopExamineResponse") != null);
        click(setUp.findViewById(android.R.id.content), R.id.my_authentication);

        ReviewProgressAty review = follow(nextScreen(setUp));
        // The refused application's reason and submission time come from the server record.
        assertEquals("营业执照照片模糊，请重新上传", text(review.getWindow().getDecorView(), R.id.fail_reason));
        assertEquals("2024-05-06 10:20:00", text(review.getWindow().getDecorView(), R.id.submit_time1));
        click(review.getWindow().getDecorView(), R.id.change_review);
        ShopManagementAty form = follow(nextScreen(review));
        waitFor("the saved application", () -> text(form.getWindow().getDecorView(), R.id.shop_name_et).equals("李师傅家电维修店"));
    }

    @Test
    public void resubmittedCertificationFormGoesToReviewOnTheStandIn() throws Exception {
        loggedIn();
        ShopManagementAty form = open(ShopManagementAty.class, intent(ShopManagementAty.class, "state", "5"));
        // The ID number appearing shows the saved application has loaded into the form.
        waitFor("the saved application", () -> text(form.getWindow().getDecorView(), R.id.id_card_num).equals("440106198503152318"));
        assertEquals("家政保洁/日常保洁", text(form.getWindow().getDecorView(), R.id.service_item));
        type(form, R.id.address_info, "天河路385号103铺");
        // bottom_change_review_way resubmits the form and opens the review progress screen.
        click(form.getWindow().getDecorView(), R.id.bottom_change_review_way);

        Intent next = nextScreen(form);
        assertEquals(ReviewProgressAty.class.getName(), next.getComponent().getClassName());
        JsonObject a = mine("admissions");
        // examine and examine_status go back to 0 and the edited address is saved, while the
        // licence file name is kept.
        assertEquals("0", a.get("examine").getAsString());
        assertEquals("0", a.get("examine_status").getAsString());
        assertEquals("天河路385号103铺", a.get("address").getAsString());
        assertEquals("license_10086.png", a.get("business").getAsString());
        ReviewProgressAty review = follow(next);
        assertTrue(text(review.getWindow().getDecorView(), R.id.authenticationing).contains("5个工作日"));
    }

    @Test
    public void shopAdmissionWithANewIdPhotoAsksToPayTheFastReview() throws Exception {
        grantCameraLocationStorage();
        loggedIn();
        ShopAdmissionActivity shop = open(ShopAdmissionActivity.class, intent(ShopAdmissionActivity.class, "state", "5"));
        // The region appearing shows the saved application has loaded.
        waitFor("the saved application", () -> text(shop.findViewById(android.R.id.content), R.id.tv_ssq).equals("广东省-广州市-天河区"));
        assertEquals("快速审核(1个工作日)", text(shop.findViewById(android.R.id.content), R.id.tv_vip_sh));
        click(shop.findViewById(android.R.id.content), R.id.iv_id_a);
        tapInDialog("拍照");
        // Waits until reverse no longer starts with http, meaning the new photo replaced the saved
        // URL.
        waitFor("the photo", () -> !((String) field(shop, "reverse")).startsWith("http"));
        // Here fast review opens payment instead of submitting directly.
        click(shop.findViewById(android.R.id.content), R.id.tv_vip_sh);

        Intent pay = nextScreen(shop);
        assertEquals(HHTPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject a = mine("admissions");
        // The fast review costs 99.00. The order number handed to payment is the admission's own,
        // backed by an unpaid recharge order for user 10086 titled 入驻快速审核.
        assertEquals("99.00", pay.getStringExtra("price"));
        assertEquals(a.get("order_number").getAsString(), pay.getStringExtra("order"));
        assertEquals("1", a.get("examine_status").getAsString());
        assertEquals("0", a.get("pay_status").getAsString());
        assertTrue(state("goods").getAsJsonArray("recharge_orders").toString().contains("\"order_number\":\""
                + pay.getStringExtra("order") + "\",\"uid\":10086,\"fee\":\"99.00\",\"title\":\"入驻快速审核\",\"status\":\"unpaid\""));
        // iv_id_a sets reverse, so reverse changes from its old file name while positive keeps
        // idcard_back_10086.png.
        assertNotEquals("idcard_front_10086.png", a.get("reverse").getAsString());
        assertEquals("idcard_back_10086.png", a.get("positive").getAsString());
        // The admission screen stays open under the payment screen.
        assertFalse(shop.isFinishing());
    }

    @Test
    public void shopProfileSavesAnAddedCityAGalleryPhotoAndHoursPastMidnight() throws Exception {
        // A 64x48 JPEG is written to the public pictures folder so the gallery has an image to
        // pick.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF4A90D9);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "storefront.jpg"))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        grantCameraLocationStorage();
        loggedIn();
        MyAdmissionActivity profile = open(MyAdmissionActivity.class, intent(MyAdmissionActivity.class, "type", "5", "state", "5"));
        // Hours of 08:00~22:00 show the saved profile has loaded.
        waitFor("the saved profile", () -> text(profile.findViewById(android.R.id.content), R.id.tv_start_end).equals("08:00~22:00"));
        ListView cities = profile.findViewById(R.id.mlv_ssq);
        assertEquals("广东省-广州市-天河区", cities.getAdapter().getItem(0));
        click(profile.findViewById(android.R.id.content), R.id.but_add_ssq);
        // but_add_ssq adds a second, empty city row.
        waitFor("the new row", () -> cities.getChildCount() == 2);
        click(cities.getChildAt(1), R.id.tv_ssq);
        // Confirming the region dialog without changing it gives 广东省-广州市-荔湾区, saved as areaid
        // 440103.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("广东省-广州市-荔湾区", cities.getAdapter().getItem(1));
        click(profile.findViewById(android.R.id.content), R.id.selectTime);
        // Submitting the time picker unchanged gives an end of midnight. This is shown as
        // (次日)00:00 and saved as is_tomorrow 1 with end_time 次日00:00.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnSubmit);
        assertEquals("08:00~ (次日)00:00", text(profile.findViewById(android.R.id.content), R.id.tv_start_end));
        ListView photos = profile.findViewById(R.id.mlv_js_image);
        // Two cells before picking and three after, while two photos are saved: the cell at index
        // 1 is the add button.
        waitFor("the photo cells", () -> photos.getChildCount() == 2);
        click(photos.getChildAt(1), R.id.btn_add_photo);
        tapInDialog("打开相册");
        AlertDialog gallery = (AlertDialog) waitForDialog("the gallery");
        // Picks the first gallery entry and confirms with OK.
        gallery.getListView().performItemClick(gallery.getListView().getChildAt(0), 0, 0);
        gallery.getButton(OK).performClick();
        waitFor("the picked photo", () -> photos.getAdapter().getCount() == 3);
        type(profile, R.id.et_js, "空调清洗、冰箱维修，当天上门。");
        click(profile.findViewById(android.R.id.content), R.id.tv_up);

        // The screen closes itself after a successful upload.
        waitFor("the screen closed", profile::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject c = mine("certifications");
        // Index 1 is the added city row.
        assertEquals("440103", c.getAsJsonArray("address").get(1).getAsJsonObject().get("areaid").getAsString());
        assertEquals("空调清洗、冰箱维修，当天上门。", c.get("introduce").getAsString());
        assertEquals(2, c.getAsJsonArray("photos").size());
        assertEquals("shop_photo_10086_1.png", c.getAsJsonArray("photos").get(0).getAsString());
        assertEquals("1", c.get("is_tomorrow").getAsString());
        assertEquals("次日00:00", c.get("end_time").getAsString());
    }

    @Test
    public void idNumberTheStandInRefusesIsShownAndNothingChanges() {
        loggedIn();
        ShopAdmissionActivity shop = open(ShopAdmissionActivity.class, intent(ShopAdmissionActivity.class, "state", "5"));
        waitFor("the saved application", () -> text(shop.findViewById(android.R.id.content), R.id.et_id_card).length() > 0);
        // 17 digits, one short of the 18-digit number saved before, so the server refuses it.
        type(shop, R.id.et_id_card, "44010619850315231");
        click(shop.findViewById(android.R.id.content), R.id.tv_pt_sh);

        assertEquals("身份证号码格式不正确", waitForToast());
        // examine keeps its earlier value 2 and the screen stays open.
        assertEquals("2", mine("admissions").get("examine").getAsString());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void paidFastReviewIsResubmittedWithoutPayingAgain() throws Exception {
        // Marks the saved admission as fast review, already paid, before logging in. %22 is a
        // URL-encoded double quote, so each value is the JSON string "1".
        admin("__set?area=legacy&path=admissions.0.examine_status&value=%221%22");
        admin("__set?area=legacy&path=admissions.0.pay_status&value=%221%22");
        loggedIn();
        ShopAdmissionActivity shop = open(ShopAdmissionActivity.class, intent(ShopAdmissionActivity.class, "state", "5"));
        // With the fast review already paid, the normal review option is hidden.
        waitFor("the saved application", () -> shop.findViewById(R.id.tv_pt_sh).getVisibility() == View.GONE);
        click(shop.findViewById(android.R.id.content), R.id.tv_vip_sh);

        // Submitting goes straight to MainActivity instead of HHTPayActivity.
        Intent next = screenAfter(shop);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", mine("admissions").get("pay_status").getAsString());
        // No order number is stored and no recharge order is created, so nothing is charged twice.
        assertEquals("", mine("admissions").get("order_number").getAsString());
        assertEquals(0, state("goods").getAsJsonArray("recharge_orders").size());
    }
}
