// Stand-in for the ad SDK's own interstitial adapter: does nothing.
package com.appbrain.mediation;

public class AppBrainAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
  @Override
  public void onDestroy() {
  }
}
