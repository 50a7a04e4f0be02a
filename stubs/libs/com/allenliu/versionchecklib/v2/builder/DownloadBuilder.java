// Stand-in for CheckVersionLib v2 (not served here): downloads the APK with OkHttp on a background
// thread into the app's external files (or cache) dir, showing a plain dialog with the progress.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final UIData uiData;
    private boolean forceRedownload;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /** When false, an APK already in the download dir is kept and not fetched again. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    /** Makes the update forced: cancelling the dialog calls the listener (the app then closes). */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        this.forceUpdateListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getCacheDir();
        String name = Uri.parse(uiData.getDownloadUrl()).getLastPathSegment();
        final File apk = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        final Handler main = new Handler(Looper.getMainLooper());
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        final Call call = new OkHttpClient().newCall(new Request.Builder().url(uiData.getDownloadUrl()).build());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                call.cancel();
                if (forceUpdateListener != null && !apk.exists()) forceUpdateListener.onShouldForceUpdate();
            }
        });
        dialog.show();
        // An APK already in the download dir is only named in the dialog. The library would open
        // the system installer for it.
        if (!forceRedownload && apk.exists()) {
            dialog.setMessage(uiData.getContent() + "\n已下载: " + apk.getPath());
            return;
        }
        apk.delete();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                File part = new File(apk.getPath() + ".part");
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = response.body().contentLength(), done = 0, shown = -1;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0 && done * 100 / total != shown) {
                                shown = done * 100 / total;
                                post(main, dialog, uiData.getContent() + "\n" + shown + "%");
                            }
                        }
                    }
                    if (!part.renameTo(apk)) throw new IOException("cannot write " + apk);
                    // A finished download is only reported by its path. Nothing opens the
                    // installer, unlike the library, which starts the install itself once the
                    // download completes.
                    result = uiData.getContent() + "\n下载完成: " + apk.getPath();
                } catch (Exception e) {
                    part.delete();
                    result = uiData.getContent() + "\n下载失败: " + e.getMessage();
                }
                post(main, dialog, result);
            }
        }).start();
    }

    private static void post(Handler main, final AlertDialog dialog, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dialog.setMessage(message);
            }
        });
    }
}
