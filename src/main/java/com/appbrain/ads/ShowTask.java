/*
 * Captures everything needed to show one interstitial when the task is built and, when run, hands
 * those values unchanged to Randomizer.showInterstitial. Because each field is final, reassigning
 * the poster's own fields does not affect a task already queued.
 */
package com.appbrain.ads;

import android.app.Activity;

import com.appbrain.InterstitialListener;
import com.appbrain.adapter.MediationAd;
import com.appbrain.adtracking.Protos.InterstitialType;

/**
 * Runnable that shows an interstitial.
 */
final class ShowTask implements Runnable {
  /**
   * Fields are fixed when show() posts the task.
   */
  final Activity activity;
  final boolean hasRequest;
  final InterstitialOptions ad;
  final InterstitialListener listener;
  final MediationAd mediatedAd;
  /**
   * The delay is forwarded as given, with no range check here.
   */
  final double delay;
  final InterstitialType type;

  ShowTask(Activity activity, boolean hasRequest, InterstitialOptions ad,
      InterstitialListener listener, MediationAd mediatedAd, double delay,
      InterstitialType type) {
    this.activity = activity;
    this.hasRequest = hasRequest;
    this.ad = ad;
    this.listener = listener;
    this.mediatedAd = mediatedAd;
    this.delay = delay;
    this.type = type;
  }

  @Override
  public final void run() {
    Randomizer.showInterstitial(activity, hasRequest, ad, listener, mediatedAd, delay, type);
  }
}
