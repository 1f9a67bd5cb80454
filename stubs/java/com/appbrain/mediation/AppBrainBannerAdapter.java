// Stand-in for the ad SDK's banner adapter interface.
package com.appbrain.mediation;

import android.view.View;

public interface AppBrainBannerAdapter {
  interface BannerAdapterListener {
  }

  View getView();

  void onPause();

  void onResume();

  void onDestroy();
}
