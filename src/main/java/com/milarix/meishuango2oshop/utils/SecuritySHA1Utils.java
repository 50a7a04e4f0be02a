/*
 * Hashes a string with SHA-1 and writes the 20-byte digest as 40 hex characters.
 */
package com.milarix.meishuango2oshop.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecuritySHA1Utils {

  /** Lower-case hex SHA-1 of the UTF-8 bytes of s. */
  public static String computeSha1OfString(String s) throws NoSuchAlgorithmException {
    byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
    StringBuilder sb = new StringBuilder();
    for (byte b : d) {
      // The mask gives 0–255, e.g. byte -1 becomes 255 and prints as ff, and 10 is padded to 0a.
      sb.append(String.format("%02x", b & 0xff));
    }
    return sb.toString();
  }
}
