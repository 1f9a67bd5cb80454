// Stand-in for the ad SDK's interstitial callbacks.
package com.appbrain;

public interface InterstitialListener {
  enum InterstitialError { NO_FILL }

  void onAdLoaded();

  void onAdPresented();

  void onAdFailedToLoad(InterstitialError error);

  void onClick();

  void onDismissed(boolean complete);
}
