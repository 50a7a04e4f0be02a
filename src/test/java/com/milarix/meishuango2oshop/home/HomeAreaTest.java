package com.milarix.meishuango2oshop.home;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milarix.meishuango2oshop.AppTest;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.fragment.HomePageFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's tests: dialogs found by what they hold, taps on texts, the merchant's home state. */
public abstract class HomeAreaTest extends AppTest {
    protected MainActivity main;

    /** The logged-in merchant's main screen, once the dashboard has loaded (the permissions it asks for granted). */
    protected void openHome() {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = open(MainActivity.class);
        waitFor("the dashboard", () -> !text(home(), R.id.home_title).isEmpty());
    }

    protected View home() {
        return main.findViewById(R.id.content_fl);
    }

    /** What pulling the dashboard down does. */
    protected void pullToRefresh() {
        HomePageFragment fragment = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
        fragment.onRefresh((SmartRefreshLayout) home().findViewById(R.id.refresh_layout));
    }

    /** Sets a value of the merchant's part of the home state, e.g. set("business.is_disabled", "1"). */
    protected static void set(String path, String value) {
        try {
            admin("__set?area=home&path=merchants." + UID + "." + path + "&value=" + java.net.URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a showing dialog that holds the view id. */
    protected static Dialog dialogWith(int id) {
        Dialog[] d = new Dialog[1];
        waitFor("a dialog with view " + id, () -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && x.findViewById(id) != null) return (d[0] = x) != null;
            }
            return false;
        });
        return d[0];
    }

    /** Waits for a showing dialog that holds the view id, and taps the view. */
    protected static void tapInDialog(int id) {
        click(dialogWith(id).findViewById(android.R.id.content), id);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for a showing dialog that shows the text, and taps the text. */
    protected static void tapInDialog(String text) {
        View[] v = new View[1];
        waitFor("a dialog showing " + text, () -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && (v[0] = withText(x.getWindow().getDecorView(), text)) != null) return true;
            }
            return false;
        });
        v[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) fail("no text " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
