// Stand-in for the ad SDK's ad id: no ad id is ever served, so every format is disallowed.
package com.appbrain;

import java.io.Serializable;

public final class AdId implements Serializable {
  private AdId() {
  }

  public boolean isBannerAllowed() {
    return false;
  }

  public boolean isInterstitialAllowed() {
    return false;
  }

  public boolean isInterstitialId() {
    return false;
  }

  public int getValue() {
    return 0;
  }
}
