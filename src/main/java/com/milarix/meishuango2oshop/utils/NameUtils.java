package com.milarix.meishuango2oshop.utils;

public class NameUtils {

  /** Masks a person's name: the first character stays, every other one becomes "*" ("张三丰" → "张**"); null gives "". */
  public static String handle(String name) {
    if (name == null || name.isEmpty()) return "";
    StringBuilder sb = new StringBuilder(name.substring(0, name.offsetByCodePoints(0, 1)));
    for (int i = 1; i < name.codePointCount(0, name.length()); i++) sb.append('*');
    return sb.toString();
  }
}
