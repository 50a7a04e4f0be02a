/*
 * Number formatting helpers for two-digit display and for shortening large counts into units of
 * ten thousand.
 */
package com.milarix.meishuango2oshop.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Utils {

  public static String decimalFormat(double value) {
    DecimalFormat df = new DecimalFormat("00");
    return df.format(value);
  }

  /**
   * Counts below 10000 are returned as they are; larger ones are divided by 10000 and truncated to
   * one decimal, so 19999 gives "1.9万".
   */
  public static String conversion(int num) {

    if (num < 10000) {
      return num + "";
    }
    double b = num / 10000.0;
    DecimalFormat df = new DecimalFormat("#.0");
    df.setRoundingMode(RoundingMode.DOWN);
    return df.format(b) + "万";
  }
}
