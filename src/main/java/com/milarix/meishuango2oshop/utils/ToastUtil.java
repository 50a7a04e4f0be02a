package com.milarix.meishuango2oshop.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil
{
  static Toast toast = null;

  public static void show(Context context, String message)
  {
    try
    {
      if (toast != null)
      {
        toast.setText(message);
      }
      else
        {

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
      }
      toast.show();
    }
    catch (Exception e)
    {
      // called off the main thread: run a looper so the toast can be shown
      Looper.prepare();
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
      Looper.loop();
    }
  }
}
