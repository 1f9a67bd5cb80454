// Stand-in for the ad SDK's log helper.
package com.appbrain.util;

import android.util.Log;

public final class Log2 {
  private Log2() {
  }

  public static void e(String message, Throwable error) {
    Log.e("AppBrain", message, error);
  }

  public static void error(String message) {
    Log.e("AppBrain", message);
  }

  public static void d(String message) {
    Log.d("AppBrain", message);
  }

  public static boolean check(boolean condition, String message) {
    if (!condition) {
      Log.e("AppBrain", message);
    }
    return condition;
  }
}
