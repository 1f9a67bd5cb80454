/*
 * Handles the positive button: records a confirming click, then opens the alert's action URL with
 * its tracking data from the given activity.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.content.DialogInterface;

import com.appbrain.adtracking.Proto.Alert;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  final Alert alert;
  final Activity activity;

  ConfirmClickListener(Alert alert, Activity activity) {
    this.alert = alert;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AlertTracker.recordClick(alert, true);
    DialogUtils.openAction(activity, alert.getActionUrl(), alert.getTrackingData());
  }
}
