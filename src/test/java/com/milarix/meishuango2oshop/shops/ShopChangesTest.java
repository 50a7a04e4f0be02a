package com.milarix.meishuango2oshop.shops;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.newpage.ModificationDetailActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ModificationRecordActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ModificationShopActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Asking for a change of the shop's details, field by field, and the records of those requests. */
public class ShopChangesTest extends ShopTestBase {

    /** The read-only details of the open shop (101), reached from its settings. */
    static ShopMessageActivity details() throws Exception {
        ShopMessageActivity details = open(settings(6, R.id.item_shop_edit, "营业中"), R.id.shop_message);
        waitFor("the shop's details", () -> text(decor(details), R.id.message_name_icon).equals("李师傅家电维修（岳麓店）"));
        assertEquals("修改记录", text(decor(details), R.id.head_right_content));
        return details;
    }

    static ModificationRecordActivity records(Activity from, int count) throws Exception {
        ModificationRecordActivity records = follow(nextScreen(from));
        settle(count + " records", () -> rows(records, R.id.modification_recycler) == count && idle(records, R.id.modification_fresh));
        return records;
    }

    @Test
    public void askingToRenameTheShopAddsARecordAwaitingReview() throws Exception {
        ShopMessageActivity details = details();
        click(decor(details), R.id.shop_name_layout);
        ModificationShopActivity change = follow(nextScreen(details));
        assertEquals("店铺名称", text(decor(change), R.id.head_center_title));
        type(change, R.id.shop_name_edit, "李师傅家电维修（岳麓旗舰店）");
        type(change, R.id.shop_subsidiary_edit, "门店扩大，改用旗舰店名");
        click(decor(change), R.id.head_right_content);
        click(dialogRoot(R.id.goto_update), R.id.goto_update);

        ModificationRecordActivity records = records(change, 3);
        View newest = row(records, R.id.modification_recycler, 0);
        assertEquals("店铺名称", text(newest, R.id.modification_title));
        assertEquals("审核中", text(newest, R.id.modification_btn));
        assertTrue(stateOf("shops").contains("\"shop_name\":\"李师傅家电维修（岳麓旗舰店）\",\"address\":\"\""));
        assertTrue(stateOf("shops").contains("\"description\":\"门店扩大，改用旗舰店名\",\"remark\":\"店铺名称\",\"is_pass\":0"));
        assertTrue(shop(101).contains("\"shop_name\":\"李师傅家电维修（岳麓店）\""));
    }

    @Test
    public void theRecordsFilterByTabAndOpenTheirDetail() throws Exception {
        ShopMessageActivity details = details();
        click(decor(details), R.id.head_right_content);
        ModificationRecordActivity records = records(details, 2);
        assertEquals("店铺LOGO", text(row(records, R.id.modification_recycler, 0), R.id.modification_title));

        ((TabLayout) records.findViewById(R.id.tabs)).getTabAt(2).select();
        settle("the rejected one", () -> rows(records, R.id.modification_recycler) == 1 && idle(records, R.id.modification_fresh));
        View rejected = row(records, R.id.modification_recycler, 0);
        assertEquals("未通过", text(rejected, R.id.modification_btn));
        click(rejected, R.id.modification_button);
        ModificationDetailActivity detail = follow(nextScreen(records));
        assertEquals("未通过", text(decor(detail), R.id.modification_status));
        assertEquals("2024-06-02 09:41:55", text(decor(detail), R.id.create_time_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.logo_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.name_layout).getVisibility());

        ((TabLayout) records.findViewById(R.id.tabs)).getTabAt(3).select();
        settle("the passed one", () -> rows(records, R.id.modification_recycler) == 1
                && text(row(records, R.id.modification_recycler, 0), R.id.modification_btn).equals("已通过"));
        assertEquals("店铺名称", text(row(records, R.id.modification_recycler, 0), R.id.modification_title));
    }

    @Test
    public void aNewAddressPickedOnTheMapIsAskedFor() throws Exception {
        ShopMessageActivity details = details();
        click(decor(details), R.id.shop_address_layout);
        ModificationShopActivity change = follow(nextScreen(details));
        assertEquals("长沙市", text(decor(change), R.id.shop_area_edit));
        click(decor(change), R.id.shop_address_edit);
        pickOnMap(change);
        assertEquals("岳麓区登高路58号岳麓山风景名胜区", text(decor(change), R.id.shop_address_edit));
        click(decor(change), R.id.head_right_content);
        click(dialogRoot(R.id.goto_shopManagement), R.id.goto_shopManagement);
        assertTrue(change.isFinishing());
        assertTrue(stateOf("shops").contains("\"address\":\"岳麓区登高路58号岳麓山风景名胜区\",\"city\":\"长沙市\""));
        assertTrue(stateOf("shops").contains("\"remark\":\"经营地址\",\"is_pass\":0"));
    }
}
