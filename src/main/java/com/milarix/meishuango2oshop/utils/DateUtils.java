package com.milarix.meishuango2oshop.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

  /** date in the given SimpleDateFormat pattern, e.g. "yyyy年MM月". */
  public String formatDate(Date date, String pattern) {
    return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
  }

  /** A unix time in seconds (as text) as "yyyy-MM-dd HH:mm" in the device time zone; "" if not a number. */
  public String times2(String seconds) {
    try {
      return formatDate(new Date(Long.parseLong(seconds.trim()) * 1000L), "yyyy-MM-dd HH:mm");
    } catch (RuntimeException e) {
      return "";
    }
  }
}
