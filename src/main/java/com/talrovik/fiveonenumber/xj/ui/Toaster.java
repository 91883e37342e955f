package com.talrovik.fiveonenumber.xj.ui;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
  static Toast toast;
  static int duration;
  
  public static void show(Context context, String text, int length) {
    // A length of 1 or less gives Toast.LENGTH_SHORT, and larger values give LENGTH_LONG.
    // The last toast stays in the static field.
    if (length <= 1) {
      duration = Toast.LENGTH_SHORT;
      toast = Toast.makeText(context, text, duration);
    } else {
      duration = Toast.LENGTH_LONG;
      toast = Toast.makeText(context, text, duration);
    } 
    toast.show();
  }
}
