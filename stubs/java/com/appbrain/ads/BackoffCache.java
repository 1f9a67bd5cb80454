// Stand-in for the ad SDK's backoff between ad requests: no backoff.
package com.appbrain.ads;

import com.appbrain.AdId;

final class BackoffCache {
  void forget(AdId adId) {
  }

  void recordFailure(AdId adId) {
  }

  long getBackoffRemaining(AdId adId) {
    return 0;
  }
}
