package com.milarix.meishuango2oshop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

    /** Lets the requests the test left running answer, so that no answer lands in the next test's start. */
    @After
    public void finishRequests() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor("the requests the test left running",
                () -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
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
        PreferenceHelper.putString("api_token", state("account").getAsJsonArray("merchants").get(0)
                .getAsJsonObject().get("api_token").getAsString());
    }

    /** The area's state as text, from its opening brace to the end of the whole state. */
    protected static String stateOf(String area) {
        return call("GET", "__state").split("\"" + area + "\":", 2)[1];
    }

    /** One area of the stand-in's state, parsed. */
    protected static JsonObject state(String area) {
        return JsonParser.parseString(admin("__state")).getAsJsonObject().getAsJsonObject(area);
    }

    /** Camera, location and storage allowed (the forms and the map ask for them). */
    protected static void grantCameraLocationStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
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

    /** As waitFor, letting the app's clock run too (refresh layouts and the map animate before they load). */
    protected static void settle(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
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

    /** Waits for a showing dialog that holds the view id (the latest such). */
    protected static Dialog dialogWith(int id) {
        Dialog[] d = new Dialog[1];
        waitFor("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(id) != null) d[0] = x;
            return d[0] != null;
        });
        return d[0];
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

    /** The first shown view under root whose text is exactly text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the first shown view under root whose text is exactly text; fails when none shows it. */
    protected static void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) fail("nothing shows " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private field of the object (a screen keeps some answers without showing them). */
    protected static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
