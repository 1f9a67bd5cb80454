// Stand-in for the ad SDK's UI thread helpers.
package com.appbrain.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

public final class UiThread {
  private static final Handler HANDLER = new Handler(Looper.getMainLooper());

  private UiThread() {
  }

  public static void post(Runnable task) {
    HANDLER.post(task);
  }

  public static boolean isActivityFinishing(Activity activity) {
    return activity.isFinishing();
  }

  public static Activity getActivity(Context context) {
    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context instanceof Activity ? (Activity) context : null;
  }
}
