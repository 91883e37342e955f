package com.talrovik.fiveonenumber.xj.ui;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
  static Toast toast;
  static int duration;
  
  public static void show(Context paramContext, String paramString, int paramInt) {
    // A value of 1 or less gives Toast.LENGTH_SHORT (0), and larger values give LENGTH_LONG (1).
    // The last toast stays in the static field.
    if (paramInt <= 1) {
      duration = 0;
      toast = Toast.makeText(paramContext, paramString, duration);
    } else {
      duration = 1;
      toast = Toast.makeText(paramContext, paramString, duration);
    } 
    toast.show();
  }
}
