/*
 * Checks four standalone screens. The sign-result screen handles a refused signing, and a mine
 * screen answers its rows with toasts. The service editor shows its rules dialog and then the
 * business chooser, and the city picker returns a searched city as its activity result. Only the
 * city test logs in.
 */
package com.milarix.meishuango2oshop.legacy;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.CitySelectActivity;
import com.milarix.meishuango2oshop.ui.activity.SelfHelpSigningAty;
import com.milarix.meishuango2oshop.ui.activity.SignResultAty;
import com.milarix.meishuango2oshop.ui.activity.newpage.MineActivity;
import com.milarix.meishuango2oshop.ui.activity.newpage.ReleaseServiceActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends LegacyBase {

    @Test
    public void refusedSigningOffersToSignAgain() {
        // The sign_result extra "0" selects the refused case, with its title and visible call
        // control.
        SignResultAty result = open(SignResultAty.class, intent(SignResultAty.class, "sign_result", "0"));
        View root = result.findViewById(android.R.id.content);
        assertEquals("已拒绝签约", text(root, R.id.sign_result_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.sign_result_call_phone).getVisibility());
        click(root, R.id.sign_result_action);

        Intent next = nextScreen(result);
        assertEquals(SelfHelpSigningAty.class.getName(), next.getComponent().getClassName());
        // Signing again passes an empty agreement extra and closes the result screen.
        assertEquals("", next.getStringExtra("signed_agreement"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void mineMockUpAnswersEachRowWithAToast() {
        MineActivity mine = open(MineActivity.class);
        click(mine.getWindow().getDecorView(), R.id.bind_wechat);
        assertEquals("绑定微信", waitForToast());
        click(mine.getWindow().getDecorView(), R.id.mine_verify);
        assertEquals("认证", waitForToast());
    }

    @Test
    public void serviceEditorShowsItsRulesThenTheBusinessChooser() {
        ReleaseServiceActivity editor = open(ReleaseServiceActivity.class);
        Dialog rules = waitForDialog("the rules");
        // The rules dialog's button must dismiss it before the chooser is opened.
        click(rules.getWindow().getDecorView(), R.id.release_hint_button);
        assertFalse(rules.isShowing());
        // Eleven business entries are loaded by the time the rules are closed.
        assertEquals(11, editor.getBusinessData().size());
        click(editor.getWindow().getDecorView(), R.id.choose_business);
        Dialog chooser = waitForDialog("the business chooser");
        // The chooser must be a new dialog, not the rules dialog shown again.
        assertNotSame(rules, chooser);
        assertTrue(chooser.findViewById(R.id.choose_business_recycler) != null);
    }

    @Test
    public void citySearchPicksACityFromTheStandInsList() {
        loggedIn();
        CitySelectActivity cities = open(CitySelectActivity.class);
        RecyclerView rows = cities.findViewById(R.id.cp_city_recyclerview);
        waitFor("the cities", () -> rows.getAdapter().getItemCount() > 5);
        // Position 0 holds the located city; the group must have more than one child before its
        // text is searched.
        waitFor("the located city", () -> rows.findViewHolderForAdapterPosition(0) != null
                && ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView).getChildCount() > 1
                && withText(rows.findViewHolderForAdapterPosition(0).itemView, "长沙市") != null);
        type(cities, R.id.cp_search_box, "南京");
        // The search leaves three items, and the third one's item view is itself a TextView
        // holding the match.
        waitFor("the search result", () -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(2) != null
                && ((TextView) rows.findViewHolderForAdapterPosition(2).itemView).getText().toString().equals("南京市"));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(cities.isFinishing());
        // Picking a city finishes with result code 200 and the city under the "name" extra.
        assertEquals(200, shadowOf(cities).getResultCode());
        assertEquals("南京市", shadowOf(cities).getResultIntent().getStringExtra("name"));
    }
}
