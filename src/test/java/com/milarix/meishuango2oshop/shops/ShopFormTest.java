package com.milarix.meishuango2oshop.shops;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopManagementActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopMessageActivity;
import com.milarix.meishuango2oshop.utils.ScreenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating and resubmitting a shop: the form with its logo, photos, category, city and map address. */
public class ShopFormTest extends ShopTestBase {

    static void chooseClass(String title) {
        View dialog = dialogRoot(R.id.class_recycler);
        RecyclerView classes = dialog.findViewById(R.id.class_recycler);
        waitFor("the categories", () -> classes.getAdapter().getItemCount() == 6);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (withText(classes.getChildAt(i), title) != null) classes.getChildAt(i).performClick();
        }
        click(dialog, R.id.class_sure);
    }

    @Test
    public void creatingAShopListsItAwaitingReview() throws Exception {
        ActivityController<ShopManagementActivity> home = Robolectric.buildActivity(ShopManagementActivity.class).setup();
        ShopManagementActivity list = home.get();
        settle("the shops", () -> rows(list, R.id.shop_recycler) == 7 && idle(list, R.id.shop_refresh));
        click(decor(list), R.id.head_right_content);
        ShopMessageActivity form = follow(nextScreen(list));
        assertEquals("提交审核", text(decor(form), R.id.submit_button));

        type(form, R.id.shop_message_name, "李师傅家电维修（梅溪湖店）");
        click(decor(form), R.id.iv_cover);
        tapInDialog("拍照");
        waitFor("the logo uploaded", () -> ((String) field(form, "cover")).contains("/files/up"));
        RecyclerView photos = form.findViewById(R.id.img_recycler);
        click(photos.getChildAt(0), R.id.upload_img);
        tapInDialog("拍照");
        waitFor("the photo uploaded", () -> photos.getAdapter().getItemCount() == 2);

        click(decor(form), R.id.shop_class_layout);
        chooseClass("家电维修");
        click(decor(form), R.id.shop_area_layout);
        tapText(dialogRoot(R.id.city_recycler), "长沙市");
        assertEquals("长沙市", text(decor(form), R.id.shop_message_area));
        click(decor(form), R.id.shop_address_layout);
        pickOnMap(form);
        assertEquals("岳麓区登高路58号岳麓山风景名胜区", text(decor(form), R.id.message_address_icon));
        type(form, R.id.shop_message_intro, "家电上门维修，修好再付款。");
        click(decor(form), R.id.submit_button);
        waitForToast("提交成功");
        waitFor("the form closed", form::isFinishing);

        String shop = shop(108);
        for (String part : new String[]{"\"shop_name\":\"李师傅家电维修（梅溪湖店）\"", "\"distinguish_id\":\"1\"",
                "\"cityid\":\"430100\"", "\"business_status\":0", "\"intro\":\"家电上门维修，修好再付款。\""}) {
            assertTrue(part + " in " + shop, shop.contains(part));
        }
        assertTrue(shop, shop.matches(".*\"cover\":\"http://[^\"]+/files/up[^\"]+\\.jpg\",\"photos\":\\[\"http://[^\"]+/files/up.*"));
        home.pause().stop().restart().start().resume();
        settle("the new shop listed", () -> rows(list, R.id.shop_recycler) == 8);
        View first = row(list, R.id.shop_recycler, 0);
        assertEquals("李师傅家电维修（梅溪湖店）", text(first, R.id.item_shop_name));
        assertEquals("待审核", status(first));
    }

    @Test
    public void aRejectedShopIsResubmittedWithoutThePhotoTakenOff() throws Exception {
        ShopManagementActivity list = shops(7);
        click(row(list, R.id.shop_recycler, 0), R.id.item_shop_submit);
        ShopMessageActivity form = follow(nextScreen(list));
        waitFor("the shop's details", () -> text(decor(form), R.id.shop_message_name).equals("李师傅家电维修（株洲店）"));
        assertEquals("驳回原因：店铺LOGO不清晰，请重新上传", text(decor(form), R.id.shop_status_content));
        assertEquals("重新提交", text(decor(form), R.id.submit_button));

        RecyclerView photos = form.findViewById(R.id.img_recycler);
        click(photos.getChildAt(0), R.id.btn_delete_photo);
        click(photos.getChildAt(0), R.id.upload_img);
        tapInDialog("拍照");
        waitFor("the new photo", () -> photos.getAdapter().getItemCount() == 2 && photos.getChildCount() == 2);
        click(decor(form), R.id.iv_cover);
        tapInDialog("拍照");
        waitFor("the new logo", () -> ((String) field(form, "cover")).contains("/files/up"));
        click(decor(form), R.id.submit_button);
        waitForToast("提交成功");

        String shop = shop(107);
        assertTrue(shop, shop.contains("\"business_status\":0") && shop.contains("\"not_pass_reason\":\"\""));
        assertTrue(shop, shop.matches(".*\"cover\":\"http://[^\"]+/files/up[^\"]+\",\"photos\":\\[\"http://[^\"]+/files/up[^\"]+\"\\].*"));
    }

    @Test
    public void aShopFormWithoutANameIsNotSent() throws Exception {
        ShopManagementActivity list = shops(7);
        click(decor(list), R.id.head_right_content);
        ShopMessageActivity form = follow(nextScreen(list));
        type(form, R.id.shop_message_intro, "家电上门维修");
        click(decor(form), R.id.submit_button);
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.shop_message_name, "李师傅家电维修");
        click(decor(form), R.id.submit_button);
        assertEquals("请选择店铺LOGO", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stateOf("shops").contains("\"id\":108"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCityListIsSortedAndGroupedByLetter() throws Exception {
        ShopManagementActivity list = shops(7);
        click(decor(list), R.id.head_right_content);
        ShopMessageActivity form = follow(nextScreen(list));
        click(decor(form), R.id.shop_area_layout);
        View dialog = dialogRoot(R.id.city_recycler);
        RecyclerView cities = dialog.findViewById(R.id.city_recycler);
        String[] sorted = {"北京市", "长沙市", "常德市", "成都市", "广州市", "衡阳市", "南京市", "上海市", "深圳市", "武汉市",
                "湘潭市", "岳阳市", "株洲市"};
        assertEquals(sorted.length, cities.getAdapter().getItemCount());
        for (int i = 0; i < cities.getChildCount(); i++) {
            View city = cities.getChildAt(i);
            int position = cities.getChildAdapterPosition(city);
            assertEquals(sorted[position], text(city, R.id.cp_list_item_name));
            boolean opensSection = position == 0 || !sorted[position].equals("常德市") && !sorted[position].equals("成都市")
                    && !sorted[position].equals("深圳市");
            assertEquals(sorted[position], opensSection, cities.getLayoutManager().getTopDecorationHeight(city) > 0);
        }

        View index = dialog.findViewById(R.id.sideIndex);
        float letterHeight = (index.getHeight() - ScreenUtil.getNavigationBarHeight(form)) / 27f; // A..Z, #
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, letterHeight * 6.5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, ((LinearLayoutManager) cities.getLayoutManager()).findFirstVisibleItemPosition());
        tapText(dialog, "广州市");
        assertEquals("广州市", text(decor(form), R.id.shop_message_area));
    }
}
