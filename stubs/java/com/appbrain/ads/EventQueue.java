// Stand-in for the ad SDK's event upload queue: drops every event, nothing is sent.
package com.appbrain.ads;

import com.appbrain.adtracking.ConversionEvent;

final class EventQueue {
  private static final EventQueue INSTANCE = new EventQueue();

  static EventQueue getInstance() {
    return INSTANCE;
  }

  void enqueue(ConversionEvent event, long delayMillis) {
  }
}
