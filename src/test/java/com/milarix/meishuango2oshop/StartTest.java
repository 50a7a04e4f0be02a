/*
 * Tests the launcher's start-up against a reset backend. The tests cover the agreement dialog and
 * its two outcomes, the two links inside it, routing to LoginActivity or MainActivity by stored
 * preferences, the version check against the backend's account.version.code, and the daily SMS
 * counter kept in preferences. Each test opens LauncherActivity and then waits for the screen it
 * starts, a dialog or a file. Afterwards it checks the started intent and the stored preferences.
 * Setting isShowD to true stands for an agreement already given, because agreeing is shown to set
 * it.
 */
package com.milarix.meishuango2oshop;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.ui.activity.LoginActivity;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void agreeingChecksTheVersionAndOpensTheLoginScreen() throws Exception {
        LauncherActivity launcher = open(LauncherActivity.class);
        Dialog agreement = waitForDialog("the agreement dialog");
        // The buttons sit under the dialog's content view; click idles the looper afterwards, so
        // the app's reaction has already run.
        click(agreement.findViewById(android.R.id.content), R.id.agree_agreement_btn);

        // nextScreen keeps idling the looper, so answers from background requests can arrive
        // before the launcher moves on.
        Intent next = nextScreen(launcher);
        // No uid is stored, so the start goes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceHelper.getBoolean("isShowD", false));
        assertTrue(launcher.isFinishing());
        // Starting the intent checks that the login screen can be built from exactly what the
        // launcher sent.
        follow(next);
    }

    @Test
    public void aStoredSessionOpensTheMainScreen() throws Exception {
        PreferenceHelper.putBoolean("isShowD", true);
        // A stored uid is what turns the destination from LoginActivity into MainActivity, as a
        // comparison with the first test shows.
        PreferenceHelper.putString("uid", UID);
        LauncherActivity launcher = open(LauncherActivity.class);

        Intent next = nextScreen(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        follow(next);
    }

    @Test
    public void aFailedVersionCheckStillOpensTheMainScreen() {
        // "x" is not a number, so the version answer cannot be used; the start still proceeds.
        admin("__set?area=account&path=version.code&value=x");
        PreferenceHelper.putBoolean("isShowD", true);
        PreferenceHelper.putString("uid", UID);
        LauncherActivity launcher = open(LauncherActivity.class);

        assertEquals(MainActivity.class.getName(), nextScreen(launcher).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionDownloadsTheUpdateFromTheServer() throws Exception {
        // A code of 2 makes the app download update.apk instead of opening a screen.
        admin("__set?area=account&path=version.code&value=2");
        PreferenceHelper.putBoolean("isShowD", true);
        PreferenceHelper.putString("uid", UID);
        LauncherActivity launcher = open(LauncherActivity.class);

        File apk = new File(launcher.getExternalFilesDir(null), "update.apk");
        waitFor("the update download", apk::exists);
        // The download is compared byte for byte with the file the backend serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/backend/data/files/update.apk")),
                Files.readAllBytes(apk.toPath()));
        // uid is set to an empty string rather than removed; a removed key would return the null
        // default.
        assertEquals("the session is dropped for the update", "", PreferenceHelper.getString("uid", null));
        // No screen is started while the update runs.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void disagreeingShowsTheSecondDialogWhichCanStillAgree() throws Exception {
        LauncherActivity launcher = open(LauncherActivity.class);
        Dialog agreement = waitForDialog("the agreement dialog");
        // The disagree button closes the first dialog and opens a second one; isShowD stays false
        // until agree_success is tapped.
        click(agreement.findViewById(android.R.id.content), R.id.agree_unAgreement_btn);

        Dialog second = waitForDialog("the second dialog");
        assertFalse(agreement.isShowing());
        assertFalse(PreferenceHelper.getBoolean("isShowD", false));
        click(second.findViewById(android.R.id.content), R.id.agree_success);
        assertEquals(LoginActivity.class.getName(), nextScreen(launcher).getComponent().getClassName());
        assertTrue(PreferenceHelper.getBoolean("isShowD", false));
    }

    @Test
    public void agreementLinksOpenTheUserAgreementAndPrivacyPolicy() {
        LauncherActivity launcher = open(LauncherActivity.class);
        TextView content = waitForDialog("the agreement dialog").findViewById(R.id.content_text);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected in the agreement text.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String label = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // onClick is called on the span with its text view, as a tap on the link would call
            // it.
            link.onClick(content);
            Intent page = nextScreen(launcher);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The span labelled 《用户协议》 must lead to a page ending in /276459.html; the other span
            // must lead to one ending in /276460.html.
            assertTrue(label + " → " + page.getStringExtra("web"), page.getStringExtra("web")
                    .endsWith(label.equals("《用户协议》") ? "/276459.html" : "/276460.html"));
        }
    }

    @Test
    public void theDailySmsCounterRestartsOnANewDayOnly() throws Exception {
        PreferenceHelper.putBoolean("isShowD", true);
        // A stored date from another day with a counter of 7 forces the reset path.
        PreferenceHelper.putString(ConfigServerInterface.PhotoVALIDATION, "2020-12-31");
        PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, 7);
        // Waiting for the next screen makes sure the launcher has finished its start-up checks
        // before the preferences are read.
        nextScreen(open(LauncherActivity.class));
        Calendar c = Calendar.getInstance();
        // The stored date has no zero padding and counts months from 1, because Calendar.MONTH is
        // zero-based.
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH),
                PreferenceHelper.getString(ConfigServerInterface.PhotoVALIDATION, ""));
        // The counter restarts at 1, not 0.
        assertEquals(1, PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 0));

        PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, 7);
        nextScreen(open(LauncherActivity.class));
        // The date now matches today, so the counter set back to 7 is left alone.
        assertEquals("same day: kept", 7, PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 0));
    }
}
