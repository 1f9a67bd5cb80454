// Stand-in for the ad SDK's event-triggered interstitials: no events are served, so none shows.
package com.appbrain.ads;

import android.app.Activity;

import com.appbrain.adtracking.ComebackEvent;

final class InterstitialEventTrigger {
  private static final InterstitialEventTrigger INSTANCE = new InterstitialEventTrigger();

  interface EventFilter {
    boolean matches(ComebackEvent event);
  }

  static InterstitialEventTrigger getInstance() {
    return INSTANCE;
  }

  void maybeShow(Activity activity, ComebackEvent.EventType type, EventFilter filter) {
  }
}
