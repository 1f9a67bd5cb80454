/*
 * Tests AdThrottle's interval and sampling checks against the two times it keeps in the shared
 * config, last_intload_time and last_offer_time. setUp turns FeatureFlags on and zeroes both
 * times, and tearDown turns the flag off, so each test starts from the same state. A Measurement
 * carries the interval in milliseconds as its count and the sampling weight as its weight.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appbrain.adtracking.ComebackEvent.Measurement;
import com.appbrain.util.BackgroundExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AdThrottleTest {
  private static Measurement settings(long intervalMillis, double weight) {
    return Measurement.newBuilder().setCount(intervalMillis).setWeight(weight).build();
  }

  private static void store(String key, long value) {
    // Writes through the config's editor and saveEditor; stored reads the value back, with 0 for a
    // missing key.
    BackgroundExecutor.saveEditor(
        BackgroundExecutor.getInstance().getConfigReader().edit().putLong(key, value));
  }

  private static long stored(String key) {
    return BackgroundExecutor.getInstance().getConfigReader().getLong(key, 0);
  }

  @Before
  public void setUp() {
    FeatureFlags.getInstance().enabled = true;
    store("last_intload_time", 0);
    store("last_offer_time", 0);
  }

  @After
  public void tearDown() {
    FeatureFlags.getInstance().enabled = false;
  }

  @Test
  public void disabledFeatureRefusesEvenWithoutSettings() {
    FeatureFlags.getInstance().enabled = false;
    // With the flag off the answer is no before any settings are read, so null is accepted.
    assertFalse(AdThrottle.canShowLastIntload(null));
  }

  @Test
  public void defaultSettingsGiveIntervalsInMillisAndFullSampling() {
    assertEquals(0, AdThrottle.getInterstitialSettings().getCount());
    assertEquals(1.0, AdThrottle.getInterstitialSettings().getWeight(), 0);
    // The offerwall default interval is one day: 24 × 3600 × 1000 = 86,400,000 ms; the
    // interstitial's 0 leaves only sampling to decide.
    assertEquals(24L * 3600 * 1000, AdThrottle.getOfferwallSettings().getCount());
    assertEquals(1.0, AdThrottle.getOfferwallSettings().getWeight(), 0);
  }

  @Test
  public void offerIsRefusedWithinItsIntervalAndRecordsBothTimes() {
    AdThrottle throttle = AdThrottle.InstanceHolder.instance;
    Measurement daily = AdThrottle.getOfferwallSettings();
    long loadTime = System.currentTimeMillis() - 5000;

    // With both times at 0 the first offer passes; it records the given load time, and the current
    // time as the offer time.
    assertTrue(throttle.checkAndRecordOffer(daily, loadTime));
    assertEquals(loadTime, stored("last_intload_time"));
    long offerTime = stored("last_offer_time");
    assertTrue(System.currentTimeMillis() - offerTime < 60_000);

    // A second offer within the day is refused, whatever load time is given.
    assertFalse(throttle.checkAndRecordOffer(daily, 1));
    assertEquals("a refusal records nothing", loadTime, stored("last_intload_time"));
    // Moving the last offer back one millisecond past the interval lets the next offer through.
    store("last_offer_time", offerTime - daily.getCount() - 1);
    assertTrue(throttle.checkAndRecordOffer(daily, 1));
  }

  @Test
  public void loadIntervalCountsFromLastLoadAndAFutureTimeIsClearedOnce() {
    Measurement minute = settings(60_000, 1.0);
    long now = System.currentTimeMillis();
    store("last_intload_time", now - 30_000);
    // 30 s since the last load is within the 60 s interval, so it is refused; 90 s is past it, so
    // it is allowed.
    assertFalse(AdThrottle.canShowLastIntload(minute));
    store("last_intload_time", now - 90_000);
    assertTrue(AdThrottle.canShowLastIntload(minute));

    // A stored load time an hour in the future is allowed and reset to 0, so later checks count
    // from zero.
    store("last_intload_time", now + 3_600_000);
    assertTrue(AdThrottle.canShowLastIntload(minute));
    assertEquals(0, stored("last_intload_time"));
  }

  @Test
  public void samplingWeightDecidesOutsideTheInterval() {
    int passed = 0;
    for (int i = 0; i < 2000; i++) {
      assertFalse(AdThrottle.canShowLastIntload(settings(0, 0)));
      assertTrue(AdThrottle.canShowLastIntload(settings(0, 1.0)));
      if (AdThrottle.canShowLastIntload(settings(0, 0.5))) {
        passed++;
      }
    }
    // 2000 tries at weight 0.5 expect 1000 passes with a standard deviation of about 22, so the
    // range 800 to 1200 is roughly nine deviations wide on each side.
    assertTrue("about half pass at weight 0.5: " + passed, passed > 800 && passed < 1200);
  }
}
