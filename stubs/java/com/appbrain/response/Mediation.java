// Stand-in for the ad server's mediation message: only the network names.
package com.appbrain.response;

public final class Mediation {
  private Mediation() {
  }

  public enum AdNetwork { APPBRAIN, ADMOB, CHARTBOOST, FACEBOOK, INMOBI, MOPUB }
}
