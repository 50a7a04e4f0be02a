package com.milarix.meishuango2oshop.legacy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milarix.meishuango2oshop.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the legacy screens' tests: intents with extras, the stand-in's state as JSON, sheets and dialogs. */
abstract class LegacyBase extends AppTest {

    static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /** The next screen the activity starts, past the system's permission prompt (an intent without a component). */
    static Intent screenAfter(Activity from) {
        Intent next = nextScreen(from);
        while (next.getComponent() == null) next = nextScreen(from);
        return next;
    }

    /** As waitFor, letting the app's clock run too (the map animates before it lists places). */
    static void settle(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** One area of the stand-in's state. */
    static JsonObject area(String name) {
        return JsonParser.parseString(admin("__state")).getAsJsonObject().getAsJsonObject(name);
    }

    /** The merchant's entry of a legacy list (admissions, certifications, balances, users). */
    static JsonObject mine(String list) {
        for (JsonElement e : area("legacy").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(UID)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject merchant() {
        return area("account").getAsJsonArray("merchants").get(0).getAsJsonObject();
    }

    static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the button of the open ActionSheet that reads title. */
    static void chooseInSheet(FragmentActivity screen, String title) {
        DialogFragment[] sheet = new DialogFragment[1];
        waitFor("an action sheet", () -> (sheet[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("actionSheet")) != null && sheet[0].getDialog() != null);
        clickText(sheet[0].getDialog().getWindow().getDecorView(), title);
    }

    /** Taps the first shown view whose text is text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("no view reading " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for an AlertDialog (AlertView) and taps its button which (DialogInterface.BUTTON_*). */
    static void answerAlert(int which) {
        Dialog[] d = new Dialog[1];
        waitFor("an alert", () -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && d[0].isShowing());
        ((AlertDialog) d[0]).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE;

    /** A screen's private field, to wait for an answer the screen keeps without showing it. */
    static Object field(Object screen, String name) {
        try {
            Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
