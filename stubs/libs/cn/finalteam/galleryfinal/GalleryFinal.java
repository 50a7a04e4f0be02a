// Stand-in for GalleryFinal (not served here): a dialog picks pictures from the public Pictures folder; the camera, which is not here, "takes" a picture by writing a small solid-colour JPEG into the cache dir.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    /** The resumed activity, which the picker dialog is shown on. */
    private static Activity current;
    private static Application tracking;

    public static void init(CoreConfig config) {
        Context app = config.context.getApplicationContext();
        if (app != tracking && app instanceof Application) {
            tracking = (Application) app;
            tracking.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { current = a; }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { if (current == a) current = null; }
            });
        }
        coreConfig = config;
    }

    public static void openGalleryMuti(final int requestCode, final FunctionConfig config, final OnHanlderResultCallback callback) {
        if (current == null) {
            callback.onHanlderFailure(requestCode, "GalleryFinal 未初始化");
            return;
        }
        final int max = config == null ? 1 : config.maxSize;
        final List<File> files = new ArrayList<>();
        File[] all = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isFile() && f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)")) files.add(f);
            }
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) names[i] = files.get(i).getName();
        final boolean[] checked = new boolean[names.length];
        AlertDialog.Builder builder = new AlertDialog.Builder(current)
                .setTitle("选择图片（最多" + max + "张）")
                .setNegativeButton("取消", (d, w) -> callback.onHanlderFailure(requestCode, "取消选择"))
                .setOnCancelListener(d -> callback.onHanlderFailure(requestCode, "取消选择"))
                .setPositiveButton("确定", (d, w) -> {
                    List<PhotoInfo> chosen = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) chosen.add(photo(files.get(i)));
                    }
                    if (chosen.isEmpty()) callback.onHanlderFailure(requestCode, "没有选择图片");
                    else callback.onHanlderSuccess(requestCode, chosen);
                });
        if (names.length == 0) {
            builder.setMessage("相册中没有图片");
        } else {
            builder.setMultiChoiceItems(names, checked, (d, which, isChecked) -> {
                int count = 0;
                for (boolean c : checked) if (c) count++;
                if (isChecked && count > max) {
                    checked[which] = false;
                    ((AlertDialog) d).getListView().setItemChecked(which, false);
                    Toast.makeText(current, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (config != null && config.enableCamera) {
            builder.setNeutralButton("拍照", (d, w) -> openCamera(requestCode, config, callback));
        }
        builder.show();
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        openCamera(requestCode, null, callback);
    }

    public static void openCamera(final int requestCode, FunctionConfig config, final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (coreConfig == null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal 未初始化");
                return;
            }
            File file = new File(coreConfig.context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF000000 | new Random().nextInt(0x1000000));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                callback.onHanlderFailure(requestCode, "拍照失败");
                return;
            }
            List<PhotoInfo> result = new ArrayList<>();
            result.add(photo(file));
            callback.onHanlderSuccess(requestCode, result);
        });
    }

    private static PhotoInfo photo(File file) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(file.getAbsolutePath());
        return info;
    }
}
