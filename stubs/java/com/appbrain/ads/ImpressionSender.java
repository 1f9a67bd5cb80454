// Stand-in for the ad SDK's impression upload: sends nothing, receives no response.
package com.appbrain.ads;

import com.appbrain.adtracking.ImpressionMessage;
import com.appbrain.adtracking.ImpressionResponse;

final class ImpressionSender {
  private static final ImpressionSender INSTANCE = new ImpressionSender();

  static ImpressionSender getInstance() {
    return INSTANCE;
  }

  ImpressionResponse send(ImpressionMessage message) {
    return null;
  }
}
