/*
 * Records a non-confirming click for the single button shown when the alert has no cancel button.
 */
package com.appbrain.ads;

import android.content.DialogInterface;

import com.appbrain.adtracking.Proto.Alert;

final class NeutralClickListener implements DialogInterface.OnClickListener {
  final Alert alert;

  NeutralClickListener(Alert alert) {
    this.alert = alert;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AlertTracker.recordClick(alert, false);
  }
}
