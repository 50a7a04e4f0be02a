package com.milarix.meishuango2oshop.utils;

public class StringUtils {

  /** True for null and "". */
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  /**
   * Number of digits 0-9 and ASCII letters in s (0 for null), a hint that a text carries a
   * phone number, WeChat id or the like.
   */
  public static int getNumAndChatSize(String s) {
    int n = 0;
    if (s == null) return 0;
    for (char c : s.toCharArray()) {
      if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) n++;
    }
    return n;
  }
}
