/*
 * Shows an alert dialog for an activity unless it is finishing or the same alert's dialog is
 * already present.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.app.FragmentManager;

import com.appbrain.adtracking.Proto.Alert;
import com.appbrain.util.Log2;
import com.appbrain.util.UiThread;

final class ShowDialogRunnable implements Runnable {
  final Activity activity;
  final Alert alert;

  ShowDialogRunnable(Activity activity, Alert alert) {
    this.activity = activity;
    this.alert = alert;
  }

  @Override
  public final void run() {
    if (UiThread.isActivityFinishing(activity)) {
      return;
    }
    FragmentManager fragmentManager = activity.getFragmentManager();
    try {
      // Pending transactions are flushed first so the tag lookup sees recently added fragments;
      // failure aborts the show.
      fragmentManager.executePendingTransactions();
    } catch (RuntimeException e) {
      Log2.e("appalertdialog executept", e);
      return;
    }
    if (fragmentManager.findFragmentByTag(AlertDialogHelper.buildFragmentTag(alert)) == null) {
      AlertDialogHelper.AlertDialogFragment.show(fragmentManager, alert);
    }
  }
}
