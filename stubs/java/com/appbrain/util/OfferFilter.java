// Stand-in for the ad SDK's offer filter: blocks nothing.
package com.appbrain.util;

public final class OfferFilter {
  private OfferFilter() {
  }

  public static boolean isBlocked(String offerId) {
    return false;
  }
}
