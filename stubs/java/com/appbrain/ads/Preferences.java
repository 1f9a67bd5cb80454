// Stand-in for the ad SDK's server settings: none are served, so every setting is its default.
package com.appbrain.ads;

final class Preferences {
  static int getInt(String key, int defaultValue) {
    return defaultValue;
  }

  static double getDouble(String key, double defaultValue) {
    return defaultValue;
  }
}
