// Stand-in for the ad server's impression response: none is received.
package com.appbrain.adtracking;

public final class ImpressionResponse {
  private ImpressionResponse() {
  }

  public boolean hasClickData() {
    return false;
  }

  public String getClickData() {
    return null;
  }
}
