// Stand-in for the ad SDK's activity helper.
package com.appbrain.ads;

import android.app.Activity;

final class ActivityUtils {
  private ActivityUtils() {
  }

  static boolean isVisible(Activity activity) {
    return activity.hasWindowFocus();
  }
}
