// Stand-in for the ad SDK's interstitial type message.
package com.appbrain.adtracking;

public final class Protos {
  private Protos() {
  }

  public enum InterstitialType { }
}
