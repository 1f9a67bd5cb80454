// Stand-in for the ad SDK's alert bookkeeping: records nothing, shows nothing.
package com.appbrain.ads;

import com.appbrain.adtracking.Proto.Alert;

final class AlertTracker {
  private AlertTracker() {
  }

  static void recordClick(Alert alert, boolean confirmed) {
  }

  static boolean shouldShow(Alert alert) {
    return false;
  }
}
