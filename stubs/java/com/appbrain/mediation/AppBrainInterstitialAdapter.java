// Stand-in for the ad SDK's interstitial adapter interface.
package com.appbrain.mediation;

public interface AppBrainInterstitialAdapter {
  interface InterstitialAdapterListener {
  }

  void onDestroy();
}
