// Stand-in for the ad SDK's ad options: everything unset.
package com.appbrain;

public class AdOptions {
  public enum Type { SMART }

  public enum Theme { SMART }

  public enum ScreenType { }

  public String getCustomAnalytics() {
    return null;
  }

  public Type getType() {
    return null;
  }

  public Theme getTheme() {
    return null;
  }

  public ScreenType getScreenType() {
    return null;
  }

  public AdId getAdId() {
    return null;
  }
}
