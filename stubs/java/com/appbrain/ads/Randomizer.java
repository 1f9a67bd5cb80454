// Stand-in for the ad SDK's selection and display: selects all, but has no ad to show (unfilled).
package com.appbrain.ads;

import android.app.Activity;

import com.appbrain.InterstitialListener;
import com.appbrain.adapter.MediationAd;
import com.appbrain.adtracking.Protos.InterstitialType;

final class Randomizer {
  private Randomizer() {
  }

  static boolean isSelected() {
    return true;
  }

  static void showInterstitial(Activity activity, boolean hasRequest, InterstitialOptions ad,
      InterstitialListener listener, MediationAd mediatedAd, double delay, InterstitialType type) {
    listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
  }
}
