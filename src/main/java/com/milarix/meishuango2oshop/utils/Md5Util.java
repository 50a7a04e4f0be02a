package com.milarix.meishuango2oshop.utils;

import com.milarix.meishuango2oshop.config.ConfigServerInterface;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Md5Util {

  /** Lower-case hex MD5 of the UTF-8 bytes of s. */
  public static String md5(String s) {
    try {
      byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : d) {
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The "sign" parameter of the new API. Rule (the server computes the same):
   * take every parameter of the request except "sign" itself and those with a null value
   * (OkGo does not send nulls), sort them by key (String order), join them as
   * {@code k1=v1&k2=v2&...}, append {@code &key=} plus ConfigServerInterface.appKey, and take
   * the lower-case hex MD5 of the UTF-8 bytes. Values are used as they are, not URL-encoded.
   * OkGo's common parameter "token" is not in the map and so not signed.
   * Example: {b=2, a=1} with app key K gives md5("a=1&b=2&key=K").
   */
  public static String newInterfaceSign(Map<String, String> params) {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
      if ("sign".equals(e.getKey()) || e.getValue() == null) continue;
      sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
    }
    sb.append("key=").append(ConfigServerInterface.getIntances().appKey);
    return md5(sb.toString());
  }
}
