/*
 * Maps an ad response's network to a mediation adapter and wraps it. Most adapters are created by
 * class name through reflection, so a network whose class is absent at runtime yields null instead
 * of a crash. Each wrapper keeps the adapter together with its network. It catches any Throwable
 * from adapter calls, logs it at INFO under "AppBrain", and reports false or carries on. Two
 * smaller helpers decide whether an ad ID permits a format and pick between the primary and
 * fallback URL.
 */
package com.appbrain.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.PinkiePie;
import com.appbrain.AdId;
import com.appbrain.adtracking.AdFormatInfo;
import com.appbrain.adtracking.AdFormatInfo.AdFormat;
import com.appbrain.mediation.AppBrainAppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.appbrain.response.AdResponse;
import com.appbrain.response.Mediation.AdNetwork;

/**
 * Creates an instance of the adapter for the specified mediation source.
 */
public final class AdapterFactory {

  /**
   * Creates the adapter specified by the ad response, if it contains mediation info.
   */
  static InterstitialAdapterWrapper createInterstitialAdapter(AdResponse ad) {
    // A response without adapter info gets no wrapper, so callers must be ready for null here,
    // just as for an unlisted network or a failed reflective load.
    if (!ad.hasAdapter()) {
      return null;
    }
    AppBrainInterstitialAdapter adapter = null;
    AdNetwork adType = ad.getNetwork();
    // APPBRAIN is constructed directly. Every other case is loaded by name, so that network's
    // class only has to exist at runtime. Any network without a case leaves adapter null.
    switch (adType) {
      case APPBRAIN:
        adapter = new AppBrainAppBrainInterstitialAdapter();
        break;
      case ADMOB:
        // The cast is outside instantiateAdapter's catch, so a class that loads but is not an
        // interstitial adapter surfaces as a ClassCastException to the caller.
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.mediation.AdMobAppBrainInterstitialAdapter");
        break;
      case CHARTBOOST:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.facebook.FacebookAppBrainInterstitialAdapter");
        break;
      case INMOBI:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter");
        break;
      case MOPUB:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.mopub.MoPubAppBrainInterstitialAdapter");
        break;
      default:
        // Nothing to do, we have initialized the adapter above
        break;
    }
    // Null here covers both an unlisted network and a class that could not be found or
    // constructed.
    if (adapter == null) {
      return null;
    }
    return new InterstitialAdapterWrapper(adapter, adType);
  }

  /**
   * Creates the adapter specified by the ad response, if it contains mediation info.
   */
  static BannerAdapterWrapper createBannerAdapter(AdResponse ad) {
    if (!ad.hasAdapter()) {
      return null;
    }
    AppBrainBannerAdapter adapter = null;
    AdNetwork adType = ad.getNetwork();
    // This switch has no CHARTBOOST case, so a Chartboost response produces no banner adapter and
    // the method returns null.
    switch (adType) {
      case APPBRAIN:
        adapter = new AppBrainAppBrainBannerAdapter();
        break;
      case ADMOB:
        adapter = (AppBrainBannerAdapter) instantiateAdapter(
            "com.appbrain.mediation.AdMobAppBrainBannerAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainBannerAdapter) instantiateAdapter(
            "com.appbrain.facebook.FacebookAppBrainBannerAdapter");
        break;
      case INMOBI:
        adapter = (AppBrainBannerAdapter) instantiateAdapter(
            "com.appbrain.inmobi.InMobiAppBrainBannerAdapter");
        break;
      case MOPUB:
        adapter = (AppBrainBannerAdapter) instantiateAdapter(
            "com.appbrain.mopub.MoPubAppBrainBannerAdapter");
        break;
      default:
        // Nothing to do, we have initialized the adapter above
        break;
    }
    if (adapter == null) {
      return null;
    }
    return new BannerAdapterWrapper(adapter, adType);
  }

  /**
   * Returns the format info for the given ad ID, or null if the ad ID does not allow the format.
   */
  static AdFormatInfo buildAdConfig(AdId adId, AdFormat adFormat) {
    // Only BANNER and INTERSTITIAL can be allowed; any other format falls to the default case,
    // which leads to a null result.
    boolean isAdFormatAllowed;
    switch (adFormat) {
      case BANNER:
        isAdFormatAllowed = adId.isBannerAllowed();
        break;
      case INTERSTITIAL:
        isAdFormatAllowed = adId.isInterstitialAllowed();
        break;
      default:
        isAdFormatAllowed = false;
        break;
    }
    if (!isAdFormatAllowed) {
      return null;
    }
    // The ad ID's value is passed through unchanged as the count of the built format info.
    return AdFormatInfo.newBuilder()
        .setFormat(adFormat)
        .setCount(adId.getValue())
        .build();
  }

  /**
   * Catching Throwable also covers errors such as NoClassDefFoundError, which can occur when a
   * network's classes are only partly present. Every failure is logged and turned into null.
   */
  private static Object instantiateAdapter(String className) {
    try {
      return Class.forName(className).newInstance();
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Could not create " + className + ", " + e);
      return null;
    }
  }

  static String selectAdUrl(AdResponse adResponse, boolean isHttps) {
    // The primary URL wins whenever isHttps is true or no fallback exists. For example, isHttps
    // false with a fallback present returns the fallback URL, while isHttps true returns the
    // primary URL even if a fallback exists.
    if (isHttps || !adResponse.hasFallbackUrl()) {
      return adResponse.getUrl();
    }
    return adResponse.getFallbackUrl();
  }

  /**
   * Each adapter call except getView is guarded, so a throwing adapter is logged with its network
   * name instead of propagating.
   */
  static final class BannerAdapterWrapper {

    private final AppBrainBannerAdapter adapter;
    private final AdNetwork adType;

    BannerAdapterWrapper(AppBrainBannerAdapter adapter, AdNetwork adType) {
      this.adapter = adapter;
      this.adType = adType;
    }

    /**
     * Returns whatever the PinkiePie call returns, or false after logging if it throws.
     */
    final boolean load(Context context, String adLayoutId,
        AppBrainBannerAdapter.BannerAdapterListener listener) {
      try {
        return PinkiePie.DianePieNull();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error creating banner: " + adType + ", " + e);
      }
      return false;
    }

    /**
     * Unlike the other methods, getView is not guarded, so any exception from the adapter reaches
     * the caller.
     */
    final View getView() {
      return adapter.getView();
    }

    final void pause() {
      try {
        adapter.onPause();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error pausing banner: " + adType + ", " + e);
      }
    }

    final void resume() {
      try {
        adapter.onResume();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error resuming banner: " + adType + ", " + e);
      }
    }

    final void destroy() {
      try {
        adapter.onDestroy();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error destroying banner: " + adType + ", " + e);
      }
    }

    @Override
    public final String toString() {
      // The network name is included so log lines identify which adapter is involved.
      return adType + " adapter (safely wrapped)";
    }
  }

  /**
   * Wrapper class for calls into the interstitial adapter.
   */
  static final class InterstitialAdapterWrapper {

    private final AppBrainInterstitialAdapter adapter;
    private final AdNetwork adType;

    InterstitialAdapterWrapper(AppBrainInterstitialAdapter adapter, AdNetwork adType) {
      this.adapter = adapter;
      this.adType = adType;
    }

    /**
     * Returns true whenever the PinkiePie call completes without throwing, and false after logging
     * otherwise.
     */
    final boolean requestAd(Context context, String extraSerializedInfo,
        AppBrainInterstitialAdapter.InterstitialAdapterListener listener) {
      try {
        PinkiePie.DianePie();
        return true;
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error requesting interstitial: " + adType + ", " + e);
      }
      return false;
    }

    /**
     * Returns the PinkiePie call's result, or false after logging if it throws.
     */
    final boolean show() {
      try {
        return PinkiePie.DianePieNull();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error showing interstitial: " + adType + ", " + e);
      }
      return false;
    }

    /**
     * A throwing onDestroy is only logged, so destroy always returns normally.
     */
    final void destroy() {
      try {
        adapter.onDestroy();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error destroying interstitial: " + adType + ", " + e);
      }
    }
  }
}
