/*
 * Keeps one shared toast, built from the application context and centered slightly above the
 * middle, so repeated calls swap its text instead of queueing new toasts.
 */
package com.milarix.meishuango2oshop.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static Toast sToast;

  public static void showToast(Context context, String msg) {
    if (sToast == null) {
      sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
      //让toast居中
      sToast.setGravity(Gravity.CENTER, 0, -100);
    }
    sToast.setText(msg);
    sToast.show();
  }
}
