/*
 * Builds a URL-encoded request token of the form "sign#<md5>,timestamp#<seconds>" from the current
 * time in seconds.
 */
package com.milarix.meishuango2oshop.utils;

import com.milarix.meishuango2oshop.config.ConfigServerInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TokenUtils {

  public String getToken() {
    long timestamp = System.currentTimeMillis() / 1000;
    String sign = null;
    try {
      // Characters 3 to 9 of the 10-digit seconds value are SHA-1 hashed, the full timestamp is
      // appended, and the result is MD5'd with the appKey in front of it.
      String encryptString = String.valueOf(timestamp).substring(3, 10);
      sign = SecuritySHA1Utils.computeSha1OfString(encryptString) + timestamp;
    } catch (Exception e) {
      e.printStackTrace();
    }
    String token = "";
    try {
      token = URLEncoder
          .encode("sign#" + Md5Util.md5(ConfigServerInterface.getIntances().appKey + sign)
              + ",timestamp#" + timestamp, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      token = "sign#"+Md5Util.md5(sign) + ",timestamp#" + timestamp;
    }
    return token;
  }
}
