package com.milarix.meishuango2oshop.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  private static final ExecutorService POOL = Executors.newCachedThreadPool();

  /** Runs r on a background thread. */
  public static void runOnSubThread(Runnable r) {
    POOL.execute(r);
  }

  /** Runs r on the main thread (later, even when called from the main thread). */
  public static void runOnMainThread(Runnable r) {
    MAIN.post(r);
  }
}
