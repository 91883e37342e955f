/*
 * Watches a path, and whenever an event names gesture.key, sets LockPatternUtils.hasPattern to
 * whether LockPatternUtils.patternFile is non-empty. Events for other names are only logged.
 */
package com.talrovik.fiveonenumber.xj.util;

import android.os.FileObserver;
import android.util.Log;

class GestureFileObserver extends FileObserver {
    public GestureFileObserver(String path, int mask) {
      super(path, mask);
    }
 
    @Override
    public void onEvent(int event, String path) {
      Log.d("LockPatternUtils", "file path" + path);
      if ("gesture.key".equals(path)) {
        Log.d("LockPatternUtils", "lock pattern file changed");
        LockPatternUtils.hasPattern.set(LockPatternUtils.patternFile.length() > 0L);
      }
    }
  }
