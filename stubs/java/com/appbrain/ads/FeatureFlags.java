// Stand-in for the ad SDK's on switch: off, so every ad request ends unfilled; only a test sets it.
package com.appbrain.ads;

final class FeatureFlags {
  private static final FeatureFlags INSTANCE = new FeatureFlags();
  boolean enabled;

  static FeatureFlags getInstance() {
    return INSTANCE;
  }

  boolean isEnabled() {
    return enabled;
  }
}
