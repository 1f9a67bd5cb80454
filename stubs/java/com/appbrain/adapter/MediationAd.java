// Stand-in for the ad SDK's mediated interstitial: every load ends unfilled, nothing is fetched.
package com.appbrain.adapter;

import android.content.Context;

import com.appbrain.AdId;
import com.appbrain.InterstitialListener;
import com.appbrain.util.UiThread;

public final class MediationAd {
  private final InterstitialListener listener;

  private MediationAd(InterstitialListener listener) {
    this.listener = listener;
  }

  public static MediationAd create(Context context, AdId adId, InterstitialListener listener) {
    return new MediationAd(listener);
  }

  public void load() {
    UiThread.post(new Runnable() {
      @Override
      public void run() {
        listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
      }
    });
  }

  public void destroy() {
  }
}
