/*
 * Checks phone-number format and limits repeated clicks using a shared timestamp.
 */
package com.milarix.meishuango2oshop.utils;

import android.text.TextUtils;

public class isMobileUtil {

  public static boolean isMobileNO(String mobiles) {
    if (TextUtils.isEmpty(mobiles)){
      return false;
    }
    // The pattern requires exactly 11 digits, starting with 1, followed by one of 3 to 9.
    return mobiles.matches("[1][3456789]\\d{9}");
  }

  private static final int MIN_CLICK_DELAY_TIME = 1000;
  private static long lastClickTime;

  /**
   * Returns true only if at least 1000 ms have passed since the previous call. Every call updates
   * lastClickTime, so rapid repeated calls keep returning false.
   */
  public static boolean isFastClick() {
    boolean flag = false;
    long curClickTime = System.currentTimeMillis();
    if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
      flag = true;
    }
    lastClickTime = curClickTime;
    return flag;
  }
}
