// Stand-in for the ad SDK's event API.
package com.appbrain;

public interface EventSink {
  void logEvent(String name, int value);
}
