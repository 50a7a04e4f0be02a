package com.milarix.meishuango2oshop.utils;

/**
 * Instance form of ImageUtils.bitmapToString, used for the avatar upload.
 */
public class ImageUtilsBase64 {

  /** Base64 of the (scaled, JPEG) image at path, "" if it cannot be read. */
  public String bitmapToString(String path) {
    return ImageUtils.bitmapToString(path);
  }
}
