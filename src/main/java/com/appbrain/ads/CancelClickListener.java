/*
 * Records a non-confirming click when the dialog's negative button is pressed.
 */
package com.appbrain.ads;

import android.content.DialogInterface;

import com.appbrain.adtracking.Proto.Alert;

final class CancelClickListener implements DialogInterface.OnClickListener {
  final Alert alert;

  CancelClickListener(Alert alert) {
    this.alert = alert;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AlertTracker.recordClick(alert, false);
  }
}
