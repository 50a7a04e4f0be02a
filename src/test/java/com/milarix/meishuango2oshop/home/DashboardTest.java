/*
 * Robolectric tests of the merchant's dashboard inside the main screen. They cover its figures and
 * refresh, and the grid cells and buttons that first need a passed verification and a shop. They
 * also cover the disabled-account dialog, which leads to an appeal with uploaded photos, to the
 * wallet or to logging out, and the renewal popup for an expired phone service. Each test changes
 * the merchant's home state through set or admin, either before openHome or before pullToRefresh
 * reloads it. The refused helper checks one blocked tap, and picture writes the images the gallery
 * then offers.
 */
package com.milarix.meishuango2oshop.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.FWZXAct;
import com.milarix.meishuango2oshop.ui.activity.LoginActivity;
import com.milarix.meishuango2oshop.ui.activity.MyMoneyAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.ApplyRecordActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.RecoveryOperationActivity;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends HomeAreaTest {

    /**
     * Clicks a grid cell by position, with no item view and the position as its id; when allowed,
     * position 0 opens shop management.
     */
    private void tapGrid(int position) {
        GridView grid = home().findViewById(R.id.home_page_grid);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void dashboardShowsTheMerchantsFiguresRefreshesAndOpensShopManagement() {
        openHome();
        assertEquals("李师傅家电维修", text(home(), R.id.home_title));
        assertEquals("3268.5", text(home(), R.id.income_count));
        assertEquals("1520", text(home(), R.id.visitor_count));
        assertEquals("已通过", text(home(), R.id.attestation_button));

        set("business.money", "4000.25");
        pullToRefresh();
        waitFor("the refreshed income", () -> "4000.25".equals(text(home(), R.id.income_count)));

        tapGrid(0);
        assertEquals("com.milarix.meishuango2oshop.ui.activity.newpage.ShopManagementActivity",
                nextScreen(main).getComponent().getClassName());
    }

    /** Taps the view and expects the "complete admission" hint instead of a screen; closes the hint. */
    private void refused(Runnable tap) {
        // Earlier dialogs are cleared so that the hint found is the one this tap opens.
        ShadowDialog.reset();
        tap.run();
        Dialog hint = dialogWith(R.id.dialog_ok);
        assertEquals("您还没有完成开店入驻流程，完成开店入驻后才可使用该功能哦。", text(hint.findViewById(android.R.id.content), R.id.dialog_content));
        click(hint.findViewById(android.R.id.content), R.id.dialog_ok);
        // Takes every intent started so far and fails if any of them names a screen class, so a
        // refused tap may start only intents without a component.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
    }

    @Test
    public void gridNeedsAPassedVerificationAndAShop() {
        set("auths.0.is_pass", "0");
        openHome();
        assertEquals("审核中", text(home(), R.id.attestation_button));
        // All four grid cells are refused while verification is pending; the index is copied into
        // a local because the lambda needs an effectively final value.
        for (int i = 0; i < 4; i++) {
            int position = i;
            refused(() -> tapGrid(position));
        }
        refused(() -> click(home(), R.id.phone_button));
        // The refused taps leave the home tab selected.
        assertEquals(R.id.nav_home, ((BottomNavigationView) main.findViewById(R.id.bottom_tab)).getSelectedItemId());

        set("auths.0.is_pass", "1");
        // With verification passed but the shop list empty, grid cell 3 and the putaway button are
        // still refused.
        admin("__set?area=shops&path=shops&value=[]");
        pullToRefresh();
        waitFor("the passed verification", () -> "已通过".equals(text(home(), R.id.attestation_button)));
        refused(() -> tapGrid(3));
        refused(() -> click(home(), R.id.putaway_button));
    }

    /**
     * Writes a 64 by 48 single-colour JPEG at quality 90, creating the folder first, so that the
     * public pictures directory has real images to pick.
     */
    private static void picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void disabledMerchantAppliesToResumeWithPhotosAndSeesTheApplication() throws Exception {
        set("business.is_disabled", "1");
        set("business.disabled_reason", "近30天内多次爽约，账号暂停接单");
        openHome();
        // A disabled merchant gets a dialog on opening home that carries the disable reason; its
        // sure button leads to the appeal screen.
        Dialog exit = dialogWith(R.id.dialog_exit);
        assertEquals("近30天内多次爽约，账号暂停接单", text(exit.findViewById(android.R.id.content), R.id.dialog_content));
        click(exit.findViewById(android.R.id.content), R.id.dialog_sure);
        RecoveryOperationActivity recovery = follow(nextScreen(main));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (String name : new String[]{"service_done.jpg", "customer_chat.jpg"}) picture(new File(pictures, name));
        RecyclerView photos = recovery.findViewById(R.id.update_photo_recycler);
        // The first item of the photo list carries the upload button; in the gallery list, items 0
        // and 1 are chosen before confirming.
        photos.getChildAt(0).findViewById(R.id.upload_img).performClick();
        tapInDialog("打开相册");
        ListView gallery = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        gallery.performItemClick(null, 0, 0);
        gallery.performItemClick(null, 1, 1);
        tapInDialog("确定");
        // The count reaching 3 marks that both uploads have finished.
        waitFor("both uploaded photos", () -> photos.getAdapter().getItemCount() == 3);
        type(recovery, R.id.shop_subsidiary_edit, "已与客户沟通并补做服务，保证今后按时上门");
        click(recovery.getWindow().getDecorView(), R.id.submit_button);
        waitFor("the confirmation", () -> "提交审核成功，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stateOf("home").contains("\"reason\":\"已与客户沟通并补做服务，保证今后按时上门\""));
        // The stored appeal holds exactly two photo URLs, each an http address under /files/up
        // ending in .jpg.
        assertTrue(stateOf("home").matches("(?s).*\"photos\":\\[\"http[^\"]*/files/up[^\"]*\\.jpg\",\"http[^\"]*/files/up[^\"]*\\.jpg\"\\].*"));

        pullToRefresh();
        // After the refresh, the same dialog's sure button opens the application record instead of
        // the appeal form, now that an application exists.
        click(dialogWith(R.id.dialog_exit).findViewById(android.R.id.content), R.id.dialog_sure);
        ApplyRecordActivity record = follow(nextScreen(main));
        waitFor("the application", () -> text(record.getWindow().getDecorView(), R.id.disabled_reason).length() > 0);
        RecyclerView list = record.findViewById(R.id.apply_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("已与客户沟通并补做服务，保证今后按时上门", text(list.getChildAt(0), R.id.apply_content));
    }

    @Test
    public void expiredPhoneServiceOffersRenewalUnlessTheAccountIsDisabled() {
        set("autophone.status", "2");
        openHome();
        // Phone status 2 changes the phone button's text and shows a renewal popup; the popup
        // closes once its offer opens FWZXAct.
        assertEquals("去续费", text(home(), R.id.phone_button));
        waitFor("the renewal popup", () -> popup() != null && popup().isShowing());
        tapText(popup().getContentView(), "立即开通");
        assertEquals(FWZXAct.class.getName(), nextScreen(main).getComponent().getClassName());
        assertFalse(popup().isShowing());
    }

    @Test
    public void disabledAccountCanOpenTheWalletOrLogOutAndMustExplainItsAppeal() throws Exception {
        set("business.is_disabled", "1");
        set("autophone.status", "2");
        openHome();
        // While the account is disabled, the cancel button of the disabled dialog opens the
        // wallet, and no renewal popup appears even though the phone service has expired.
        tapInDialog(R.id.dialog_cancel);
        assertEquals(MyMoneyAty.class.getName(), nextScreen(main).getComponent().getClassName());
        assertNull("no renewal popup while disabled", popup());

        // Each refresh brings the disabled dialog back, and the next tap needs it.
        pullToRefresh();
        tapInDialog(R.id.dialog_sure);
        RecoveryOperationActivity recovery = follow(nextScreen(main));
        // An empty note is refused with a toast; the form stays open and no application is stored.
        click(recovery.getWindow().getDecorView(), R.id.submit_button);
        waitFor("the refusal", () -> "请填写补充说明".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recovery.isFinishing());
        assertTrue(stateOf("home").contains("\"applies\":[]"));

        pullToRefresh();
        tapInDialog(R.id.dialog_exit);
        Intent login = nextScreen(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logout starts the login screen in a new, cleared task with exactly these flags and
        // finishes the main screen; the uid is read with a non-empty default, so the default alone
        // cannot pass the empty-string check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", PreferenceHelper.getString("uid", "x"));
        assertTrue(main.isFinishing());
    }
}
