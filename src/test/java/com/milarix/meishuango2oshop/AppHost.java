/*
 * Runs the app under Robolectric as a screen walker. It starts BackendServer on the port of the
 * server.url property, builds LauncherActivity, and then loops on the main looper. Each pass
 * starts any activity that the top screen or the application asks for, and draws each newly
 * showing activity or dialog to a numbered PNG, printing its visible texts. The walk ends once
 * three seconds pass with no screen started and none newly drawn; nothing is ever tapped.
 */
package com.milarix.meishuango2oshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android's part for this app, played by Robolectric. It starts the backend stand-in,
 * then the app as Android does (MyApp, then LauncherActivity from the manifest), starts each screen
 * the app asks for, and shows every screen it reaches as a PNG under target/screens/ with its
 * visible texts printed. It taps nothing: what happens next is the user's.
 * Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Relative to the working directory; created before the first screen is drawn.
     */
    private final File dir = new File("target/screens");
    /**
     * Numbers the PNGs in the order screens appear; it is pre-incremented, so the first file is
     * 01.
     */
    private int shown;
    /**
     * Compared by identity, so a screen is drawn once for as long as it stays on top.
     */
    private Object lastShown;

    @Test
    public void run() throws Exception {
        try {
            // An IOException from starting is taken to mean a server is already listening, and the
            // walk goes on using that one.
            new BackendServer(new URL(System.getProperty("server.url")).getPort()).start();
        } catch (IOException alreadyRunning) {
            System.out.println("backend stand-in already running");
        }
        dir.mkdirs();
        // setup() runs create, start and resume, so the launcher's window exists before the first
        // pass.
        Activity top = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Reset whenever a screen is started or drawn; the loop stops 3000 ms after the last such
        // event.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(top).getNextStartedActivity();
            // A start may come through the application context rather than the activity, so both
            // queues are read; one intent is taken per pass and the rest wait for later passes.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are skipped.
            if (next != null && next.getComponent() != null) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog takes the place of the activity under it; only the latest dialog is
            // looked at.
            Object screen = dialog != null && dialog.isShowing() ? dialog : top;
            if (screen != lastShown) {
                // Idles again so that posted layout work runs before the capture.
                shadowOf(Looper.getMainLooper()).idle();
                show(top, dialog != null && dialog.isShowing() ? dialog : null);
                lastShown = screen;
                quietSince = System.currentTimeMillis();
            }
            // Gives background threads time to post their results to the main looper.
            Thread.sleep(50);
        }
    }

    private void show(Activity activity, Dialog dialog) throws IOException {
        // For example, a third screen that is a dialog over LoginActivity is named
        // "03-LoginActivity-dialog".
        String name = String.format("%02d-%s%s", ++shown, activity.getClass().getSimpleName(), dialog == null ? "" : "-dialog");
        View root = dialog == null ? activity.getWindow().getDecorView() : dialog.getWindow().getDecorView();
        // A view that was never laid out has zero size, and createBitmap needs at least 1×1, so
        // such a screen yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + png.getPath() + ")");
        printTexts(root);
    }

    private static void printTexts(View v) {
        // isShown also checks ancestors, so a hidden view's whole subtree is skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            // Children are visited in child order, so texts print depth-first, top of the tree
            // first.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
