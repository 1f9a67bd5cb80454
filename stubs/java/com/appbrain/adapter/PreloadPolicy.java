// Stand-in for the ad SDK's preload policy: no mediated preloads.
package com.appbrain.adapter;

import com.appbrain.AdId;

public final class PreloadPolicy {
  private static final PreloadPolicy INSTANCE = new PreloadPolicy();

  public static PreloadPolicy getInstance() {
    return INSTANCE;
  }

  public boolean shouldPreload(AdId adId) {
    return false;
  }
}
