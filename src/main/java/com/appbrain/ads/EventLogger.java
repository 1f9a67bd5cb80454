package com.appbrain.ads;

import com.appbrain.EventSink;
import com.appbrain.adtracking.ConversionEvent;

/**
 * Logs events submitted by apps.
 */
public final class EventLogger implements EventSink {

  private static EventLogger instance;

  private EventLogger() {
  }

  /**
   * Lazily created, process-wide instance; the method is synchronized so only one instance is
   * built.
   */
  public static synchronized EventLogger getInstance() {
    if (instance == null) {
      instance = new EventLogger();
    }
    return instance;
  }

  /**
   * Queues a conversion event, unless logging is disabled.
   *
   * @param name The name of the event, truncated to 20 characters.
   */
  @Override
  public final void logEvent(String name, int value) {
    // Events are dropped when the feature flag is off or the stored "convoff" value is nonzero.
    if (!FeatureFlags.getInstance().isEnabled()) {
      return;
    }
    if (ClickTracker.getInt("convoff", 0) != 0) {
      return;
    }
    // For example, a 25-character name keeps its first 20 characters. A null name is passed
    // through unchanged.
    if (name != null && name.length() > 20) {
      name = name.substring(0, 20);
    }
    ConversionEvent event = ConversionEvent.newBuilder()
        .setTimestamp(System.currentTimeMillis())
        .setName(name)
        .setType(value)
        .build();
    EventQueue.getInstance().enqueue(event, 10000);

  }
}
