package com.appbrain.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.InterstitialListener;
import com.appbrain.adapter.MediationAd;
import com.appbrain.adapter.PreloadPolicy;
import com.appbrain.adtracking.ComebackEvent.Measurement;
import com.appbrain.adtracking.Protos.InterstitialType;
import com.appbrain.util.Log2;
import com.appbrain.util.UiThread;

/**
 * This class contains the logic for preloading interstitials, showing them (when they are loaded)
 * and re-preloading them so an interstitial is shown as fast as possible. It also handles retrying
 * when ads were not yet ready.
 */
public class InterstitialController {
  /**
   * Main-looper handler for the delayed preload. setState() removes scheduledPreloadTask, so any
   * state change cancels a preload that is still waiting.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable scheduledPreloadTask = new Runnable() {
    @Override
    public final void run() {
      onScheduledPreload();
    }
  };
  private final Runnable dismissCallback;
  private final boolean preloadOnShow;
  private final Measurement adRequest;
  private final InterstitialOptions initialAd;
  private final InterstitialListener listener;
  private Activity activity;
  // We have multiple states for a single Controller, as the Controller can be reused.
  private enum AdState {
    CLOSED,
    PRELOADING,
    PRELOADED,
    PRELOAD_SCHEDULED,
    SHOWING,
    SHOWING_WITHOUT_PRELOAD,
    SHOWING_WITH_PENDING_PRELOAD,
  }
  private AdState state = AdState.CLOSED;
  private InterstitialListener wrappedListener;
  private MediationAd mediatedAd;
  private InterstitialOptions currentAd;

  /**
   * The last time the ad was preloaded. Used to calculate delay for consecutive requests, taking
   * into account the preload time.
   */
  private long lastPreloadTime;

  /**
   * Set by every preloadAd() call and never cleared here. After one preload request, an
   * unpreloaded show still preloads again on dismissal.
   */
  private boolean preloadRequested;

  /**
   * The cache limiter, shared by all interstitials.
   */
  private static final BackoffCache successLimiter = new BackoffCache();

  /**
   * The cache limiter for failures, shared by all interstitials.
   */
  private static final BackoffCache failureLimiter = new BackoffCache();

  public InterstitialController(InterstitialOptions interstitialOptions,
      Measurement adRequest, InterstitialListener listener, Runnable onDismiss,
      boolean preloadOnShow) {
    this.initialAd = interstitialOptions;
    this.currentAd = interstitialOptions;
    this.adRequest = adRequest;
    this.dismissCallback = onDismiss;
    this.listener = listener;
    this.preloadOnShow = preloadOnShow;
  }

  /**
   * Requests an interstitial ad to be preloaded, unless one is already preloading, preloaded or
   * scheduled.
   */
  private void preloadAd() {
    preloadRequested = true;
    // Set before the early returns, so even an ignored request counts for onWrappedDismissed().
    if (state == AdState.PRELOADING || state == AdState.PRELOADED
        || state == AdState.PRELOAD_SCHEDULED || state == AdState.SHOWING_WITH_PENDING_PRELOAD) {
      Log.println(Log.WARN, "AppBrain", "Interstitial already preloaded, ignoring preload");
      return;
    }
    if (state == AdState.SHOWING || state == AdState.SHOWING_WITHOUT_PRELOAD) {
      Log.println(Log.INFO, "AppBrain",
          "Interstitial is showing, preload is scheduled for when interstitial is closed.");
      setState(AdState.SHOWING_WITH_PENDING_PRELOAD);
      return;
    }
    // The larger of the two backoffs. For example, 2500 ms is logged as "2.5 sec".
    long delay = getPreloadDelay();
    if (delay > 0) {
      double delayInSec = delay;
      delayInSec /= 1000;
      Log.println(Log.INFO, "AppBrain", "Scheduling preload in " + delayInSec + " sec.");
      setState(AdState.PRELOAD_SCHEDULED);
      handler.postDelayed(scheduledPreloadTask, delay);
      return;
    }
    lastPreloadTime = System.currentTimeMillis();
    // Uses currentAd's id before currentAd is reset to initialAd. The reset drops any analytics
    // reason loadAd() appended.
    AdId checked = InterstitialOptions.checkInterstitialId(currentAd.getAdId());
    currentAd = initialAd;
    if (preloadOnShow && PreloadPolicy.getInstance().shouldPreload(checked)) {
      setState(AdState.PRELOADING);
      // Must run before mediatedAd is assigned. createWrappedListener() destroys the current
      // mediatedAd, so reversing the order would destroy the new ad.
      createWrappedListener();
      mediatedAd = MediationAd.create(activity, checked, wrappedListener);
      mediatedAd.load();
    } else {
      loadAd(null);
    }
  }

  private void setState(AdState state) {
    handler.removeCallbacks(scheduledPreloadTask);
    this.state = state;
  }

  /**
   * Called when the ad was loaded.
   */
  private synchronized boolean onWrappedLoaded(InterstitialListener listener) {
    // Callbacks from an earlier wrapped listener are stale and are dropped by identity.
    if (listener != wrappedListener) {
      return false;
    }
    if (state != AdState.PRELOADING) {
      Log2.error("Unexpected state in onInterstitialLoaded: " + state);
      return false;
    }
    Log2.check(mediatedAd != null, "wrappedListener.onAdLoaded() should only be called when"
        + " mediating");
    // When an interstitial was loaded, we can remove any failure limiter.
    failureLimiter.forget(currentAd.getAdId());
    setState(AdState.PRELOADED);
    return true;
  }

  private synchronized void onScheduledPreload() {
    if (state != AdState.PRELOAD_SCHEDULED) {
      Log2.error("Unexpected state in onScheduledPreload: " + state);
      return;
    }
    // Must leave PRELOAD_SCHEDULED first, because preloadAd() ignores calls in that state.
    setState(AdState.CLOSED);
    preloadAd();
  }

  /**
   * Non-mediated path. The state becomes PRELOADED without a network load, and the method returns
   * false only when the throttle refuses.
   */
  private boolean loadAd(String reason) {
    if (!AdThrottle.canShowLastIntload(adRequest)) {
      onNoFill();
      return false;
    }
    setState(AdState.PRELOADED);
    createWrappedListener();
    if (!TextUtils.isEmpty(reason)) {
      // contains() is a substring test, so a reason already present anywhere is not appended
      // again. For example, "a=1" plus "not_preloaded" gives "a=1&not_preloaded".
      if (currentAd.getCustomAnalytics() == null
          || !currentAd.getCustomAnalytics().contains(reason)) {
        String customAnalytics;
        if (TextUtils.isEmpty(currentAd.getCustomAnalytics())) {
          customAnalytics = reason;
        } else {
          customAnalytics = currentAd.getCustomAnalytics() + "&" + reason;
        }
        currentAd = new InterstitialOptions(currentAd, customAnalytics);
      }
    }
    successLimiter.forget(currentAd.getAdId());
    if (listener != null) {
      // Client callbacks are delivered on the UI thread.
      UiThread.post(new Runnable() {
        @Override
        public final void run() {
          listener.onAdLoaded();
        }
      });
    }
    return true;
  }

  /**
   * Called if the throttle does not allow loading an ad.
   */
  private void onNoFill() {
    setState(AdState.CLOSED);
    // Replaces the wrapped listener so callbacks from any earlier ad are ignored, and destroys its
    // mediated ad.
    createWrappedListener();
    successLimiter.recordFailure(currentAd.getAdId());
    if (listener != null) {
      UiThread.post(new Runnable() {
        @Override
        public final void run() {
          listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
        }
      });
    }
  }

  private void setActivity(Context context) {
    Activity activity = UiThread.getActivity(context);
    // The controller is bound to the first activity it sees.
    Log2.check(this.activity == null || this.activity == activity,
        "InterstitialBuilder used with multiple activities");
    this.activity = activity;
  }

  /**
   * Called if an error occurred while trying to load the interstitial.
   */
  private synchronized boolean onWrappedFailed(InterstitialListener listener) {
    if (listener != wrappedListener) {
      return false;
    }
    // A load failure while showing is handled as a dismissal. The client then gets
    // onAdFailedToLoad, but not onDismissed or the dismiss callback.
    if (isShowing()) {
      // Failed loading while the ad was showing: dismiss it to reset the state to CLOSED.
      Log.println(Log.WARN, "AppBrain", "Interstitial loading error while showing");
      return onWrappedDismissed(listener);
    }
    if (state != AdState.PRELOADING) {
      Log2.error("Unexpected state in onInterstitialFailedToLoad: " + state);
      return false;
    }
    Log2.check(mediatedAd != null, "wrappedListener.onAdFailedToLoad() should only be called"
        + " when mediating");
    failureLimiter.recordFailure(currentAd.getAdId());
    setState(AdState.CLOSED);
    return true;
  }

  private long getPreloadDelay() {
    return Math.max(successLimiter.getBackoffRemaining(currentAd.getAdId()),
        failureLimiter.getBackoffRemaining(currentAd.getAdId()));
  }

  /**
   * Called when user taps an interstitial ad.
   */
  private synchronized boolean onWrappedClick(InterstitialListener listener) {
    return listener == wrappedListener && Log2.check(isShowing(),
        "Unexpected state in onInterstitialClick: " + state);
  }

  /**
   * Called when the interstitial ad was presented.
   */
  private synchronized boolean onWrappedPresented(InterstitialListener listener) {
    return listener == wrappedListener && Log2.check(isShowing(),
        "Unexpected state in onInterstitialPresented: " + state);
  }

  /**
   * Called when the interstitial was shown and then closed again. Preloads a new interstitial if
   * a preload is pending.
   */
  private synchronized boolean onWrappedDismissed(InterstitialListener listener) {
    if (listener != wrappedListener) {
      return false;
    }
    if (!isShowing()) {
      Log2.error("Unexpected state in onInterstitialDismissed: " + state);
      return false;
    }
    // Captured before the state becomes CLOSED, because preloadAd() needs the closed state to
    // start a load.
    AdState stateAtDismissal = state;
    setState(AdState.CLOSED);
    if (stateAtDismissal == AdState.SHOWING_WITH_PENDING_PRELOAD) {
      preloadAd();
    } else if (stateAtDismissal == AdState.SHOWING_WITHOUT_PRELOAD && preloadRequested) {
      Log.println(Log.WARN, "AppBrain",
          "Preloaded InterstitialBuilder is being reused unpreloaded, forcing preload now.");
      preloadAd();
    }
    return true;
  }

  private void createWrappedListener() {
    this.wrappedListener = new InterstitialListener() {
      @Override
      public final void onDismissed(boolean complete) {
        if (InterstitialController.this.onWrappedDismissed(this)) {
          if (InterstitialController.this.listener != null) {
            InterstitialController.this.listener.onDismissed(complete);
          }
          runDismissCallback();
        }
      }

      @Override
      public final void onAdFailedToLoad(InterstitialListener.InterstitialError error) {
        if (InterstitialController.this.onWrappedFailed(this)) {
          if (InterstitialController.this.listener != null) {
            InterstitialController.this.listener.onAdFailedToLoad(error);
          }
        }
      }

      @Override
      public final void onAdPresented() {
        if (InterstitialController.this.onWrappedPresented(this)) {
          if (InterstitialController.this.listener != null) {
            InterstitialController.this.listener.onAdPresented();
          }
        }
      }

      @Override
      public final void onAdLoaded() {
        if (InterstitialController.this.onWrappedLoaded(this)) {
          if (InterstitialController.this.listener != null) {
            InterstitialController.this.listener.onAdLoaded();
          }
        }
      }

      @Override
      public final void onClick() {
        if (InterstitialController.this.onWrappedClick(this)) {
          if (InterstitialController.this.listener != null) {
            InterstitialController.this.listener.onClick();
          }
        }
      }
    };

    // The old ad is destroyed after the new listener is assigned. Any callback the old ad fires
    // during destroy then fails the identity check.
    if (mediatedAd != null) {
      // Once the previous mediation created a new wrapped listener, we can destroy the previous
      // mediation.
      mediatedAd.destroy();
      mediatedAd = null;
    }
  }

  private void runDismissCallback() {
    if (dismissCallback != null) {
      UiThread.post(dismissCallback);
    }
  }

  /**
   * Preloads an interstitial ad. If the interstitial is already preloading or preloaded, the
   * call is ignored.
   */
  public final synchronized void preload(Context context) {
    setActivity(context);
    preloadAd();
  }

  /**
   * Shows an interstitial ad, loading it first if it was not preloaded. If an ad is currently in
   * the process of being preloaded, this function does nothing.
   *
   * @param context Context for loading the ad and for the layout.
   * @param measurement The {@link Measurement} object to use; may be null.
   * @return True if an ad is showing, false otherwise.
   */
  public final synchronized boolean show(Context context, final Measurement measurement,
      double delay, InterstitialType interstitialType) {
    setActivity(context);
    boolean continueShow;
    boolean isPreloaded = false;
    // A refused show still runs the dismiss callback below.
    if (state == AdState.PRELOADING || state == AdState.PRELOAD_SCHEDULED) {
      Log.println(Log.INFO, "AppBrain", "Interstitial is still preloading.");
      continueShow = false;
    } else if (isShowing()) {
      Log.println(Log.INFO, "AppBrain", "Interstitial is already showing.");
      continueShow = false;
    } else {
      long backoff = getPreloadDelay();
      if (backoff > 0) {
        double delayInSec = backoff;
        delayInSec /= 1000;
        Log.println(Log.INFO, "AppBrain", "Interstitial will be ready again in "
            + delayInSec + " sec.");
        continueShow = false;
      } else {
        isPreloaded = state == AdState.PRELOADED;
        if (!isPreloaded) {
          Log.println(Log.INFO, "AppBrain", "Interstitial is not yet preloaded. Preloading now.");
          currentAd = initialAd;
          // An unpreloaded show passes 0 as the preload time to the offer throttle.
          lastPreloadTime = 0;
          // If loading failed, we may as well immediately return.
          if (!loadAd("not_preloaded")) {
            continueShow = false;
          } else {
            continueShow = true;
          }
        } else {
          continueShow = true;
        }
        if (continueShow) {
          Log2.check(wrappedListener != null, "Wrapped listener should always be initialized");
          // The offer throttle applies only when no mediated ad is used.
          if (mediatedAd == null && !AdThrottle.InstanceHolder.instance
              .checkAndRecordOffer(measurement, lastPreloadTime)) {
            continueShow = false;
          }
        }
      }
    }

    if (continueShow) {
      // This state decides whether dismissal triggers a preload.
      setState(isPreloaded ? AdState.SHOWING : AdState.SHOWING_WITHOUT_PRELOAD);
      final boolean requirePreloadTag = measurement != null;

      // The task captures currentAd, wrappedListener and mediatedAd as they are now. Later changes
      // to the controller do not affect this show.
      UiThread.post(new ShowTask(activity, requirePreloadTag, currentAd, wrappedListener,
          mediatedAd, delay, interstitialType));
      return true;
    } else {
      runDismissCallback();
      return false;
    }
  }

  private boolean isShowing() {
    return state == AdState.SHOWING || state == AdState.SHOWING_WITHOUT_PRELOAD
        || state == AdState.SHOWING_WITH_PENDING_PRELOAD;
  }
}
