/*
 * Turns an intent carrying serialized Alert bytes into a recorded confirming click plus opening
 * the alert's action on the UI thread.
 */
package com.appbrain.ads;

import android.content.Intent;

import com.appbrain.adtracking.Proto.Alert;
import com.appbrain.util.UiThread;
import com.google.protobuf.InvalidProtocolBufferException;

public final class AlertIntentHandler {

  /**
   * Handles intents that should result in alert actions.
   */
  public static boolean handleAlertIntent(Intent intent) {
    if (!intent.hasExtra("appbrain.internal.AppAlertNotificationManager.Alert")) {
      // Returning false tells the caller the intent was not an alert intent.
      return false;
    }
    final Alert alert;
    try {
      alert = Alert.parseFrom(intent.getByteArrayExtra("appbrain.internal.AppAlertNotificationManager.Alert"));
    } catch (InvalidProtocolBufferException e) {
      // Unparseable bytes are treated like a missing extra.
      return false;
    }
    UiThread.post(new Runnable() {
      @Override
      public final void run() {
        AlertTracker.recordClick(alert, true);
        DialogUtils.openAction(null, alert.getActionUrl(), alert.getTrackingData());
      }
    });
    return true;
  }
}
