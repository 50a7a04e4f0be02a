package com.milarix.meishuango2oshop.utils;

import java.util.Locale;

public class DensityUtil {

  /** Price with exactly two decimals, rounded half up: 12.5 → "12.50". */
  public static String PriceFormat(double price) {
    return String.format(Locale.US, "%.2f", price);
  }
}
