// Stand-in for the ad SDK's click upload: records nothing.
package com.appbrain.ads;

final class ClickRecorder {
  private static final ClickRecorder INSTANCE = new ClickRecorder();

  static ClickRecorder getInstance() {
    return INSTANCE;
  }

  void recordClick(String offerId, String variant, String ads) {
  }
}
