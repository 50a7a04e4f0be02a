package com.milarix.meishuango2oshop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
  /** Longest side, in pixels, of an uploaded image; larger images are scaled down. */
  private static final int MAX_SIDE = 1280;

  /**
   * Reads the image file, scales it down so its longest side is at most MAX_SIDE, compresses it
   * as JPEG (quality 80) and returns the bytes as Base64 without line breaks and without a
   * "data:" prefix. Returns "" when the file cannot be decoded. Slow for big files: callers run
   * it off the main thread where they can.
   */
  public static String bitmapToString(String filePath) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, o);
    int sample = 1;
    while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
    o.inJustDecodeBounds = false;
    o.inSampleSize = sample;
    Bitmap bm = BitmapFactory.decodeFile(filePath, o);
    if (bm == null) return "";
    int side = Math.max(bm.getWidth(), bm.getHeight());
    if (side > MAX_SIDE) {
      float f = (float) MAX_SIDE / side;
      Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * f), Math.round(bm.getHeight() * f), true);
      if (scaled != bm) bm.recycle();
      bm = scaled;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
    bm.recycle();
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
  }
}
