package com.milarix.meishuango2oshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milarix.meishuango2oshop.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs on this machine (the port of the server.url
 * setting), its state is reloaded before each test, and the app is the one Robolectric starts from
 * the manifest (MyApp, then the screens).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String SERVER = System.getProperty("server.url", "http://localhost:8090/");
    /** The merchant of stubs/server/backend/data/account.json. */
    protected static final String PHONE = "13812345678", PASSWORD = "abc12345", UID = "10086";
    private static BackendServer server;

    @Before
    public void resetBackend() throws IOException {
        if (server == null && call("GET", "__state") == null) {
            server = new BackendServer(new URL(SERVER).getPort()).start();
        }
        call("POST", "__reset");
    }

    /** An admin call to the stand-in, e.g. {@code admin("__set?area=account&path=version.code&value=2")}. */
    protected static String admin(String path) {
        String answer = call("POST", path);
        if (answer == null) fail("backend stand-in refused " + path);
        return answer;
    }

    private static String call(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
            c.setRequestMethod(method);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The app after the privacy agreement (MyApp.initOther) and with a stored session. */
    protected static void loggedIn() {
        PreferenceHelper.putBoolean("isShowD", true);
        MyApp.getInstance().initOther();
        PreferenceHelper.putString("uid", UID);
        PreferenceHelper.putString("api_token", stateOf("account").split("\"api_token\":\"")[1].split("\"")[0]);
    }

    protected static String stateOf(String area) {
        return call("GET", "__state").split("\"" + area + "\":", 2)[1];
    }

    /** Runs the main looper until the condition holds; network answers arrive there from other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the activity to start another screen and returns that intent. */
    protected static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static Dialog waitForDialog(String what) {
        Dialog[] d = new Dialog[1];
        waitFor(what, () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing());
        return d[0];
    }

    protected static String waitForToast() {
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) fail("no view " + root.getResources().getResourceEntryName(id));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
