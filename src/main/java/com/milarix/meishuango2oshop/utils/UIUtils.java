/*
 * Static helpers that reach app resources through the application context and convert between dp
 * and px using the screen density.
 */
package com.milarix.meishuango2oshop.utils;

import android.content.Context;
import android.content.res.Resources;

import com.milarix.meishuango2oshop.MyApp;

public class UIUtils {
  public static Context getContext(){
    return MyApp.getContext();
  }
  public static Resources getResources(){
    return getContext().getResources();
  }

  public static String getString(int id){
    return getResources().getString(id);
  }
  public static String[] getStrings(int id){
    return getResources().getStringArray(id);
  }
  public static int getColor(int id){
    return getResources().getColor(id);
  }
  public static String getPackageName(){
    return getContext().getPackageName();
  }

  /**
   * Adding 0.5 before the cast rounds to the nearest pixel; for example, with density 2.75, 10 dip
   * gives 27.5 + 0.5, which becomes 28 px.
   */
  public static int dip2Px(int dip){
    Resources resources = getResources();
    float density = resources.getDisplayMetrics().density;
    int px = (int) (dip * density + 0.5f);
    return px;
  }
  /**
   * This is the reverse of dip2Px with the same rounding: at density 2.75, 28 px gives about 10.18
   * + 0.5, which becomes 10 dip.
   */
  public static int px2Dip(int px){
    Resources resources = getResources();
    float density = resources.getDisplayMetrics().density;
    int dip = (int) (px / density + 0.5f);
    return dip;
  }
}
