package com.milarix.meishuango2oshop.utils;

import android.util.Log;

import com.milarix.meishuango2oshop.config.ConfigServerInterface;

/**
 * Logcat output that only appears when ConfigServerInterface.isDebug is on, so request bodies
 * (tokens, passwords) are not logged in a release setting.
 */
public class LogUtils {
  private static final String TAG = "meishuang";

  private static boolean on() {
    return ConfigServerInterface.getIntances().isDebug;
  }

  public static void v(String msg) {
    if (on()) Log.v(TAG, String.valueOf(msg));
  }

  public static void i(String tag, String msg) {
    if (on()) Log.i(tag, String.valueOf(msg));
  }

  public static void e(String msg) {
    e(TAG, msg);
  }

  public static void e(String tag, String msg) {
    if (on()) Log.e(tag, String.valueOf(msg));
  }
}
