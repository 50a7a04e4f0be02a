package com.milarix.meishuango2oshop.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Utils {

  public static String decimalFormat(double str) {
    DecimalFormat df = new DecimalFormat("00");
    String row = df.format(str);
    return row;
  }

  public static String conversion(int num) {

    if (num < 10000) {
      return num + "";
    }
    double numb = (double) num;
    double b = numb / 10000;
    DecimalFormat df = new DecimalFormat("#.0");
    df.setRoundingMode(RoundingMode.DOWN);
    return df.format(b) + "万";
  }
}
