/*
 * Shows an app-update dialog, downloads the new APK with progress, and then hands it to the system
 * installer. The singleton is set up through the chained setters, and the activity, url, download
 * path and file names must be set before start(), because the dialog and the download read them
 * directly. start() shows the prompt, and pressing its button re-shows the same dialog in install
 * mode and runs MyAsyncTask on the url. That task writes downLoadPath/newApkName, updates the
 * progress views that the latest showHintDialog call bound, and on success dismisses the dialog,
 * deletes oldApkName and launches installApk.
 */
package com.milarix.meishuango2oshop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.widget.RoundButton;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateManager {
  private Activity activity;
  private String downLoadPath = "";
  private String url = "";
  /**
   * Created once and reused, so each showHintDialog call replaces its content view instead of
   * stacking dialogs.
   */
  private Dialog updateDialog;
  /**
   * These two views are rebound on every showHintDialog call, so MyAsyncTask always updates the
   * views currently shown.
   */
  private ProgressBar progressBar;
  private TextView update_progress;
  private boolean isForce = false;
  private String oldApkName = "";
  private String newApkName = "";

  private String title = "";
  private String content = "";

  private static UpdateManager updateManager;

  /**
   * Double-checked lazy creation, so the first caller builds the instance and later callers share
   * it along with all its configured fields.
   */
  public static UpdateManager getInstance() {
    if (updateManager == null) {
      synchronized (UpdateManager.class) {
        if (updateManager == null) {
          updateManager = new UpdateManager();
        }
      }
    }
    return updateManager;
  }

  public void start() {
    showHintDialog(0);
  }

  /**
   * Pass 0 for the prompt with its update button, or 1 for install mode, which hides the button
   * and shows the progress layout. A fresh view is inflated on every call, and the dialog can't be
   * dismissed by back or outside touch, only by the download finishing.
   */
  private void showHintDialog(final int INSTALL) {
    if (updateDialog == null) {
      updateDialog = new Dialog(activity);
    }
    View dialogView = activity.getLayoutInflater().inflate(R.layout.update_dialog, null);
    updateDialog.setContentView(dialogView);
    updateDialog.setCanceledOnTouchOutside(false);
    updateDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    updateDialog.setCancelable(false);
    // Calling show() before changing the window attributes lets the size set below apply to the
    // shown window. Width is 80% of the display, so a 1080-pixel-wide screen gives an 864-pixel
    // dialog.
    updateDialog.show();
    //设置dialog大小
    Display d = activity.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    d.getSize(size);
    WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();
    p.width = (int) (size.x * 0.8);
    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    updateDialog.getWindow().setAttributes(p);

    TextView update_title = dialogView.findViewById(R.id.update_title);
    TextView update_content = dialogView.findViewById(R.id.update_content);

    update_title.setText(title);
    update_content.setText(content);

    RoundButton update_button = dialogView.findViewById(R.id.update_button);
    final LinearLayout update_install_layout = dialogView.findViewById(R.id.update_install_layout);
    update_progress = dialogView.findViewById(R.id.update_progress);
    progressBar = dialogView.findViewById(R.id.update_progressbar);

    if (INSTALL == 1) {
      //安装包
      update_button.setVisibility(View.GONE);
      update_install_layout.setVisibility(View.VISIBLE);
    }
    update_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The install-mode view must exist before the task starts, because onPreExecute writes to
        // update_progress and progressBar, which this call rebinds.
        showHintDialog(1);
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(url);
      }
    });
  }

  private boolean checkIsHaveNewAPK() {
    File folder = new File(downLoadPath);
    if (!folder.exists()) {
      folder.mkdirs();
    }
    File file = new File(downLoadPath, newApkName);
    if (file.exists()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Runs the download on a background thread and reports percent progress back to the UI thread;
   * onPostExecute receives the file name on success or null on any failure.
   */
  private class MyAsyncTask extends AsyncTask<String, Integer, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      update_progress.setText("0%");
      progressBar.setProgress(0);
    }

    @Override
    protected String doInBackground(String... params) {
      String path = params[0];
      URL url = null;
      InputStream is = null;
      FileOutputStream fos = null;
      try {
        Log.i("DOWNLOAD", "startTime=" + System.currentTimeMillis());
        url = new URL(path);
        URLConnection conn = url.openConnection();
        conn.connect();
        is = conn.getInputStream();
        int max = conn.getContentLength();
        // Progress is a fraction of the content length, so an unknown or zero length is rejected
        // here; the exception lands in the catch, and the task returns null.
        if (max <= 0) {
          throw new RuntimeException("无法获知文件大小 ");
        }
        if (is == null) {
          throw new RuntimeException("stream is null");
        }
        File dirs = new File(downLoadPath);
        if (!dirs.exists()) {
          dirs.mkdirs();
        }
        fos = new FileOutputStream(downLoadPath + "/" + newApkName);
        byte[] buf = new byte[1024];
        int count = 0;
        int len = 0;
        while (true) {
          len = is.read(buf);
          if (len == -1) {
            break;
          }
          fos.write(buf, 0, len);
          count += len;
          // For example, after 512,000 of 2,048,000 bytes this publishes (int)(25.0), which is 25.
          publishProgress((int) (count * 100.0F / max));
        }
        fos.close();
        is.close();
        return newApkName;
      } catch (Exception e) {
        Log.e("DOWNLOAD", "download failed", e);
      } finally {
        closeQuietly(fos);
        closeQuietly(is);
      }
      return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
      progressBar.setProgress(values[0]);
      update_progress.setText(values[0] + "%");
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      // The dialog is dismissed whether or not the download worked, so on failure the user is
      // simply returned to the screen without installing.
      updateDialog.dismiss();
      if (s == null) {
        return;
      }
      // The old APK is removed only after the new one has fully downloaded, so a failed download
      // keeps the previous file.
      delOldApk();
      File file = new File(downLoadPath, newApkName);
      installApk(UIUtils.getContext(), file);
      //文件下载完成执行安装
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
    }
  }

  private void delOldApk() {
    File oldApkFile = new File(downLoadPath, oldApkName);
    if (oldApkFile.exists()) {
      oldApkFile.delete();
    }
  }

  private static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (IOException ignored) {
    }
  }

  //安装应用
  public static void installApk(Context context, File file) {
    // FLAG_ACTIVITY_NEW_TASK is needed because callers such as onPostExecute pass the application
    // context, which is not an Activity.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    //判断是否是Android 7.0以上，是则使用特殊方式安装，否则按原来的安装
    if (Build.VERSION.SDK_INT >= 24) {
      Uri apkUri = FileProvider.getUriForFile(context, "com.hunan.juyan.fileProvider", file);//在AndroidManifest中的android:authorities值
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
    } else {
      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    }
    context.startActivity(intent);
  }

  public UpdateManager setTitle(String title) {
    this.title = title;
    return this;
  }

  /**
   * Sets the body text shown under the title in the update dialog.
   */
  public UpdateManager setContext(String content) {
    this.content = content;
    return this;
  }

  public UpdateManager setActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  public UpdateManager setUrl(String url) {
    this.url = url;
    return this;
  }

  public UpdateManager setNewFileName(String newFileName) {
    this.newApkName = newFileName;
    return this;
  }

  public UpdateManager setOldFileName(String oldFileName) {
    this.oldApkName = oldFileName;
    return this;
  }

  public UpdateManager setDownloadPath(String downLoadPath) {
    this.downLoadPath = downLoadPath;
    return this;
  }

  public UpdateManager setIsForce(boolean isForce) {
    this.isForce = isForce;
    return this;
  }
}
