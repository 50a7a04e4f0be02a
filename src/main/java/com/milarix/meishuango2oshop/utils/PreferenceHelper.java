/*
 * Static typed get and put calls over one preferences file, shared by key across the whole app.
 */
package com.milarix.meishuango2oshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milarix.meishuango2oshop.MyApp;

/**
 * The app's settings and login state, all in one private SharedPreferences file of the
 * application context. Writes are applied asynchronously.
 */
public class PreferenceHelper {
  private static final String FILE = "meishuang_config";

  /**
   * Looked up on every call rather than kept in a field; the platform hands back the same instance
   * for the same file name.
   */
  private static SharedPreferences sp() {
    return MyApp.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
  }

  public static String getString(String key, String def) {
    return sp().getString(key, def);
  }

  public static void putString(String key, String value) {
    // apply() updates memory at once, so a following get sees the value before it reaches disk.
    sp().edit().putString(key, value).apply();
  }

  public static int getInt(String key, int def) {
    return sp().getInt(key, def);
  }

  public static void putInt(String key, int value) {
    sp().edit().putInt(key, value).apply();
  }

  public static boolean getBoolean(String key, boolean def) {
    return sp().getBoolean(key, def);
  }

  public static void putBoolean(String key, boolean value) {
    sp().edit().putBoolean(key, value).apply();
  }

  public static void remove(String key) {
    sp().edit().remove(key).apply();
  }
}
