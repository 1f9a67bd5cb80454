// Stand-in for the ad SDK's dialog helpers: alert actions open nothing.
package com.appbrain.ads;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;

import com.appbrain.adtracking.Proto.Alert;

final class DialogUtils {
  private DialogUtils() {
  }

  static void showFragment(FragmentManager manager, DialogFragment fragment, String tag) {
    fragment.show(manager, tag);
  }

  static String getButtonText(Activity activity, Alert alert) {
    return activity.getString(android.R.string.ok);
  }

  static void openAction(Activity activity, String actionUrl, String trackingData) {
  }
}
