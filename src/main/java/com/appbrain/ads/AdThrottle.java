/*
 * Gates ad loads and offers by time and by chance. Each check first requires the feature flag and
 * randomizer to pass. It then requires enough time since a timestamp stored in the shared
 * ConfigReader, and finally a random draw below the sampling weight. Limits and weights come from
 * Preferences as Measurement objects, with count holding the minimum interval in milliseconds.
 * checkAndRecordOffer writes both timestamps only after a successful check, so later calls measure
 * from that moment.
 */
package com.appbrain.ads;

import com.appbrain.adtracking.ComebackEvent.Measurement;
import com.appbrain.util.BackgroundExecutor;
import com.appbrain.util.ConfigReader;

/**
 * Decides whether an ad may be loaded or shown, based on a minimum interval since the
 * last time and a sampling rate.
 */
public final class AdThrottle {
  private AdThrottle() {
  }

  public static AdThrottle getInstance() {
    return InstanceHolder.instance;
  }

  private static Measurement createLimitSettings(String limitTag, int defaultLimit,
      String weightTag) {
    // The setting is in seconds and is cast to long before multiplying, so large values cannot
    // overflow int; for example, the offerwall default of 86400 becomes 86,400,000 ms.
    long limit = (long) Preferences.getInt(limitTag, defaultLimit) * 1000;
    double weight = Preferences.getDouble(weightTag, 1.0);
    return Measurement.newBuilder().setCount(limit).setWeight(weight).build();
  }

  public static boolean canShowLastIntload(Measurement m) {
    return checkTimeLimit("last_intload_time", m);
  }

  private static boolean checkTimeLimit(String timeName, Measurement m) {
    // This fails even when m is null, so disabled or unselected users never pass.
    if (!FeatureFlags.getInstance().isEnabled() || !Randomizer.isSelected()) {
      return false;
    }
    // Null settings mean no interval and no sampling, so the check passes.
    if (m == null) {
      return true;
    }
    ConfigReader reader = BackgroundExecutor.getInstance().getConfigReader();
    long lastTime = reader.getLong(timeName, 0);
    long now = System.currentTimeMillis();
    // A stored time after now, such as after a clock change, is cleared, and the interval test is
    // skipped for this call.
    if (lastTime > now) {
      // Reset the saved time if it lies in the future
      BackgroundExecutor.saveEditor(
          reader.edit().putLong(timeName, 0));
    } else {
      // For example, with lastTime 1000, now 5000 and count 10000, 1000 > -5000 holds, so it is
      // too soon.
      if (lastTime > now - m.getCount()) {
        return false;
      }
    }
    double random = Math.random();
    // Math.random is in [0,1), so a weight of 1.0 always passes and a weight of 0 never does.
    if (random < m.getWeight()) {
      return true;
    }
    return false;
  }

  public static Measurement getInterstitialSettings() {
    return createLimitSettings("intldint", 0, "intldsam");
  }

  public static Measurement getOfferwallSettings() {
    return createLimitSettings("offerwall", 24 * 3600, "intshsam");
  }

  /**
   * Synchronized so the check and the timestamp writes happen together; the stored load time is
   * what canShowLastIntload later measures against.
   */
  synchronized final boolean checkAndRecordOffer(Measurement offerSettings, long loadTime) {
    boolean res = checkTimeLimit("last_offer_time", offerSettings);
    if (res) {
      BackgroundExecutor.saveEditor(BackgroundExecutor.getInstance().getConfigReader().edit()
          .putLong("last_intload_time", loadTime)
          .putLong("last_offer_time", System.currentTimeMillis()));
    }
    return res;
  }

  static final class InstanceHolder {
    static final AdThrottle instance = new AdThrottle();
  }
}
