package com.milarix.meishuango2oshop.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

  /** Height in pixels of the system navigation bar (the "android" navigation_bar_height dimen), 0 if there is none. */
  public static int getNavigationBarHeight(Context context) {
    Resources res = context.getResources();
    int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
    return id > 0 ? res.getDimensionPixelSize(id) : 0;
  }
}
