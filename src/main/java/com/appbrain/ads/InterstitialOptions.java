/*
 * Immutable, serializable snapshot of the interstitial settings taken from AdOptions. It keeps the
 * analytics label, type, theme, screen type and ad id, and validates that the ad id is an
 * interstitial id when asked.
 */
package com.appbrain.ads;

import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.AdOptions;
import com.appbrain.AdOptions.ScreenType;
import com.appbrain.AdOptions.Theme;
import com.appbrain.AdOptions.Type;
import com.appbrain.util.Log2;

import java.io.Serializable;

/**
 * Interstitial options.
 */
public final class InterstitialOptions implements Serializable {
  private final String customAnalytics;
  private final AdId adId;
  private final Theme theme;
  private final ScreenType screenType;
  private final Type type;

  public InterstitialOptions() {
    this(null);
  }

  /**
   * A null AdOptions is replaced by a fresh default instance, so the fields take its defaults.
   */
  public InterstitialOptions(AdOptions adOptions) {
    AdOptions options;
    if (adOptions != null) {
      options = adOptions;
    } else {
      options = new AdOptions();
    }
    customAnalytics = options.getCustomAnalytics();
    type = options.getType();
    theme = options.getTheme();
    screenType = options.getScreenType();
    adId = options.getAdId();
  }

  /**
   * Copies every setting except the analytics label, which is replaced by forceSource.
   */
  public InterstitialOptions(InterstitialOptions options, String forceSource) {
    customAnalytics = forceSource;
    type = options.type;
    theme = options.theme;
    screenType = options.screenType;
    adId = options.adId;
  }

  /**
   * Null passes through; a non-interstitial id is logged to both logs and replaced with null.
   */
  public static AdId checkInterstitialId(AdId ad) {
    if (ad != null && !ad.isInterstitialId()) {
      String basicMessage = "Ad id '" + ad + "' is not an interstitial id. Using no ad id instead.";
      Log2.d(basicMessage);
      Log.println(Log.ERROR, "AppBrain", basicMessage);
      return null;
    }
    return ad;
  }

  public final Type getType() {
    return type;
  }

  public final Theme getTheme() {
    return theme;
  }

  /**
   * Both type and theme must be SMART.
   */
  public final boolean isSmart() {
    return type == Type.SMART && theme == Theme.SMART;
  }

  public final String getCustomAnalytics() {
    return customAnalytics;
  }

  public final ScreenType getScreenType() {
    return screenType;
  }


  public final AdId getAdId() {
    return adId;
  }

  /**
   * Unlike getAdId, this drops an id that is not an interstitial id.
   */
  public final AdId getValidAdId() {
    return checkInterstitialId(adId);
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("InterstitialOptions{");
    builder.append("customAnalytics='").append(customAnalytics).append('\'');
    builder.append(", type=").append(type);
    builder.append(", theme=").append(theme);
    builder.append(", screenType=").append(screenType);
    builder.append(", adId=").append(adId);
    builder.append('}');
    return builder.toString();
  }
}
