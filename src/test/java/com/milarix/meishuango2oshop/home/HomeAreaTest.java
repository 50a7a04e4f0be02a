package com.milarix.meishuango2oshop.home;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.milarix.meishuango2oshop.AppTest;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's tests: the dashboard, taps in dialogs, the merchant's home state. */
public abstract class HomeAreaTest extends AppTest {
    protected MainActivity main;

    /** The logged-in merchant's main screen, once the dashboard has loaded (the permissions it asks for granted). */
    protected void openHome() {
        loggedIn();
        grantCameraLocationStorage();
        main = open(MainActivity.class);
        waitFor("the dashboard", () -> !text(home(), R.id.home_title).isEmpty());
    }

    protected View home() {
        return main.findViewById(R.id.content_fl);
    }

    /** What pulling the dashboard down does. */
    protected void pullToRefresh() {
        ((SmartRefreshLayout) home().findViewById(R.id.refresh_layout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Sets a value of the merchant's part of the home state, e.g. set("business.is_disabled", "1"). */
    protected static void set(String path, String value) {
        try {
            admin("__set?area=home&path=merchants." + UID + "." + path + "&value=" + java.net.URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a showing dialog that holds the view id, and taps the view. */
    protected static void tapInDialog(int id) {
        click(dialogWith(id).findViewById(android.R.id.content), id);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
