// Stand-in for the ad SDK's offer links: opens nothing.
package com.appbrain.ads;

import android.app.Activity;
import android.net.Uri;

final class BrowserLauncher {
  private BrowserLauncher() {
  }

  static void launch(Activity activity, String url, ClickInfo clickInfo) {
  }

  static boolean openUrl(Activity activity, Uri uri) {
    return false;
  }

  static final class ClickInfo {
    ClickInfo(boolean trackable, String offerId, String variant, String ads, int index) {
    }
  }
}
