// Stand-in for the ad SDK's own banner adapter: has no view, does nothing.
package com.appbrain.mediation;

import android.view.View;

public class AppBrainAppBrainBannerAdapter implements AppBrainBannerAdapter {
  @Override
  public View getView() {
    return null;
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onDestroy() {
  }
}
