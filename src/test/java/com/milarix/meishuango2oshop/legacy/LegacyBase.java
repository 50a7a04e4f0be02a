package com.milarix.meishuango2oshop.legacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milarix.meishuango2oshop.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the legacy screens' tests: intents with extras, the stand-in's state as JSON, alerts. */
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

    /** The merchant's entry of a legacy list (admissions, certifications, balances, users). */
    static JsonObject mine(String list) {
        for (JsonElement e : state("legacy").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(UID)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject merchant() {
        return state("account").getAsJsonArray("merchants").get(0).getAsJsonObject();
    }

    /** Waits for an AlertDialog (AlertView) and taps its button which (DialogInterface.BUTTON_*). */
    static void answerAlert(int which) {
        Dialog[] d = new Dialog[1];
        waitFor("an alert", () -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && d[0].isShowing());
        ((AlertDialog) d[0]).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE;
}
