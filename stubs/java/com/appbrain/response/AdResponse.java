// Stand-in for the ad server's response: none is ever received, so it is empty.
package com.appbrain.response;

public final class AdResponse {
  private AdResponse() {
  }

  public boolean hasAdapter() {
    return false;
  }

  public Mediation.AdNetwork getNetwork() {
    return null;
  }

  public boolean hasFallbackUrl() {
    return false;
  }

  public String getUrl() {
    return null;
  }

  public String getFallbackUrl() {
    return null;
  }
}
