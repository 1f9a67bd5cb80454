// Stand-in for the ad SDK's click tracking: no settings are served, nothing is tracked.
package com.appbrain.ads;

final class ClickTracker {
  static int getInt(String key, int defaultValue) {
    return defaultValue;
  }

  void handleResponse(String clickData) {
  }

  void onOffersRequested() {
  }

  void onAppClicked() {
  }

  static final class ClickTrackerHolder {
    static final ClickTracker instance = new ClickTracker();
  }
}
