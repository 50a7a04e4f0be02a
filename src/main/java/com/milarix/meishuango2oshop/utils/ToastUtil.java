package com.milarix.meishuango2oshop.utils;

import android.content.Context;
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
      // called off the main thread: the main looper shows the toast, and this thread goes on
      ThreadUtils.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }
}
