/*
 * Robolectric tests of the main screen around the dashboard: the signing prompt for an unsigned
 * merchant, the message entry and the back key, and the mine tab, whose rows each open a screen.
 * Each test opens home through openHome and then drives the bottom tabs and taps from there.
 */
package com.milarix.meishuango2oshop.home;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.SelfHelpSigningAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.VendorAuthenticationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends HomeAreaTest {

    @Test
    public void unsignedMerchantIsAskedToSignOnTheMainScreen() throws Exception {
        // With platform_signed false, the main screen shows a dialog whose signing button opens
        // the signing page.
        admin("__set?area=account&path=merchants.0.platform_signed&value=false");
        openHome();
        tapInDialog(R.id.goto_signing);
        Intent next = nextScreen(main);
        assertEquals(SelfHelpSigningAty.class.getName(), next.getComponent().getClassName());
        follow(next); // opens with neither text nor type: a blank 签约协议 page
    }

    @Test
    public void messageEntrySwitchesToTheMessageTabAndTheFirstBackOnlyWarns() {
        openHome();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_tab);
        assertEquals(R.id.nav_home, tabs.getSelectedItemId());
        click(home(), R.id.home_message);
        assertEquals(R.id.nav_msg, tabs.getSelectedItemId());

        // Only one back press is sent: it shows a warning toast and the screen stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mineTabShowsTheMerchantAndEachRowOpensItsScreen() throws Exception {
        openHome();
        ((BottomNavigationView) main.findViewById(R.id.bottom_tab)).setSelectedItemId(R.id.nac_shop);
        waitFor("the merchant's name", () -> "李师傅".equals(text(home(), R.id.user_nike)));
        // Each pair holds a view id name and the simple class name of the screen that row should
        // open.
        String[][] rows = {{"ll_xgmm", "ChangePasswordActivity"}, {"ll_tel_bind", "BindTelActivity"},
                {"ll_cjwt", "FaqActivity"}, {"rl_privacy", "WebActivity"}, {"rl_cancel", "CancelAccountActivity"},
                {"ll_gywm", "CommonWebViewAct"}, {"signed_agreement_action", "SelfHelpSigningAty"},
                {"ll_rzxx", "VendorAuthenticationActivity"}};
        Intent next = null;
        for (String[] row : rows) {
            // Ids are looked up by name at run time, and the started class is cut to its simple
            // name by removing everything up to the last dot; the row's id name serves as the
            // failure message.
            click(home(), main.getResources().getIdentifier(row[0], "id", main.getPackageName()));
            next = nextScreen(main);
            assertEquals(row[0], row[1], next.getComponent().getClassName().replaceAll(".*\\.", ""));
            // Only the signing row is checked for the agreement content passed as an extra.
            if (row[1].equals("SelfHelpSigningAty")) assertTrue(next.getStringExtra("webContent").contains("平台服务签约协议"));
        }
        // After the loop, next holds the last row's intent, for the authentication screen, which
        // is followed so its two statuses can be checked.
        VendorAuthenticationActivity vendor = follow(next);
        assertEquals("已认证", text(vendor.getWindow().getDecorView(), R.id.individual_button));
        assertEquals("未认证", text(vendor.getWindow().getDecorView(), R.id.vendor_button));
    }
}
