/*
 * Drives the home activity of the older screens with a logged-in session. It waits for at least
 * ten orders, switches to the shop tab and finds the dashboard fragment once it has a view. It
 * then checks that tapping the review state opens the review-progress screen with the refusal flag
 * and reason as extras.
 */
package com.milarix.meishuango2oshop.legacy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.NewHomeAty;
import com.milarix.meishuango2oshop.ui.activity.ReviewProgressAty;
import com.milarix.meishuango2oshop.ui.fragment.NewHomeFrg;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends LegacyBase {

    @Test
    public void oldHomeOpensOnOrdersAndItsShopTabLeadsARefusedShopToTheReason() {
        loggedIn();
        NewHomeAty home = open(NewHomeAty.class);
        RecyclerView orders = home.findViewById(R.id.rv_order);
        waitFor("the orders", () -> orders.getAdapter().getItemCount() >= 10);
        click(home.getWindow().getDecorView(), R.id.nac_shop);
        // The shop tab lands on page index 2 of the main view pager.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.main_view)).getCurrentItem());
        // A one-element array lets the lambda below hand back the fragment, since a lambda can
        // only read effectively final locals.
        NewHomeFrg[] dash = new NewHomeFrg[1];
        waitFor("the dashboard", () -> {
            // All fragments are scanned, and the last NewHomeFrg found wins; the wait repeats
            // until it also has a view.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof NewHomeFrg) dash[0] = (NewHomeFrg) f;
            return dash[0] != null && dash[0].getView() != null;
        });
        View root = dash[0].getView();
        waitFor("the merchant", () -> text(root, R.id.user_nike).equals("李师傅"));
        // The tap on the state text is made only after the review response has loaded.
        waitFor("the review state", () -> dash[0].getShopExamineResponse() != null);
        // Credit must show exactly two decimals: "12.50" passes, "12.5" or "12" fails.
        assertTrue(text(root, R.id.credit_available).matches("\\d+\\.\\d{2}"));
        click(root, R.id.state_text);

        Intent review = nextScreen(home);
        assertEquals(ReviewProgressAty.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("si", false));
        assertEquals("营业执照照片模糊，请重新上传", review.getStringExtra("reason"));
    }
}
